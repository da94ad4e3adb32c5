/*
 * Declares the remote administrative operations as a JAX-WS port interface: a caller gets a proxy
 * for it from AdminServicesService.getAdminServicesPort, and each method call becomes one SOAP
 * request and reply. For each operation the runtime copies the arguments into the named request
 * wrapper bean, sends it under the given action, and reads the reply into the response wrapper
 * bean. Every method returns void, so the caller learns only that the call completed. A
 * server-side failure comes back as a runtime WebServiceException thrown from the proxy. The
 * interface keeps no state, and no call order is required by this code.
 */
package com.galnoza.services.client;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The name and targetNamespace give the port type and the namespace of the wrapper elements, and
 * the runtime uses them to name messages, so they must match the service description that
 * AdminServicesService loads.
 */
@WebService(name = "AdminServices", targetNamespace = "http://services.galnoza.com/")
@XmlSeeAlso({
    // Listing ObjectFactory adds every type that factory knows to the JAXB context of this port,
    // so beans not named in any signature here can still be marshalled.
    ObjectFactory.class
})
public interface AdminServices {


    // The boolean travels as element arg0 of an AllocateAllPortfolios bean, and the empty
    // targetNamespace keeps that element unqualified to match the bean's field. The schema makes
    // this element required, and a primitive cannot be null, so false is sent explicitly rather
    // than omitted.
    @WebMethod
    @RequestWrapper(localName = "allocateAllPortfolios", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.AllocateAllPortfolios")
    @ResponseWrapper(localName = "allocateAllPortfoliosResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.AllocateAllPortfoliosResponse")
    @Action(input = "http://services.galnoza.com/AdminServices/allocateAllPortfoliosRequest", output = "http://services.galnoza.com/AdminServices/allocateAllPortfoliosResponse")
    public void allocateAllPortfolios(
        @WebParam(name = "arg0", targetNamespace = "")
        boolean arg0);

    // The String is copied into AdjustMutualFund.arg0, whose schema element is optional (minOccurs
    // 0), so passing null leaves the element out instead of sending an empty one. The reply bean
    // AdjustMutualFundResponse has no content.
    @WebMethod
    @RequestWrapper(localName = "adjustMutualFund", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.AdjustMutualFund")
    @ResponseWrapper(localName = "adjustMutualFundResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.AdjustMutualFundResponse")
    @Action(input = "http://services.galnoza.com/AdminServices/adjustMutualFundRequest", output = "http://services.galnoza.com/AdminServices/adjustMutualFundResponse")
    public void adjustMutualFund(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0);

    // Uses the same single-string request shape as adjustMutualFund, wrapped in RunSymbolStats.
    // The void signature means no reply value reaches the caller.
    @WebMethod
    @RequestWrapper(localName = "runSymbolStats", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RunSymbolStats")
    @ResponseWrapper(localName = "runSymbolStatsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RunSymbolStatsResponse")
    @Action(input = "http://services.galnoza.com/AdminServices/runSymbolStatsRequest", output = "http://services.galnoza.com/AdminServices/runSymbolStatsResponse")
    public void runSymbolStats(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0);

    // Takes no parameters: the request is the empty AdjustAllMutualFunds element and the reply is
    // the empty AdjustAllMutualFundsResponse. The call is therefore a pure trigger, and its only
    // outcome is normal return or an exception.
    @WebMethod
    @Action(input = "http://services.galnoza.com/AdminServices/adjustAllMutualFundsRequest", output = "http://services.galnoza.com/AdminServices/adjustAllMutualFundsResponse")
    @RequestWrapper(localName = "adjustAllMutualFunds", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.AdjustAllMutualFunds")
    @ResponseWrapper(localName = "adjustAllMutualFundsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.AdjustAllMutualFundsResponse")
    public void adjustAllMutualFunds();

    // The method has no arguments, but a RunAllWatchLists wrapper element is still sent so the
    // server can tell which operation was called. Without @Oneway, the proxy call blocks until the
    // reply arrives.
    @WebMethod
    @Action(input = "http://services.galnoza.com/AdminServices/runAllWatchListsRequest", output = "http://services.galnoza.com/AdminServices/runAllWatchListsResponse")
    @RequestWrapper(localName = "runAllWatchLists", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RunAllWatchLists")
    @ResponseWrapper(localName = "runAllWatchListsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RunAllWatchListsResponse")
    public void runAllWatchLists();

    // @Action comes before the wrapper annotations here, which has no effect. The operation is
    // identified by the RunAllQueries wrapper name and its action.
    @WebMethod
    @Action(input = "http://services.galnoza.com/AdminServices/runAllQueriesRequest", output = "http://services.galnoza.com/AdminServices/runAllQueriesResponse")
    @RequestWrapper(localName = "runAllQueries", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RunAllQueries")
    @ResponseWrapper(localName = "runAllQueriesResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RunAllQueriesResponse")
    public void runAllQueries();

    // Unlike runSymbolStats, no String is sent, so the request carries nothing that narrows what
    // the server processes.
    @WebMethod
    @Action(input = "http://services.galnoza.com/AdminServices/updateAllSymbolStatsRequest", output = "http://services.galnoza.com/AdminServices/updateAllSymbolStatsResponse")
    @RequestWrapper(localName = "updateAllSymbolStats", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.UpdateAllSymbolStats")
    @ResponseWrapper(localName = "updateAllSymbolStatsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.UpdateAllSymbolStatsResponse")
    public void updateAllSymbolStats();

    // The request bean CreateSystemVirtualSymbols declares no content. Adding a parameter here
    // therefore also needs a matching field and propOrder entry in that bean, or the argument will
    // not be marshalled.
    @WebMethod
    @Action(input = "http://services.galnoza.com/AdminServices/createSystemVirtualSymbolsRequest", output = "http://services.galnoza.com/AdminServices/createSystemVirtualSymbolsResponse")
    @RequestWrapper(localName = "createSystemVirtualSymbols", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.CreateSystemVirtualSymbols")
    @ResponseWrapper(localName = "createSystemVirtualSymbolsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.CreateSystemVirtualSymbolsResponse")
    public void createSystemVirtualSymbols();

    // The input and output actions are built from the port type name plus the operation name, as
    // for every other operation. Renaming the operation means changing both actions and both
    // wrapper names together.
    @WebMethod
    @Action(input = "http://services.galnoza.com/AdminServices/virtualSymbolsSyncRequest", output = "http://services.galnoza.com/AdminServices/virtualSymbolsSyncResponse")
    @RequestWrapper(localName = "virtualSymbolsSync", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.VirtualSymbolsSync")
    @ResponseWrapper(localName = "virtualSymbolsSyncResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.VirtualSymbolsSyncResponse")
    public void virtualSymbolsSync();

    // Sends no input and returns no result, so repeated calls send identical requests.
    @WebMethod
    @Action(input = "http://services.galnoza.com/AdminServices/fillNonMarketDatesRequest", output = "http://services.galnoza.com/AdminServices/fillNonMarketDatesResponse")
    @RequestWrapper(localName = "fillNonMarketDates", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.FillNonMarketDates")
    @ResponseWrapper(localName = "fillNonMarketDatesResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.FillNonMarketDatesResponse")
    public void fillNonMarketDates();

    // The String is sent as element arg0 of RemoveUser. The interface checks nothing, so any
    // value, including an unknown one, reaches the server as given.
    @WebMethod
    @Action(input = "http://services.galnoza.com/AdminServices/removeUserRequest", output = "http://services.galnoza.com/AdminServices/removeUserResponse")
    @RequestWrapper(localName = "removeUser", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RemoveUser")
    @ResponseWrapper(localName = "removeUserResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RemoveUserResponse")
    public void removeUser(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0);

    // A parameterless trigger; completion is signalled only by the blocking call returning.
    @WebMethod
    @Action(input = "http://services.galnoza.com/AdminServices/refreshCachedResearchDataRequest", output = "http://services.galnoza.com/AdminServices/refreshCachedResearchDataResponse")
    @RequestWrapper(localName = "refreshCachedResearchData", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RefreshCachedResearchData")
    @ResponseWrapper(localName = "refreshCachedResearchDataResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RefreshCachedResearchDataResponse")
    public void refreshCachedResearchData();

    // Takes one String as arg0 in an UpdateSecurityName bean, following the same wrapper rules as
    // adjustMutualFund.
    @WebMethod
    @Action(input = "http://services.galnoza.com/AdminServices/updateSecurityNameRequest", output = "http://services.galnoza.com/AdminServices/updateSecurityNameResponse")
    @RequestWrapper(localName = "updateSecurityName", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.UpdateSecurityName")
    @ResponseWrapper(localName = "updateSecurityNameResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.UpdateSecurityNameResponse")
    public void updateSecurityName(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0);

    // A parameterless trigger like the other bulk operations; it has no request or reply content.
    @WebMethod
    @Action(input = "http://services.galnoza.com/AdminServices/flushClusterNearCachesRequest", output = "http://services.galnoza.com/AdminServices/flushClusterNearCachesResponse")
    @RequestWrapper(localName = "flushClusterNearCaches", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.FlushClusterNearCaches")
    @ResponseWrapper(localName = "flushClusterNearCachesResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.FlushClusterNearCachesResponse")
    public void flushClusterNearCaches();

}
