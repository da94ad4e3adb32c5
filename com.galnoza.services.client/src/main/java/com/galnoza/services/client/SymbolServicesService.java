/*
 * Builds JAX-WS service objects for the symbol service and hands out proxies that implement
 * SymbolServices. The static block resolves a fixed default WSDL file location once per class
 * load. Constructors without a URL use that default, while the others take a caller-supplied WSDL
 * and, optionally, a different service name.
 */
package com.galnoza.services.client;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "SymbolServicesService", targetNamespace = "http://services.galnoza.com/", wsdlLocation = 
"file:/home/user/source_control/Huma/HumaWSClient/build/server/SymbolServicesService.wsdl")
public class SymbolServicesService extends Service {

    private static final URL SYMBOLSERVICESSERVICE_WSDL_LOCATION;
    private static final WebServiceException SYMBOLSERVICESSERVICE_EXCEPTION;
    private static final QName SYMBOLSERVICESSERVICE_QNAME = new QName("http://services.galnoza.com/", "SymbolServicesService");

    static {
        URL url = null;
        WebServiceException e = null;
        // A malformed URL is stored rather than thrown, so loading the class never fails on it.
        // The error surfaces only when a constructor that needs the default location runs.
        try {
            url = new URL("file:/home/user/source_control/Huma/HumaWSClient/build/server/SymbolServicesService.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        SYMBOLSERVICESSERVICE_WSDL_LOCATION = url;
        SYMBOLSERVICESSERVICE_EXCEPTION = e;
    }

    /**
     * The WSDL is read from the fixed file location when the Service is constructed, so this works
     * only where that file exists; elsewhere, pass a URL.
     */
    public SymbolServicesService() {
        super(__getWsdlLocation(), SYMBOLSERVICESSERVICE_QNAME);
    }

    public SymbolServicesService(WebServiceFeature... features) {
        super(__getWsdlLocation(), SYMBOLSERVICESSERVICE_QNAME, features);
    }

    public SymbolServicesService(URL wsdlLocation) {
        super(wsdlLocation, SYMBOLSERVICESSERVICE_QNAME);
    }

    public SymbolServicesService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SYMBOLSERVICESSERVICE_QNAME, features);
    }

    public SymbolServicesService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public SymbolServicesService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns SymbolServices
     */
    @WebEndpoint(name = "SymbolServicesPort")
    public SymbolServices getSymbolServicesPort() {
        // Each call creates a new proxy, and the port's local name must match a port in the WSDL,
        // or getPort throws a WebServiceException.
        return super.getPort(new QName("http://services.galnoza.com/", "SymbolServicesPort"), SymbolServices.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns SymbolServices
     */
    @WebEndpoint(name = "SymbolServicesPort")
    public SymbolServices getSymbolServicesPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://services.galnoza.com/", "SymbolServicesPort"), SymbolServices.class, features);
    }

    /**
     * Rethrows the same saved exception on every call, so a bad default URL makes each no-URL
     * construction fail in the same way.
     */
    private static URL __getWsdlLocation() {
        if (SYMBOLSERVICESSERVICE_EXCEPTION!= null) {
            throw SYMBOLSERVICESSERVICE_EXCEPTION;
        }
        return SYMBOLSERVICESSERVICE_WSDL_LOCATION;
    }

}
