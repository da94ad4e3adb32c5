/*
 * Client-side JAX-WS interface for the report web service, which the runtime turns into a proxy
 * that sends each call as a SOAP message. Each method names a request wrapper class and a response
 * wrapper class that carry its arguments and result as XML. The action URIs, namespaces and the
 * arg0 element names must match the service's WSDL exactly, or calls fail to bind.
 */
package com.galnoza.services.client;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The target namespace must be the same as the one on the wrapper annotations and the WSDL, so
 * that the proxy's messages resolve to these operations.
 */
@WebService(name = "ReportServices", targetNamespace = "http://services.galnoza.com/")
@XmlSeeAlso({
    // Pulls ObjectFactory into the JAXB context, so the wrapper and DTO classes it registers can
    // be marshalled even though no method signature names them.
    ObjectFactory.class
})
public interface ReportServices {


    /**
     * 
     * @return
     *     returns java.util.List<com.galnoza.services.client.ReportDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getReportsForPortfolio", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetReportsForPortfolio")
    @ResponseWrapper(localName = "getReportsForPortfolioResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetReportsForPortfolioResponse")
    @Action(input = "http://services.galnoza.com/ReportServices/getReportsForPortfolioRequest", output = "http://services.galnoza.com/ReportServices/getReportsForPortfolioResponse")
    public List<ReportDTO> getReportsForPortfolio(
        @WebParam(name = "arg0", targetNamespace = "")
        long arg0);

    // This method declares no @WebResult and returns void, so its response wrapper carries no
    // value back to the caller.
    @WebMethod
    @RequestWrapper(localName = "removeReports", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RemoveReports")
    @ResponseWrapper(localName = "removeReportsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RemoveReportsResponse")
    @Action(input = "http://services.galnoza.com/ReportServices/removeReportsRequest", output = "http://services.galnoza.com/ReportServices/removeReportsResponse")
    public void removeReports(
        @WebParam(name = "arg0", targetNamespace = "")
        List<Long> arg0);

    /**
     * 
     * @return
     *     returns java.util.List<com.galnoza.services.client.ReportDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getReports", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetReports")
    @ResponseWrapper(localName = "getReportsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetReportsResponse")
    @Action(input = "http://services.galnoza.com/ReportServices/getReportsRequest", output = "http://services.galnoza.com/ReportServices/getReportsResponse")
    public List<ReportDTO> getReports();

}
