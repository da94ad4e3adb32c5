/*
 * Supplies JAX-WS client proxies for the PublicServices port. When the class loads, the static
 * block turns a fixed file: WSDL path into a URL; if parsing fails, it saves the error instead of
 * throwing it. The no-URL constructors obtain the location through __getWsdlLocation, which raises
 * the saved error at that point. Constructors that take a URL bypass the default entirely.
 * getPublicServicesPort then asks Service for a proxy implementing PublicServices.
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

@WebServiceClient(name = "PublicServicesService", targetNamespace = "http://services.galnoza.com/", wsdlLocation = "file:/home/builder/source_control/Huma/HumaWSClient/build/server/PublicServicesService.wsdl")
public class PublicServicesService
    extends Service
{

    private final static URL PUBLICSERVICESSERVICE_WSDL_LOCATION;
    /**
     * Set only when the default URL is malformed; otherwise it stays null and the URL field holds
     * the parsed value.
     */
    private final static WebServiceException PUBLICSERVICESSERVICE_EXCEPTION;
    /**
     * Service name used by the four constructors that take no serviceName; it must match the
     * service element in the WSDL.
     */
    private final static QName PUBLICSERVICESSERVICE_QNAME = new QName("http://services.galnoza.com/", "PublicServicesService");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("file:/home/builder/source_control/Huma/HumaWSClient/build/server/PublicServicesService.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        PUBLICSERVICESSERVICE_WSDL_LOCATION = url;
        PUBLICSERVICESSERVICE_EXCEPTION = e;
    }

    public PublicServicesService() {
        super(__getWsdlLocation(), PUBLICSERVICESSERVICE_QNAME);
    }

    public PublicServicesService(WebServiceFeature... features) {
        super(__getWsdlLocation(), PUBLICSERVICESSERVICE_QNAME, features);
    }

    public PublicServicesService(URL wsdlLocation) {
        super(wsdlLocation, PUBLICSERVICESSERVICE_QNAME);
    }

    public PublicServicesService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, PUBLICSERVICESSERVICE_QNAME, features);
    }

    public PublicServicesService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public PublicServicesService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns PublicServices
     */
    @WebEndpoint(name = "PublicServicesPort")
    public PublicServices getPublicServicesPort() {
        return super.getPort(new QName("http://services.galnoza.com/", "PublicServicesPort"), PublicServices.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns PublicServices
     */
    @WebEndpoint(name = "PublicServicesPort")
    public PublicServices getPublicServicesPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://services.galnoza.com/", "PublicServicesPort"), PublicServices.class, features);
    }

    private static URL __getWsdlLocation() {
        // Deferred check: a bad default URL makes object construction fail, not class loading.
        if (PUBLICSERVICESSERVICE_EXCEPTION!= null) {
            throw PUBLICSERVICESSERVICE_EXCEPTION;
        }
        return PUBLICSERVICESSERVICE_WSDL_LOCATION;
    }

}
