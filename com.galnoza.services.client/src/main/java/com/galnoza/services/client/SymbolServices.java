/*
 * Declares the client-side contract for a remote SOAP service using JAX-WS annotations. A proxy
 * obtained from SymbolServicesService implements this interface. Each method call is marshalled by
 * JAXB into a request wrapper element, sent, and answered by a response wrapper element whose
 * content becomes the return value. The wrapper classes named in each RequestWrapper and
 * ResponseWrapper, together with ObjectFactory, fix the XML shape. Any change to a method
 * signature must therefore be mirrored in those classes and in the service's WSDL. The interface
 * holds no state, and each call is a separate request-response exchange.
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
 * The namespace here and in every wrapper annotation must equal the service's target namespace,
 * and the name must match the portType in the WSDL, or the runtime cannot bind the proxy to the
 * port.
 */
@WebService(targetNamespace = "http://services.galnoza.com/", name = "SymbolServices")
@XmlSeeAlso({
    // Listing ObjectFactory pulls its element factories, and the types it references, into the
    // JAXB context, so DTOs reachable only through it can still be marshalled.
    ObjectFactory.class
})
public interface SymbolServices {


    // The method is void, with no WebResult and no Oneway, so it is still request-response: the
    // call blocks until the empty response wrapper arrives, and a SOAP fault comes back as an
    // exception. The DTO travels as the unqualified element arg0, because the WebParam name, not
    // the Java name, sets the wire name.
    @WebMethod
    @RequestWrapper(localName = "createWatchList", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.CreateWatchList")
    @ResponseWrapper(localName = "createWatchListResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.CreateWatchListResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/createWatchListRequest", output = "http://services.galnoza.com/SymbolServices/createWatchListResponse")
    public void createWatchList(
        @WebParam(name = "arg0", targetNamespace = "")
        WatchListDTO arg0);

    // With no arguments the request wrapper is empty, and the unqualified return elements are
    // unmarshalled into a list of SymbolInfoDTO.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getAllSymbolInfos", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetAllSymbolInfos")
    @ResponseWrapper(localName = "getAllSymbolInfosResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetAllSymbolInfosResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getAllSymbolInfosRequest", output = "http://services.galnoza.com/SymbolServices/getAllSymbolInfosResponse")
    public List<SymbolInfoDTO> getAllSymbolInfos();

    // The date comes back as a plain string, and nothing on the client parses or checks its
    // format, so callers must interpret it themselves.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getNextMarketDate", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetNextMarketDate")
    @ResponseWrapper(localName = "getNextMarketDateResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetNextMarketDateResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getNextMarketDateRequest", output = "http://services.galnoza.com/SymbolServices/getNextMarketDateResponse")
    public String getNextMarketDate();

    // Each id in queryids becomes one repeated child element of the request. The element name
    // comes from the WebParam, so renaming it here without the same change on the service side
    // breaks the call.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getQuerySymbolsAsSymbolInfos", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetQuerySymbolsAsSymbolInfos")
    @ResponseWrapper(localName = "getQuerySymbolsAsSymbolInfosResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetQuerySymbolsAsSymbolInfosResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getQuerySymbolsAsSymbolInfosRequest", output = "http://services.galnoza.com/SymbolServices/getQuerySymbolsAsSymbolInfosResponse")
    public List<SymbolInfoDTO> getQuerySymbolsAsSymbolInfos(
        @WebParam(name = "queryids", targetNamespace = "")
        List<Long> queryids);

    // symbolId is a primitive long, so a value is always sent and null cannot be expressed. This
    // single-id call is a separate wire operation from getRawSymbolDatas, with its own wrapper
    // classes.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getRawSymbolData", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetRawSymbolData")
    @ResponseWrapper(localName = "getRawSymbolDataResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetRawSymbolDataResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getRawSymbolDataRequest", output = "http://services.galnoza.com/SymbolServices/getRawSymbolDataResponse")
    public List<DefaultSymbolData> getRawSymbolData(
        @WebParam(name = "symbolId", targetNamespace = "")
        long symbolId);

    // The parameters travel under the positional names arg0 and arg1, so the message itself gives
    // no hint of their meaning. Nothing on the client checks that the returned list lines up with
    // the ids passed in.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getRawSymbolDatas", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetRawSymbolDatas")
    @ResponseWrapper(localName = "getRawSymbolDatasResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetRawSymbolDatasResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getRawSymbolDatasRequest", output = "http://services.galnoza.com/SymbolServices/getRawSymbolDatasResponse")
    public List<RawSymbolDataListDTO> getRawSymbolDatas(
        @WebParam(name = "arg0", targetNamespace = "")
        List<Long> arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        String arg1);

    // The key argument is marshalled whole as element arg0, and the reply is a single
    // ResearchAreaDTO rather than a list.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getResearchAreaData", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetResearchAreaData")
    @ResponseWrapper(localName = "getResearchAreaDataResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetResearchAreaDataResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getResearchAreaDataRequest", output = "http://services.galnoza.com/SymbolServices/getResearchAreaDataResponse")
    public ResearchAreaDTO getResearchAreaData(
        @WebParam(name = "arg0", targetNamespace = "")
        HumaCacheKey arg0);

    // The four named parameters map one-to-one to the child elements symbolId, modelName,
    // startDate and endDate. The dates are plain strings passed through unchanged, so their format
    // is whatever the service expects.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getSymbolData", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetSymbolData")
    @ResponseWrapper(localName = "getSymbolDataResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetSymbolDataResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getSymbolDataRequest", output = "http://services.galnoza.com/SymbolServices/getSymbolDataResponse")
    public SymbolDataDTO getSymbolData(
        @WebParam(name = "symbolId", targetNamespace = "")
        long symbolId,
        @WebParam(name = "modelName", targetNamespace = "")
        String modelName,
        @WebParam(name = "startDate", targetNamespace = "")
        String startDate,
        @WebParam(name = "endDate", targetNamespace = "")
        String endDate);

    // The two flags are primitive booleans, so every call states both explicitly. modelNames and
    // ids are marshalled as two independent repeated elements, and the client imposes no relation
    // between their lengths.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getSymbolInfo", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetSymbolInfo")
    @ResponseWrapper(localName = "getSymbolInfoResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetSymbolInfoResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getSymbolInfoRequest", output = "http://services.galnoza.com/SymbolServices/getSymbolInfoResponse")
    public List<SymbolInfoDTO> getSymbolInfo(
        @WebParam(name = "modelNames", targetNamespace = "")
        List<String> modelNames,
        @WebParam(name = "ids", targetNamespace = "")
        List<Long> ids,
        @WebParam(name = "includeSymbolStats", targetNamespace = "")
        boolean includeSymbolStats,
        @WebParam(name = "includeFundamentals", targetNamespace = "")
        boolean includeFundamentals);

    // Returns the same SymbolDataDTO type as getSymbolData but takes no date range, so only
    // symbolId and modelName go into the request.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getSymbolTradeLog", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetSymbolTradeLog")
    @ResponseWrapper(localName = "getSymbolTradeLogResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetSymbolTradeLogResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getSymbolTradeLogRequest", output = "http://services.galnoza.com/SymbolServices/getSymbolTradeLogResponse")
    public SymbolDataDTO getSymbolTradeLog(
        @WebParam(name = "symbolId", targetNamespace = "")
        long symbolId,
        @WebParam(name = "modelName", targetNamespace = "")
        String modelName);

    // No parameter names a user, so the request body carries no user identity, only the empty
    // wrapper.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getUserQueries", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUserQueries")
    @ResponseWrapper(localName = "getUserQueriesResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUserQueriesResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getUserQueriesRequest", output = "http://services.galnoza.com/SymbolServices/getUserQueriesResponse")
    public List<QueryDTO> getUserQueries();

    // Returns full WatchListDTO objects, whereas getUserWatchListNames returns only strings; both
    // send the same empty request body.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getUserWatchLists", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUserWatchLists")
    @ResponseWrapper(localName = "getUserWatchListsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUserWatchListsResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getUserWatchListsRequest", output = "http://services.galnoza.com/SymbolServices/getUserWatchListsResponse")
    public List<WatchListDTO> getUserWatchLists();

    // Takes one long as arg0 and returns a single WatchListDTO instead of a list.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getUserWatchList", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUserWatchList")
    @ResponseWrapper(localName = "getUserWatchListResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUserWatchListResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getUserWatchListRequest", output = "http://services.galnoza.com/SymbolServices/getUserWatchListResponse")
    public WatchListDTO getUserWatchList(
        @WebParam(name = "arg0", targetNamespace = "")
        long arg0);

    // Returns only the names as strings; use getUserWatchLists when the DTO contents are needed.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getUserWatchListNames", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUserWatchListNames")
    @ResponseWrapper(localName = "getUserWatchListNamesResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUserWatchListNamesResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getUserWatchListNamesRequest", output = "http://services.galnoza.com/SymbolServices/getUserWatchListNamesResponse")
    public List<String> getUserWatchListNames();

    // Takes a list of longs instead of the single long of getUserWatchList. Each value becomes a
    // repeated arg0 element, and the reply is a list of WatchListDTO.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getUserWatchListsFromList", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUserWatchListsFromList")
    @ResponseWrapper(localName = "getUserWatchListsFromListResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUserWatchListsFromListResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getUserWatchListsFromListRequest", output = "http://services.galnoza.com/SymbolServices/getUserWatchListsFromListResponse")
    public List<WatchListDTO> getUserWatchListsFromList(
        @WebParam(name = "arg0", targetNamespace = "")
        List<Long> arg0);

    // Same shape as getQuerySymbolsAsSymbolInfos, with watchlistids in place of queryids. Both
    // return SymbolInfoDTO lists, so callers can handle the results alike.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getWatchlistSymbolsAsSymbolInfos", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetWatchlistSymbolsAsSymbolInfos")
    @ResponseWrapper(localName = "getWatchlistSymbolsAsSymbolInfosResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetWatchlistSymbolsAsSymbolInfosResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getWatchlistSymbolsAsSymbolInfosRequest", output = "http://services.galnoza.com/SymbolServices/getWatchlistSymbolsAsSymbolInfosResponse")
    public List<SymbolInfoDTO> getWatchlistSymbolsAsSymbolInfos(
        @WebParam(name = "watchlistids", targetNamespace = "")
        List<Long> watchlistids);

    // The single long goes as arg0, and the reply is a list of WatchListTriggerDTO.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getWatchListTriggers", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetWatchListTriggers")
    @ResponseWrapper(localName = "getWatchListTriggersResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetWatchListTriggersResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getWatchListTriggersRequest", output = "http://services.galnoza.com/SymbolServices/getWatchListTriggersResponse")
    public List<WatchListTriggerDTO> getWatchListTriggers(
        @WebParam(name = "arg0", targetNamespace = "")
        long arg0);

    // Shares the request shape of createWatchList, one WatchListDTO as arg0, and likewise waits
    // for an empty response. The two differ only in operation name and action URI, so the method
    // chosen decides how the service handles the DTO.
    @WebMethod
    @RequestWrapper(localName = "modifyWatchList", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ModifyWatchList")
    @ResponseWrapper(localName = "modifyWatchListResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ModifyWatchListResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/modifyWatchListRequest", output = "http://services.galnoza.com/SymbolServices/modifyWatchListResponse")
    public void modifyWatchList(
        @WebParam(name = "arg0", targetNamespace = "")
        WatchListDTO arg0);

    // The Java parameter is called ids but goes on the wire as arg0. Renaming the Java parameter
    // is harmless, while changing the WebParam name would change the message. Because it takes a
    // list, several ids go in one call.
    @WebMethod
    @RequestWrapper(localName = "removeWatchList", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RemoveWatchList")
    @ResponseWrapper(localName = "removeWatchListResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RemoveWatchListResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/removeWatchListRequest", output = "http://services.galnoza.com/SymbolServices/removeWatchListResponse")
    public void removeWatchList(
        @WebParam(name = "arg0", targetNamespace = "")
        List<Long> ids);

    // Takes one long as arg0 and returns the resulting SymbolInfoDTO list; runQueries, by
    // contrast, takes a list and returns nothing.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "runQuery", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RunQuery")
    @ResponseWrapper(localName = "runQueryResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RunQueryResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/runQueryRequest", output = "http://services.galnoza.com/SymbolServices/runQueryResponse")
    public List<SymbolInfoDTO> runQuery(
        @WebParam(name = "arg0", targetNamespace = "")
        long arg0);

    // Sends a list of strings plus one string and receives a list of strings back. The client does
    // no matching between the two lists, so any correspondence between input and output depends
    // entirely on the reply.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "validateSymbols", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ValidateSymbols")
    @ResponseWrapper(localName = "validateSymbolsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ValidateSymbolsResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/validateSymbolsRequest", output = "http://services.galnoza.com/SymbolServices/validateSymbolsResponse")
    public List<String> validateSymbols(
        @WebParam(name = "arg0", targetNamespace = "")
        List<String> arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        String arg1);

    // Unlike runQuery this is void, so callers get no symbol data back, only normal completion or
    // an exception once the response wrapper is processed.
    @WebMethod
    @RequestWrapper(localName = "runQueries", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RunQueries")
    @ResponseWrapper(localName = "runQueriesResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RunQueriesResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/runQueriesRequest", output = "http://services.galnoza.com/SymbolServices/runQueriesResponse")
    public void runQueries(
        @WebParam(name = "arg0", targetNamespace = "")
        List<Long> arg0);

    // Sends a QueryDTO as arg0 with no return value and, like createWatchList, blocks until the
    // empty response arrives.
    @WebMethod
    @RequestWrapper(localName = "createQuery", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.CreateQuery")
    @ResponseWrapper(localName = "createQueryResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.CreateQueryResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/createQueryRequest", output = "http://services.galnoza.com/SymbolServices/createQueryResponse")
    public void createQuery(
        @WebParam(name = "arg0", targetNamespace = "")
        QueryDTO arg0);

    // All four parameters carry the positional wire names arg0 to arg3, and the three strings
    // share one Java type. Swapping them at a call site therefore compiles silently, unlike
    // getSymbolData, whose parameters of the same types are named.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getSymbolStats", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetSymbolStats")
    @ResponseWrapper(localName = "getSymbolStatsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetSymbolStatsResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/getSymbolStatsRequest", output = "http://services.galnoza.com/SymbolServices/getSymbolStatsResponse")
    public List<SymbolStats> getSymbolStats(
        @WebParam(name = "arg0", targetNamespace = "")
        long arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        String arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        String arg2,
        @WebParam(name = "arg3", targetNamespace = "")
        String arg3);

    // Same list-of-longs request shape as removeWatchList, sent as arg0, with an empty reply.
    @WebMethod
    @RequestWrapper(localName = "removeQueries", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RemoveQueries")
    @ResponseWrapper(localName = "removeQueriesResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RemoveQueriesResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/removeQueriesRequest", output = "http://services.galnoza.com/SymbolServices/removeQueriesResponse")
    public void removeQueries(
        @WebParam(name = "arg0", targetNamespace = "")
        List<Long> arg0);

    // Same request shape as createQuery; only the operation name and action differ, so the method
    // chosen determines how the service treats the QueryDTO.
    @WebMethod
    @RequestWrapper(localName = "modifyQuery", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ModifyQuery")
    @ResponseWrapper(localName = "modifyQueryResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ModifyQueryResponse")
    @Action(input = "http://services.galnoza.com/SymbolServices/modifyQueryRequest", output = "http://services.galnoza.com/SymbolServices/modifyQueryResponse")
    public void modifyQuery(
        @WebParam(name = "arg0", targetNamespace = "")
        QueryDTO arg0);

}
