/*
 * Declares the SOAP contract a client uses to read and change portfolios, their symbols, orders,
 * trade logs, returns, revisions, asset categories, subscriptions and snapshots. A JAX-WS runtime
 * builds a proxy for this interface. Each call is marshalled into the request wrapper class named
 * in its annotation and sent with the input action URI, and the reply is unmarshalled from the
 * response wrapper to give the return value. The interface holds no state and sets no call order.
 * Element names on the wire come from @WebParam, not from the Java parameter names.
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

@WebService(name = "PortfolioServices", targetNamespace = "http://services.galnoza.com/")
@XmlSeeAlso({
    // Adds the ObjectFactory class to the JAXB context built for this interface, so the classes
    // JAXB reaches through it are known when it marshals and unmarshals messages. Keep this entry
    // if wrapper or DTO classes are moved or renamed, since the className values in the wrapper
    // annotations must resolve to classes that JAXB can bind.
    ObjectFactory.class
})
public interface PortfolioServices {


    /**
     * 
     * @param portfolioIds
     * @param runStats
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "allocateUserPortfolios", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.AllocateUserPortfolios")
    @ResponseWrapper(localName = "allocateUserPortfoliosResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.AllocateUserPortfoliosResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/allocateUserPortfoliosRequest", output = "http://services.galnoza.com/PortfolioServices/allocateUserPortfoliosResponse")
    public boolean allocateUserPortfolios(
        @WebParam(name = "arg0", targetNamespace = "")
        List<Long> portfolioIds,
        @WebParam(name = "runStats", targetNamespace = "")
        boolean runStats);

    /**
     * 
     * @param portfolioInfo
     * @param portfolioSymbols
     * @return
     *     returns double
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "calcMaxAllocationFactor", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.CalcMaxAllocationFactor")
    @ResponseWrapper(localName = "calcMaxAllocationFactorResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.CalcMaxAllocationFactorResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/calcMaxAllocationFactorRequest", output = "http://services.galnoza.com/PortfolioServices/calcMaxAllocationFactorResponse")
    public double calcMaxAllocationFactor(
        @WebParam(name = "arg0", targetNamespace = "")
        PortfolioInfoDTO portfolioInfo,
        @WebParam(name = "arg1", targetNamespace = "")
        List<PortfolioSymbolDTO> portfolioSymbols);

    /**
     * 
     * @param sourceId
     * @param newName
     * @param copyOrders
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "clonePortfolio", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ClonePortfolio")
    @ResponseWrapper(localName = "clonePortfolioResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ClonePortfolioResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/clonePortfolioRequest", output = "http://services.galnoza.com/PortfolioServices/clonePortfolioResponse")
    public boolean clonePortfolio(
        @WebParam(name = "sourceId", targetNamespace = "")
        long sourceId,
        @WebParam(name = "arg1", targetNamespace = "")
        String newName,
        @WebParam(name = "arg2", targetNamespace = "")
        boolean copyOrders);

    /**
     * 
     * @param portfolioInfo
     * @param portfolioSymbols
     */
    @WebMethod
    @RequestWrapper(localName = "createPortfolio", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.CreatePortfolio")
    @ResponseWrapper(localName = "createPortfolioResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.CreatePortfolioResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/createPortfolioRequest", output = "http://services.galnoza.com/PortfolioServices/createPortfolioResponse")
    public void createPortfolio(
        @WebParam(name = "arg0", targetNamespace = "")
        PortfolioInfoDTO portfolioInfo,
        @WebParam(name = "arg1", targetNamespace = "")
        List<PortfolioSymbolDTO> portfolioSymbols);

    /**
     * 
     * @param portfolioId
     * @return
     *     returns java.util.List<com.galnoza.services.client.SymbolInfoDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getActiveSymbols", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetActiveSymbols")
    @ResponseWrapper(localName = "getActiveSymbolsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetActiveSymbolsResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getActiveSymbolsRequest", output = "http://services.galnoza.com/PortfolioServices/getActiveSymbolsResponse")
    public List<SymbolInfoDTO> getActiveSymbols(
        @WebParam(name = "portfolioId", targetNamespace = "")
        Long portfolioId);

    /**
     * 
     * @return
     *     returns java.util.List<com.galnoza.services.client.AssetCategoryDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getAssetCategories", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetAssetCategories")
    @ResponseWrapper(localName = "getAssetCategoriesResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetAssetCategoriesResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getAssetCategoriesRequest", output = "http://services.galnoza.com/PortfolioServices/getAssetCategoriesResponse")
    public List<AssetCategoryDTO> getAssetCategories();

    /**
     * 
     * @return
     *     returns com.galnoza.services.client.PortfolioInfoDTO
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getDefaultNewPortfolio", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetDefaultNewPortfolio")
    @ResponseWrapper(localName = "getDefaultNewPortfolioResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetDefaultNewPortfolioResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getDefaultNewPortfolioRequest", output = "http://services.galnoza.com/PortfolioServices/getDefaultNewPortfolioResponse")
    public PortfolioInfoDTO getDefaultNewPortfolio();

    /**
     * 
     * @param portfolioIds
     * @return
     *     returns java.util.List<com.galnoza.services.client.PortfolioDataDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPortfolioData", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioData")
    @ResponseWrapper(localName = "getPortfolioDataResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioDataResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getPortfolioDataRequest", output = "http://services.galnoza.com/PortfolioServices/getPortfolioDataResponse")
    public List<PortfolioDataDTO> getPortfolioData(
        @WebParam(name = "portfolioIds", targetNamespace = "")
        List<Long> portfolioIds);

    /**
     * 
     * @param portfolioId
     * @return
     *     returns com.galnoza.services.client.MonthYearStats
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPortfolioDayStats", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioDayStats")
    @ResponseWrapper(localName = "getPortfolioDayStatsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioDayStatsResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getPortfolioDayStatsRequest", output = "http://services.galnoza.com/PortfolioServices/getPortfolioDayStatsResponse")
    public MonthYearStats getPortfolioDayStats(
        @WebParam(name = "arg0", targetNamespace = "")
        long portfolioId);

    /**
     * 
     * @param portfolioId
     * @return
     *     returns com.galnoza.services.client.PortfolioInfoDTO
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPortfolioInfo", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioInfo")
    @ResponseWrapper(localName = "getPortfolioInfoResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioInfoResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getPortfolioInfoRequest", output = "http://services.galnoza.com/PortfolioServices/getPortfolioInfoResponse")
    public PortfolioInfoDTO getPortfolioInfo(
        @WebParam(name = "arg0", targetNamespace = "")
        long portfolioId);

    /**
     * 
     * @param uuid
     * @return
     *     returns com.galnoza.services.client.PortfolioInfoDTO
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPortfolioInfoFromUUID", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioInfoFromUUID")
    @ResponseWrapper(localName = "getPortfolioInfoFromUUIDResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioInfoFromUUIDResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getPortfolioInfoFromUUIDRequest", output = "http://services.galnoza.com/PortfolioServices/getPortfolioInfoFromUUIDResponse")
    public PortfolioInfoDTO getPortfolioInfoFromUUID(
        @WebParam(name = "uuid", targetNamespace = "")
        String uuid);

    /**
     * 
     * @return
     *     returns java.util.List<com.galnoza.services.client.PortfolioInfoDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPortfolioInfos", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioInfos")
    @ResponseWrapper(localName = "getPortfolioInfosResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioInfosResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getPortfolioInfosRequest", output = "http://services.galnoza.com/PortfolioServices/getPortfolioInfosResponse")
    public List<PortfolioInfoDTO> getPortfolioInfos();

    /**
     * 
     * @param portfolioIds
     * @return
     *     returns java.util.List<com.galnoza.services.client.PortfolioInfoDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPortfolioInfosFromIds", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioInfosFromIds")
    @ResponseWrapper(localName = "getPortfolioInfosFromIdsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioInfosFromIdsResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getPortfolioInfosFromIdsRequest", output = "http://services.galnoza.com/PortfolioServices/getPortfolioInfosFromIdsResponse")
    public List<PortfolioInfoDTO> getPortfolioInfosFromIds(
        @WebParam(name = "arg0", targetNamespace = "")
        List<Long> portfolioIds);

    /**
     * 
     * @return
     *     returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPortfolioNames", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioNames")
    @ResponseWrapper(localName = "getPortfolioNamesResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioNamesResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getPortfolioNamesRequest", output = "http://services.galnoza.com/PortfolioServices/getPortfolioNamesResponse")
    public List<String> getPortfolioNames();

    /**
     * 
     * @param portfolioId
     * @return
     *     returns java.util.List<com.galnoza.services.client.PortfolioOrderDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPortfolioOrders", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioOrders")
    @ResponseWrapper(localName = "getPortfolioOrdersResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioOrdersResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getPortfolioOrdersRequest", output = "http://services.galnoza.com/PortfolioServices/getPortfolioOrdersResponse")
    public List<PortfolioOrderDTO> getPortfolioOrders(
        @WebParam(name = "portfolioId", targetNamespace = "")
        Long portfolioId);

    /**
     * 
     * @param portfolioIdList
     * @return
     *     returns java.util.List<com.galnoza.services.client.PortfolioOrderDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPortfolioOrdersFromList", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioOrdersFromList")
    @ResponseWrapper(localName = "getPortfolioOrdersFromListResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioOrdersFromListResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getPortfolioOrdersFromListRequest", output = "http://services.galnoza.com/PortfolioServices/getPortfolioOrdersFromListResponse")
    public List<PortfolioOrderDTO> getPortfolioOrdersFromList(
        @WebParam(name = "portfolioIdList", targetNamespace = "")
        List<Long> portfolioIdList);

    /**
     * 
     * @return
     *     returns java.util.List<com.galnoza.services.client.PortfolioRevisionDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPortfolioRevisions", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioRevisions")
    @ResponseWrapper(localName = "getPortfolioRevisionsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioRevisionsResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getPortfolioRevisionsRequest", output = "http://services.galnoza.com/PortfolioServices/getPortfolioRevisionsResponse")
    public List<PortfolioRevisionDTO> getPortfolioRevisions();

    /**
     * 
     * @param portfolioId
     * @return
     *     returns java.util.List<com.galnoza.services.client.PortfolioSymbolDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPortfolioSymbols", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioSymbols")
    @ResponseWrapper(localName = "getPortfolioSymbolsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioSymbolsResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getPortfolioSymbolsRequest", output = "http://services.galnoza.com/PortfolioServices/getPortfolioSymbolsResponse")
    public List<PortfolioSymbolDTO> getPortfolioSymbols(
        @WebParam(name = "portfolioId", targetNamespace = "")
        Long portfolioId);

    /**
     * 
     * @param portfolioIds
     * @return
     *     returns java.util.List<com.galnoza.services.client.SymbolInfoDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPortfolioSymbolsAsSymbolInfos", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioSymbolsAsSymbolInfos")
    @ResponseWrapper(localName = "getPortfolioSymbolsAsSymbolInfosResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioSymbolsAsSymbolInfosResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getPortfolioSymbolsAsSymbolInfosRequest", output = "http://services.galnoza.com/PortfolioServices/getPortfolioSymbolsAsSymbolInfosResponse")
    public List<SymbolInfoDTO> getPortfolioSymbolsAsSymbolInfos(
        @WebParam(name = "portfolioIds", targetNamespace = "")
        List<Long> portfolioIds);

    /**
     * 
     * @param portfolioId
     * @return
     *     returns java.util.List<com.galnoza.services.client.PortfolioOrderDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPortfolioTradeLog", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioTradeLog")
    @ResponseWrapper(localName = "getPortfolioTradeLogResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPortfolioTradeLogResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getPortfolioTradeLogRequest", output = "http://services.galnoza.com/PortfolioServices/getPortfolioTradeLogResponse")
    public List<PortfolioOrderDTO> getPortfolioTradeLog(
        @WebParam(name = "portfolioId", targetNamespace = "")
        Long portfolioId);

    /**
     * 
     * @return
     *     returns java.util.List<com.galnoza.services.client.PortfolioInfoDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getPremierPortfolios", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPremierPortfolios")
    @ResponseWrapper(localName = "getPremierPortfoliosResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetPremierPortfoliosResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getPremierPortfoliosRequest", output = "http://services.galnoza.com/PortfolioServices/getPremierPortfoliosResponse")
    public List<PortfolioInfoDTO> getPremierPortfolios();

    /**
     * 
     * @param includePremiers
     * @param includeUser
     * @return
     *     returns java.util.List<com.galnoza.services.client.PortfolioInfoDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getSubscribedPortfolios", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetSubscribedPortfolios")
    @ResponseWrapper(localName = "getSubscribedPortfoliosResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetSubscribedPortfoliosResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getSubscribedPortfoliosRequest", output = "http://services.galnoza.com/PortfolioServices/getSubscribedPortfoliosResponse")
    public List<PortfolioInfoDTO> getSubscribedPortfolios(
        @WebParam(name = "includePremiers", targetNamespace = "")
        boolean includePremiers,
        @WebParam(name = "includeUser", targetNamespace = "")
        boolean includeUser);

    /**
     * 
     * @param portfolioId
     * @return
     *     returns java.util.List<com.galnoza.services.client.SymbolReturnsDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getSymbolReturns", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetSymbolReturns")
    @ResponseWrapper(localName = "getSymbolReturnsResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetSymbolReturnsResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/getSymbolReturnsRequest", output = "http://services.galnoza.com/PortfolioServices/getSymbolReturnsResponse")
    public List<SymbolReturnsDTO> getSymbolReturns(
        @WebParam(name = "arg0", targetNamespace = "")
        long portfolioId);

    /**
     * 
     * @param portfolioInfo
     * @param portfolioSymbols
     * @param note
     */
    @WebMethod
    @RequestWrapper(localName = "modifyPortfolio", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ModifyPortfolio")
    @ResponseWrapper(localName = "modifyPortfolioResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ModifyPortfolioResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/modifyPortfolioRequest", output = "http://services.galnoza.com/PortfolioServices/modifyPortfolioResponse")
    public void modifyPortfolio(
        @WebParam(name = "arg0", targetNamespace = "")
        PortfolioInfoDTO portfolioInfo,
        @WebParam(name = "arg1", targetNamespace = "")
        List<PortfolioSymbolDTO> portfolioSymbols,
        @WebParam(name = "arg2", targetNamespace = "")
        String note);

    /**
     * 
     * @param categoryIds
     */
    @WebMethod
    @RequestWrapper(localName = "removeAssetCategories", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RemoveAssetCategories")
    @ResponseWrapper(localName = "removeAssetCategoriesResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RemoveAssetCategoriesResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/removeAssetCategoriesRequest", output = "http://services.galnoza.com/PortfolioServices/removeAssetCategoriesResponse")
    public void removeAssetCategories(
        @WebParam(name = "arg0", targetNamespace = "")
        List<Long> categoryIds);

    /**
     * 
     * @param portfolioIds
     */
    @WebMethod
    @RequestWrapper(localName = "removePortfolios", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RemovePortfolios")
    @ResponseWrapper(localName = "removePortfoliosResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RemovePortfoliosResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/removePortfoliosRequest", output = "http://services.galnoza.com/PortfolioServices/removePortfoliosResponse")
    public void removePortfolios(
        @WebParam(name = "arg0", targetNamespace = "")
        List<Long> portfolioIds);

    /**
     * 
     * @param snapshotId
     */
    @WebMethod
    @RequestWrapper(localName = "revertFromSnapshot", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RevertFromSnapshot")
    @ResponseWrapper(localName = "revertFromSnapshotResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RevertFromSnapshotResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/revertFromSnapshotRequest", output = "http://services.galnoza.com/PortfolioServices/revertFromSnapshotResponse")
    public void revertFromSnapshot(
        @WebParam(name = "arg0", targetNamespace = "")
        long snapshotId);

    /**
     * 
     * @param assetCategory
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "saveAssetCategory", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.SaveAssetCategory")
    @ResponseWrapper(localName = "saveAssetCategoryResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.SaveAssetCategoryResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/saveAssetCategoryRequest", output = "http://services.galnoza.com/PortfolioServices/saveAssetCategoryResponse")
    public boolean saveAssetCategory(
        @WebParam(name = "arg0", targetNamespace = "")
        AssetCategoryDTO assetCategory);

    /**
     * 
     * @param portfolios
     */
    @WebMethod
    @RequestWrapper(localName = "setSubscribedList", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.SetSubscribedList")
    @ResponseWrapper(localName = "setSubscribedListResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.SetSubscribedListResponse")
    @Action(input = "http://services.galnoza.com/PortfolioServices/setSubscribedListRequest", output = "http://services.galnoza.com/PortfolioServices/setSubscribedListResponse")
    public void setSubscribedList(
        @WebParam(name = "arg0", targetNamespace = "")
        List<PortfolioInfoDTO> portfolios);

}
