/*
 * Declares the client-side endpoint interface for the public SOAP service.
 * PublicServicesService.getPublicServicesPort returns a proxy implementing it, and each method
 * call becomes one remote operation. The operations cover user registration, a liveness check,
 * checks on whether a name or email is already registered, password-reset operations, and sending
 * a registration email. Each call is wrapped: JAX-WS marshals the arguments into the named request
 * wrapper class and reads the result from the response wrapper. The wrapper class names, local
 * names and namespaces must therefore stay in step with the WSDL. Parameters travel as unqualified
 * elements named arg0 to arg3, so callers must pass them in the declared order.
 */
package com.galnoza.services.client;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "PublicServices", targetNamespace = "http://services.galnoza.com/")
@XmlSeeAlso({
    // @XmlSeeAlso adds ObjectFactory to the JAXB context built for this interface, so types
    // reachable through it can be marshalled even when no method signature names them.
    ObjectFactory.class
})
public interface PublicServices {


    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "registerUser", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RegisterUser")
    @ResponseWrapper(localName = "registerUserResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.RegisterUserResponse")
    @Action(input = "http://services.galnoza.com/PublicServices/registerUserRequest", output = "http://services.galnoza.com/PublicServices/registerUserResponse")
    public String registerUser(
        @WebParam(name = "arg0", targetNamespace = "")
        UserRegDTO arg0);

    /**
     * 
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "isAlive", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.IsAlive")
    @ResponseWrapper(localName = "isAliveResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.IsAliveResponse")
    @Action(input = "http://services.galnoza.com/PublicServices/isAliveRequest", output = "http://services.galnoza.com/PublicServices/isAliveResponse")
    public boolean isAlive();

    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "resetPasswordRequest", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ResetPasswordRequest")
    @ResponseWrapper(localName = "resetPasswordRequestResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ResetPasswordRequestResponse")
    @Action(input = "http://services.galnoza.com/PublicServices/resetPasswordRequestRequest", output = "http://services.galnoza.com/PublicServices/resetPasswordRequestResponse")
    public String resetPasswordRequest(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0);

    /**
     * 
     * @param arg2
     * @param arg3
     * @param arg1
     * @param arg0
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "resetPassword", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ResetPassword")
    @ResponseWrapper(localName = "resetPasswordResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.ResetPasswordResponse")
    @Action(input = "http://services.galnoza.com/PublicServices/resetPasswordRequest", output = "http://services.galnoza.com/PublicServices/resetPasswordResponse")
    public boolean resetPassword(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        String arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        String arg2,
        @WebParam(name = "arg3", targetNamespace = "")
        String arg3);

    /**
     * 
     * @param arg0
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "nameRegistered", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.NameRegistered")
    @ResponseWrapper(localName = "nameRegisteredResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.NameRegisteredResponse")
    @Action(input = "http://services.galnoza.com/PublicServices/nameRegisteredRequest", output = "http://services.galnoza.com/PublicServices/nameRegisteredResponse")
    public boolean nameRegistered(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0);

    /**
     * 
     * @param arg0
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "emailRegistered", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.EmailRegistered")
    @ResponseWrapper(localName = "emailRegisteredResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.EmailRegisteredResponse")
    @Action(input = "http://services.galnoza.com/PublicServices/emailRegisteredRequest", output = "http://services.galnoza.com/PublicServices/emailRegisteredResponse")
    public boolean emailRegistered(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0);

    /**
     * 
     * @param arg2
     * @param arg1
     * @param arg0
     */
    @WebMethod
    @RequestWrapper(localName = "sendRegistrationEmail", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.SendRegistrationEmail")
    @ResponseWrapper(localName = "sendRegistrationEmailResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.SendRegistrationEmailResponse")
    @Action(input = "http://services.galnoza.com/PublicServices/sendRegistrationEmailRequest", output = "http://services.galnoza.com/PublicServices/sendRegistrationEmailResponse")
    public void sendRegistrationEmail(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        String arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        String arg2);

}
