/*
 * Builds JAX-WS client proxies for the AdminServices port. A static block turns a fixed local
 * location of the service description into a URL once, at class load, and stores any parse failure
 * in a field instead of throwing it. The constructors without a URL call __getWsdlLocation, which
 * rethrows that stored failure, so a bad default location shows up when such an instance is
 * created rather than at class load. The constructors that take a URL skip the default entirely.
 * getAdminServicesPort then asks the base Service for a proxy of the named port.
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

@WebServiceClient(name = "AdminServicesService", targetNamespace = "http://services.galnoza.com/", wsdlLocation = "file:/home/builder/source_control/Project/ProjectWSClient/build/server/AdminServicesService.wsdl")
public class AdminServicesService
    extends Service
{

    private final static URL ADMINSERVICESSERVICE_WSDL_LOCATION;
    private final static WebServiceException ADMINSERVICESSERVICE_EXCEPTION;
    /**
     * Names the service inside the description, and is used by every constructor that is not given
     * a serviceName. If it does not match the description, Service construction fails.
     */
    private final static QName ADMINSERVICESSERVICE_QNAME = new QName("http://services.galnoza.com/", "AdminServicesService");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("file:/home/builder/source_control/Project/ProjectWSClient/build/server/AdminServicesService.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        ADMINSERVICESSERVICE_WSDL_LOCATION = url;
        ADMINSERVICESSERVICE_EXCEPTION = e;
    }

    public AdminServicesService() {
        super(__getWsdlLocation(), ADMINSERVICESSERVICE_QNAME);
    }

    public AdminServicesService(WebServiceFeature... features) {
        super(__getWsdlLocation(), ADMINSERVICESSERVICE_QNAME, features);
    }

    public AdminServicesService(URL wsdlLocation) {
        super(wsdlLocation, ADMINSERVICESSERVICE_QNAME);
    }

    public AdminServicesService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, ADMINSERVICESSERVICE_QNAME, features);
    }

    public AdminServicesService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public AdminServicesService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns AdminServices
     */
    @WebEndpoint(name = "AdminServicesPort")
    public AdminServices getAdminServicesPort() {
        // The port local name must match a port of this service in the description, or getPort
        // fails.
        return super.getPort(new QName("http://services.galnoza.com/", "AdminServicesPort"), AdminServices.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns AdminServices
     */
    @WebEndpoint(name = "AdminServicesPort")
    public AdminServices getAdminServicesPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://services.galnoza.com/", "AdminServicesPort"), AdminServices.class, features);
    }

    private static URL __getWsdlLocation() {
        if (ADMINSERVICESSERVICE_EXCEPTION!= null) {
            throw ADMINSERVICESSERVICE_EXCEPTION;
        }
        return ADMINSERVICESSERVICE_WSDL_LOCATION;
    }

}
