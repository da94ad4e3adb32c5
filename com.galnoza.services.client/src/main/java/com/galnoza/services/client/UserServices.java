/*
 * Defines the client-side contract for a SOAP user service: JAX-WS builds a proxy for this
 * interface, and each method call becomes one request-response exchange. On a call, the proxy uses
 * JAXB to marshal the arguments into the bean named in @RequestWrapper (for example UpdateInfo
 * holds arg0 and arg1). It sends that bean under the @Action input URI, then unmarshals the bean
 * named in @ResponseWrapper and returns its return element. Parameters and results use an empty
 * target namespace, so they travel as unqualified child elements inside wrappers from the service
 * namespace. Image content travels as DataHandler objects, and user details travel as UserRegDTO.
 */
package com.galnoza.services.client;

import java.util.List;

import javax.activation.DataHandler;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://services.galnoza.com/", name = "UserServices")
@XmlSeeAlso({ ObjectFactory.class })
public interface UserServices {

    /**
     * 
     * @param arg0
     * @param arg1
     * @return returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @Action(input = "http://services.galnoza.com/UserServices/updateInfoRequest", output = "http://services.galnoza.com/UserServices/updateInfoResponse")
    @RequestWrapper(localName = "updateInfo", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.UpdateInfo")
    @ResponseWrapper(localName = "updateInfoResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.UpdateInfoResponse")
    public boolean updateInfo(@WebParam(name = "arg0", targetNamespace = "") UserRegDTO arg0,
                              @WebParam(name = "arg1", targetNamespace = "") String arg1);

    /**
     * 
     * @param arg0
     * @return returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @Action(input = "http://services.galnoza.com/UserServices/changePasswordRequest", output = "http://services.galnoza.com/UserServices/changePasswordResponse")
    @RequestWrapper(localName = "changePassword", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ChangePassword")
    @ResponseWrapper(localName = "changePasswordResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ChangePasswordResponse")
    public boolean changePassword(@WebParam(name = "arg0", targetNamespace = "") String arg0);

    // clearLogos has no @WebResult and returns void, so its ClearLogosResponse wrapper carries no
    // payload, and ClearLogos carries no arguments. The method is not marked @Oneway, so JAX-WS
    // still treats it as request-response. The caller blocks until the empty response arrives, and
    // a SOAP fault from the endpoint surfaces to the caller as an exception rather than being
    // dropped. Renaming the method or its wrapper localNames breaks the match with the endpoint's
    // operation.
    @WebMethod
    @Action(input = "http://services.galnoza.com/UserServices/clearLogosRequest", output = "http://services.galnoza.com/UserServices/clearLogosResponse")
    @RequestWrapper(localName = "clearLogos", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ClearLogos")
    @ResponseWrapper(localName = "clearLogosResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ClearLogosResponse")
    public void clearLogos();

    /**
     * 
     * @return returns java.util.List<java.lang.String>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @Action(input = "http://services.galnoza.com/UserServices/getAllConfigNamesRequest", output = "http://services.galnoza.com/UserServices/getAllConfigNamesResponse")
    @RequestWrapper(localName = "getAllConfigNames", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetAllConfigNames")
    @ResponseWrapper(localName = "getAllConfigNamesResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetAllConfigNamesResponse")
    public java.util.List<String> getAllConfigNames();

    /**
     * 
     * @return returns java.util.List<com.galnoza.services.client.UserMessage>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @Action(input = "http://services.galnoza.com/UserServices/getAllMessagesRequest", output = "http://services.galnoza.com/UserServices/getAllMessagesResponse")
    @RequestWrapper(localName = "getAllMessages", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetAllMessages")
    @ResponseWrapper(localName = "getAllMessagesResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetAllMessagesResponse")
    public java.util.List<UserMessage> getAllMessages();

    /**
     * 
     * @param arg0
     * @return returns javax.activation.DataHandler
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @Action(input = "http://services.galnoza.com/UserServices/getImageRequest", output = "http://services.galnoza.com/UserServices/getImageResponse")
    @RequestWrapper(localName = "getImage", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetImage")
    @ResponseWrapper(localName = "getImageResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetImageResponse")
    public DataHandler getImage(@WebParam(name = "arg0", targetNamespace = "") ImageType arg0);

    /**
     * 
     * @param arg0
     * @return returns java.util.List<com.galnoza.services.client.UserMessage>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @Action(input = "http://services.galnoza.com/UserServices/getUndeliveredUserMessagesRequest", output = "http://services.galnoza.com/UserServices/getUndeliveredUserMessagesResponse")
    @RequestWrapper(localName = "getUndeliveredUserMessages", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUndeliveredUserMessages")
    @ResponseWrapper(localName = "getUndeliveredUserMessagesResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUndeliveredUserMessagesResponse")
    public java.util.List<UserMessage> getUndeliveredUserMessages(@WebParam(name = "arg0", targetNamespace = "") String arg0);

    /**
     * 
     * @param arg0
     * @return returns com.galnoza.services.client.UserClientConfig
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @Action(input = "http://services.galnoza.com/UserServices/getUserClientConfigRequest", output = "http://services.galnoza.com/UserServices/getUserClientConfigResponse")
    @RequestWrapper(localName = "getUserClientConfig", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUserClientConfig")
    @ResponseWrapper(localName = "getUserClientConfigResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUserClientConfigResponse")
    public UserClientConfig getUserClientConfig(@WebParam(name = "arg0", targetNamespace = "") String arg0);

    /**
     * 
     * @param arg0
     * @return returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @Action(input = "http://services.galnoza.com/UserServices/isInRoleRequest", output = "http://services.galnoza.com/UserServices/isInRoleResponse")
    @RequestWrapper(localName = "isInRole", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.IsInRole")
    @ResponseWrapper(localName = "isInRoleResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.IsInRoleResponse")
    public boolean isInRole(@WebParam(name = "arg0", targetNamespace = "") String arg0);

    /**
     * 
     * @return returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @Action(input = "http://services.galnoza.com/UserServices/isNewPortfolioAllowedRequest", output = "http://services.galnoza.com/UserServices/isNewPortfolioAllowedResponse")
    @RequestWrapper(localName = "isNewPortfolioAllowed", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.IsNewPortfolioAllowed")
    @ResponseWrapper(localName = "isNewPortfolioAllowedResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.IsNewPortfolioAllowedResponse")
    public boolean isNewPortfolioAllowed();

    /**
     * 
     * @param arg0
     * @param arg1
     * @return returns int
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @Action(input = "http://services.galnoza.com/UserServices/markMessagesDeliveredRequest", output = "http://services.galnoza.com/UserServices/markMessagesDeliveredResponse")
    @RequestWrapper(localName = "markMessagesDelivered", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.MarkMessagesDelivered")
    @ResponseWrapper(localName = "markMessagesDeliveredResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.MarkMessagesDeliveredResponse")
    public int markMessagesDelivered(
        @WebParam(name = "arg0", targetNamespace = "")
        java.util.List<java.lang.Long> arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        String arg1
    );

    /**
     * 
     * @param arg0
     */
    @WebMethod
    @Action(input = "http://services.galnoza.com/UserServices/removeUserClientConfigRequest", output = "http://services.galnoza.com/UserServices/removeUserClientConfigResponse")
    @RequestWrapper(localName = "removeUserClientConfig", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RemoveUserClientConfig")
    @ResponseWrapper(localName = "removeUserClientConfigResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RemoveUserClientConfigResponse")
    public void removeUserClientConfig(@WebParam(name = "arg0", targetNamespace = "") java.util.List<java.lang.String> arg0);

    /**
     * 
     * @param arg0
     * @param arg1
     */
    @WebMethod
    @Action(input = "http://services.galnoza.com/UserServices/saveImageRequest", output = "http://services.galnoza.com/UserServices/saveImageResponse")
    @RequestWrapper(localName = "saveImage", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.SaveImage")
    @ResponseWrapper(localName = "saveImageResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.SaveImageResponse")
    public void saveImage(@WebParam(name = "arg0", targetNamespace = "") DataHandler arg0,
                          @WebParam(name = "arg1", targetNamespace = "") ImageType arg1);

    /**
     * 
     * @param arg0
     * @return returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @Action(input = "http://services.galnoza.com/UserServices/saveUserClientConfigRequest", output = "http://services.galnoza.com/UserServices/saveUserClientConfigResponse")
    @RequestWrapper(localName = "saveUserClientConfig", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.SaveUserClientConfig")
    @ResponseWrapper(localName = "saveUserClientConfigResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.SaveUserClientConfigResponse")
    public String saveUserClientConfig(@WebParam(name = "arg0", targetNamespace = "") UserClientConfig arg0);

    /**
     * 
     * @return returns com.galnoza.services.client.UserRegDTO
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @Action(input = "http://services.galnoza.com/UserServices/accessCheckRequest", output = "http://services.galnoza.com/UserServices/accessCheckResponse")
    @RequestWrapper(localName = "accessCheck", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.AccessCheck")
    @ResponseWrapper(localName = "accessCheckResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.AccessCheckResponse")
    public UserRegDTO accessCheck();
}
