/*
 * Service factory that hands out ReportServices proxies. The WSDL URL is resolved once when the
 * class loads. If that URL is malformed, the error is kept and thrown later, but only by the
 * constructors that use the default location. Constructors that take a URL bypass both the stored
 * URL and the stored error. Each getReportServicesPort call then builds a proxy for the
 * ReportServicesPort port.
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

@WebServiceClient(name = "ReportServicesService", targetNamespace = "http://services.galnoza.com/", wsdlLocation = "file:/home/developer/source_control/Huma/HumaWSClient/build/server/ReportServicesService.wsdl")
public class ReportServicesService
    extends Service
{

    private final static URL REPORTSERVICESSERVICE_WSDL_LOCATION;
    /**
     * Null when the URL parsed; otherwise the wrapped MalformedURLException, held until a
     * default-location constructor runs.
     */
    private final static WebServiceException REPORTSERVICESSERVICE_EXCEPTION;
    private final static QName REPORTSERVICESSERVICE_QNAME = new QName("http://services.galnoza.com/", "ReportServicesService");

    static {
        // Locals let both final statics be assigned exactly once, whether or not parsing fails.
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("file:/home/developer/source_control/Huma/HumaWSClient/build/server/ReportServicesService.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        REPORTSERVICESSERVICE_WSDL_LOCATION = url;
        REPORTSERVICESSERVICE_EXCEPTION = e;
    }

    /**
     * Throws the stored WebServiceException here if the default WSDL URL could not be parsed.
     */
    public ReportServicesService() {
        super(__getWsdlLocation(), REPORTSERVICESSERVICE_QNAME);
    }

    public ReportServicesService(WebServiceFeature... features) {
        super(__getWsdlLocation(), REPORTSERVICESSERVICE_QNAME, features);
    }

    /**
     * Uses the caller's WSDL URL, so a malformed default location never surfaces through this
     * constructor.
     */
    public ReportServicesService(URL wsdlLocation) {
        super(wsdlLocation, REPORTSERVICESSERVICE_QNAME);
    }

    public ReportServicesService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, REPORTSERVICESSERVICE_QNAME, features);
    }

    /**
     * The serviceName given here replaces REPORTSERVICESSERVICE_QNAME and must name a service in
     * that WSDL.
     */
    public ReportServicesService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ReportServicesService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns ReportServices
     */
    @WebEndpoint(name = "ReportServicesPort")
    public ReportServices getReportServicesPort() {
        // The port QName must match a port in the WSDL, and each call builds a new proxy.
        return super.getPort(new QName("http://services.galnoza.com/", "ReportServicesPort"), ReportServices.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ReportServices
     */
    @WebEndpoint(name = "ReportServicesPort")
    public ReportServices getReportServicesPort(WebServiceFeature... features) {
        // Features not listed keep their default values on the returned proxy.
        return super.getPort(new QName("http://services.galnoza.com/", "ReportServicesPort"), ReportServices.class, features);
    }

    private static URL __getWsdlLocation() {
        // Rethrows the same exception instance on every call, because it was created once in the
        // static block.
        if (REPORTSERVICESSERVICE_EXCEPTION!= null) {
            throw REPORTSERVICESSERVICE_EXCEPTION;
        }
        return REPORTSERVICESSERVICE_WSDL_LOCATION;
    }

}
