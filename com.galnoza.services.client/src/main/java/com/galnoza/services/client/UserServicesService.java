/*
 * Builds JAX-WS proxies for the UserServicesPort of the user service. The static block parses the
 * built-in WSDL location once. A malformed URL is kept as a WebServiceException instead of failing
 * class loading, and it is thrown only when a constructor without a URL argument asks for that
 * location. Constructors given their own URL never touch it.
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

@WebServiceClient(name = "UserServicesService", targetNamespace = "http://services.galnoza.com/", wsdlLocation = "file:/home/builder/source_control/Huma/HumaWSClient/build/server/UserServicesService.wsdl")
public class UserServicesService
    extends Service
{

    private final static URL USERSERVICESSERVICE_WSDL_LOCATION;
    private final static WebServiceException USERSERVICESSERVICE_EXCEPTION;
    private final static QName USERSERVICESSERVICE_QNAME = new QName("http://services.galnoza.com/", "UserServicesService");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("file:/home/builder/source_control/Huma/HumaWSClient/build/server/UserServicesService.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        USERSERVICESSERVICE_WSDL_LOCATION = url;
        USERSERVICESSERVICE_EXCEPTION = e;
    }

    /**
     * Uses the built-in WSDL and service name, and throws the stored exception if that URL did not
     * parse.
     */
    public UserServicesService() {
        super(__getWsdlLocation(), USERSERVICESSERVICE_QNAME);
    }

    public UserServicesService(WebServiceFeature... features) {
        super(__getWsdlLocation(), USERSERVICESSERVICE_QNAME, features);
    }

    /**
     * The caller's URL replaces the built-in one, so a bad built-in location does not matter here.
     */
    public UserServicesService(URL wsdlLocation) {
        super(wsdlLocation, USERSERVICESSERVICE_QNAME);
    }

    public UserServicesService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, USERSERVICESSERVICE_QNAME, features);
    }

    /**
     * The service QName is also the caller's, so it must name a service that the given WSDL
     * declares.
     */
    public UserServicesService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public UserServicesService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns UserServices
     */
    @WebEndpoint(name = "UserServicesPort")
    public UserServices getUserServicesPort() {
        // The port QName shares the service's namespace and must match a port in the loaded WSDL.
        return super.getPort(new QName("http://services.galnoza.com/", "UserServicesPort"), UserServices.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns UserServices
     */
    @WebEndpoint(name = "UserServicesPort")
    public UserServices getUserServicesPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://services.galnoza.com/", "UserServicesPort"), UserServices.class, features);
    }

    private static URL __getWsdlLocation() {
        // The exception is rethrown on every call, so each later construction without a URL fails
        // the same way.
        if (USERSERVICESSERVICE_EXCEPTION!= null) {
            throw USERSERVICESSERVICE_EXCEPTION;
        }
        return USERSERVICESSERVICE_WSDL_LOCATION;
    }

}
