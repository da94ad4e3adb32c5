/*
 * Builds JAX-WS client proxies for the login port. The default WSDL location is parsed into a
 * static URL once, when the class loads. If that parse fails, the error is kept and thrown only
 * when a constructor that relies on the default location runs. Constructors taking an explicit URL
 * skip the default entirely, and getLoginServicesPort then asks the underlying Service for a
 * LoginServices proxy bound to the LoginServicesPort endpoint.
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

/**
 *
 * This service facilitates various login related services
 *
 */
@WebServiceClient(name = "LoginServicesService", targetNamespace = "http://services.galnoza.com/", wsdlLocation = "file:/home/devuser/source_control/Huma/HumaWSClient/build/server/LoginServicesService.wsdl")
public class LoginServicesService
    extends Service
{

    /**
     * Null exactly when LOGINSERVICESSERVICE_EXCEPTION is non-null; the static block assigns both
     * together.
     */
    private final static URL LOGINSERVICESSERVICE_WSDL_LOCATION;
    private final static WebServiceException LOGINSERVICESSERVICE_EXCEPTION;
    private final static QName LOGINSERVICESSERVICE_QNAME = new QName("http://services.galnoza.com/", "LoginServicesService");

    static {
        // Locals hold the outcome so that each final static field is assigned exactly once,
        // whether or not the URL parses.
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("file:/home/devuser/source_control/Huma/HumaWSClient/build/server/LoginServicesService.wsdl");
        } catch (MalformedURLException ex) {
            // Storing the wrapped error instead of rethrowing keeps class loading from failing;
            // the error surfaces later from __getWsdlLocation.
            e = new WebServiceException(ex);
        }
        LOGINSERVICESSERVICE_WSDL_LOCATION = url;
        LOGINSERVICESSERVICE_EXCEPTION = e;
    }

    /**
     * Uses the default WSDL location and service name; throws the stored WebServiceException if
     * that location failed to parse.
     */
    public LoginServicesService() {
        super(__getWsdlLocation(), LOGINSERVICESSERVICE_QNAME);
    }

    public LoginServicesService(WebServiceFeature... features) {
        super(__getWsdlLocation(), LOGINSERVICESSERVICE_QNAME, features);
    }

    /**
     * An explicit WSDL URL bypasses the stored default, so a malformed default never affects this
     * constructor or the ones below.
     */
    public LoginServicesService(URL wsdlLocation) {
        super(wsdlLocation, LOGINSERVICESSERVICE_QNAME);
    }

    public LoginServicesService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, LOGINSERVICESSERVICE_QNAME, features);
    }

    /**
     * Lets callers override the service QName, for a WSDL that names the service differently.
     */
    public LoginServicesService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public LoginServicesService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns LoginServices
     */
    @WebEndpoint(name = "LoginServicesPort")
    public LoginServices getLoginServicesPort() {
        // The port QName must match a port in the loaded WSDL; Service builds the proxy's endpoint
        // and binding from that port.
        return super.getPort(new QName("http://services.galnoza.com/", "LoginServicesPort"), LoginServices.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns LoginServices
     */
    @WebEndpoint(name = "LoginServicesPort")
    public LoginServices getLoginServicesPort(WebServiceFeature... features) {
        // Same lookup as the no-argument form, with the given features applied to the returned
        // proxy.
        return super.getPort(new QName("http://services.galnoza.com/", "LoginServicesPort"), LoginServices.class, features);
    }

    /**
     * Throws instead of returning a null URL, so the no-URL constructors fail with the original
     * parse error as the cause.
     */
    private static URL __getWsdlLocation() {
        if (LOGINSERVICESSERVICE_EXCEPTION!= null) {
            throw LOGINSERVICESSERVICE_EXCEPTION;
        }
        return LOGINSERVICESSERVICE_WSDL_LOCATION;
    }

}
