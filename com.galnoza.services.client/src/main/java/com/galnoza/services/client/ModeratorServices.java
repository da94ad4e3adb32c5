/*
 * Declares the moderator port as a JAX-WS service interface; a proxy from ModeratorServicesService
 * maps each method to one SOAP operation in the service namespace. Arguments go into the request
 * class named by RequestWrapper, and results come back from the matching ResponseWrapper class.
 * getRegisteredUsers and getUnregisteredUsers return UserInfoDTO lists, and getAllPortfolios
 * returns PortfolioInfoDTO lists, passing includeOwner through unchanged. syncRegUser and syncUser
 * send one UserInfoDTO and return nothing. renameUser sends two strings and returns a boolean, and
 * resendActivationEmail sends one string and returns a string.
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
 *
 * This service facilitates various user related services
 *
 */
@WebService(name = "ModeratorServices", targetNamespace = "http://services.galnoza.com/")
@XmlSeeAlso({
    // XmlSeeAlso on ObjectFactory brings every type that factory knows into the JAXB context, so
    // wrappers such as SyncRegUser and RenameUserResponse bind even though no signature names
    // them. The empty targetNamespace on each WebParam and WebResult makes argument and result
    // elements unqualified, which matches the plain arg0 and return fields of the wrapper classes.
    // None of the operations is marked one-way, so the void sync calls still wait for their empty
    // response wrapper before returning.
    ObjectFactory.class
})
public interface ModeratorServices {


    /**
     * 
     * @return
     *     returns java.util.List<com.galnoza.services.client.UserInfoDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getRegisteredUsers", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetRegisteredUsers")
    @ResponseWrapper(localName = "getRegisteredUsersResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetRegisteredUsersResponse")
    @Action(input = "http://services.galnoza.com/ModeratorServices/getRegisteredUsersRequest", output = "http://services.galnoza.com/ModeratorServices/getRegisteredUsersResponse")
    public List<UserInfoDTO> getRegisteredUsers();

    /**
     * 
     * @return
     *     returns java.util.List<com.galnoza.services.client.UserInfoDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getUnregisteredUsers", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUnregisteredUsers")
    @ResponseWrapper(localName = "getUnregisteredUsersResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetUnregisteredUsersResponse")
    @Action(input = "http://services.galnoza.com/ModeratorServices/getUnregisteredUsersRequest", output = "http://services.galnoza.com/ModeratorServices/getUnregisteredUsersResponse")
    public List<UserInfoDTO> getUnregisteredUsers();

    /**
     * 
     * @param includeOwner
     * @return
     *     returns java.util.List<com.galnoza.services.client.PortfolioInfoDTO>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getAllPortfolios", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetAllPortfolios")
    @ResponseWrapper(localName = "getAllPortfoliosResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.GetAllPortfoliosResponse")
    @Action(input = "http://services.galnoza.com/ModeratorServices/getAllPortfoliosRequest", output = "http://services.galnoza.com/ModeratorServices/getAllPortfoliosResponse")
    public List<PortfolioInfoDTO> getAllPortfolios(
        @WebParam(name = "includeOwner", targetNamespace = "")
        boolean includeOwner);

    /**
     * re-sync a registered user
     * 
     * @param arg0
     */
    @WebMethod
    @RequestWrapper(localName = "syncRegUser", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.SyncRegUser")
    @ResponseWrapper(localName = "syncRegUserResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.SyncRegUserResponse")
    @Action(input = "http://services.galnoza.com/ModeratorServices/syncRegUserRequest", output = "http://services.galnoza.com/ModeratorServices/syncRegUserResponse")
    public void syncRegUser(
        @WebParam(name = "arg0", targetNamespace = "")
        UserInfoDTO arg0);

    /**
     * sync a User
     * 
     * @param arg0
     */
    @WebMethod
    @RequestWrapper(localName = "syncUser", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.SyncUser")
    @ResponseWrapper(localName = "syncUserResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.SyncUserResponse")
    @Action(input = "http://services.galnoza.com/ModeratorServices/syncUserRequest", output = "http://services.galnoza.com/ModeratorServices/syncUserResponse")
    public void syncUser(
        @WebParam(name = "arg0", targetNamespace = "")
        UserInfoDTO arg0);


    /**
     * 
     * @param arg0
     * @param arg1
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "renameUser", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RenameUser")
    @ResponseWrapper(localName = "renameUserResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RenameUserResponse")
    @Action(input = "http://services.galnoza.com/ModeratorServices/renameUserRequest", output = "http://services.galnoza.com/ModeratorServices/renameUserResponse")
    public boolean renameUser(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        String arg1);

    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "resendActivationEmail", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ResendActivationEmail")
    @ResponseWrapper(localName = "resendActivationEmailResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ResendActivationEmailResponse")
    @Action(input = "http://services.galnoza.com/ModeratorServices/resendActivationEmailRequest", output = "http://services.galnoza.com/ModeratorServices/resendActivationEmailResponse")
    public String resendActivationEmail(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0);

}
