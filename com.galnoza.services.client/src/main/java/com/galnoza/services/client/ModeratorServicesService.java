/*
 * Builds JAX-WS client proxies for the moderator port. The default WSDL location is turned into a
 * static URL once, at class load. A parse failure there is wrapped and held back, and only
 * constructors that use that default throw it. Constructors taking their own URL never touch the
 * default, and getModeratorServicesPort asks the underlying Service for a ModeratorServices proxy
 * bound to the ModeratorServicesPort endpoint.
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
 * This service facilitates various user related services
 *
 */
@WebServiceClient(name = "ModeratorServicesService", targetNamespace = "http://services.galnoza.com/", wsdlLocation = "file:/home/devuser/source_control/Huma/HumaWSClient/build/server/ModeratorServicesService.wsdl")
public class ModeratorServicesService
    extends Service
{

    /**
     * Null exactly when MODERATORSERVICESSERVICE_EXCEPTION is set, since the static block assigns
     * the two together.
     */
    private final static URL MODERATORSERVICESSERVICE_WSDL_LOCATION;
    private final static WebServiceException MODERATORSERVICESSERVICE_EXCEPTION;
    /**
     * Must match the service name in the WSDL for the default constructors to find the service.
     */
    private final static QName MODERATORSERVICESSERVICE_QNAME = new QName("http://services.galnoza.com/", "ModeratorServicesService");

    static {
        // Locals let both final statics be assigned exactly once on either path of the try.
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("file:/home/devuser/source_control/Huma/HumaWSClient/build/server/ModeratorServicesService.wsdl");
        } catch (MalformedURLException ex) {
            // Keeping the error instead of throwing here means the class still loads, and only
            // default-location construction fails.
            e = new WebServiceException(ex);
        }
        MODERATORSERVICESSERVICE_WSDL_LOCATION = url;
        MODERATORSERVICESSERVICE_EXCEPTION = e;
    }

    /**
     * Relies on the default WSDL URL, so it throws the stored WebServiceException if that URL was
     * malformed.
     */
    public ModeratorServicesService() {
        super(__getWsdlLocation(), MODERATORSERVICESSERVICE_QNAME);
    }

    public ModeratorServicesService(WebServiceFeature... features) {
        super(__getWsdlLocation(), MODERATORSERVICESSERVICE_QNAME, features);
    }

    /**
     * A caller-supplied WSDL URL skips the default, so these constructors work even when the
     * default failed to parse.
     */
    public ModeratorServicesService(URL wsdlLocation) {
        super(wsdlLocation, MODERATORSERVICESSERVICE_QNAME);
    }

    public ModeratorServicesService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, MODERATORSERVICESSERVICE_QNAME, features);
    }

    /**
     * The service QName is also caller-supplied here, for a WSDL whose service is named
     * differently.
     */
    public ModeratorServicesService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ModeratorServicesService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns ModeratorServices
     */
    @WebEndpoint(name = "ModeratorServicesPort")
    public ModeratorServices getModeratorServicesPort() {
        // The port name must exist in the loaded WSDL; Service derives the proxy's address and
        // binding from it.
        return super.getPort(new QName("http://services.galnoza.com/", "ModeratorServicesPort"), ModeratorServices.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ModeratorServices
     */
    @WebEndpoint(name = "ModeratorServicesPort")
    public ModeratorServices getModeratorServicesPort(WebServiceFeature... features) {
        // Same port lookup as above, with the given features applied to this proxy.
        return super.getPort(new QName("http://services.galnoza.com/", "ModeratorServicesPort"), ModeratorServices.class, features);
    }

    /**
     * Rethrows the stored failure on every call rather than passing a null URL to Service.
     */
    private static URL __getWsdlLocation() {
        if (MODERATORSERVICESSERVICE_EXCEPTION!= null) {
            throw MODERATORSERVICESSERVICE_EXCEPTION;
        }
        return MODERATORSERVICESSERVICE_WSDL_LOCATION;
    }

}
