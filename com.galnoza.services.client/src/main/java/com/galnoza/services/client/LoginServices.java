/*
 * Declares the login port as a JAX-WS service interface; a proxy from LoginServicesService turns
 * each call into one SOAP operation. Arguments are wrapped in the request class named by
 * RequestWrapper, and the string result is read back out of the matching ResponseWrapper class.
 * login sends nothing, while loginVersion sends a single string as arg0. Each operation also
 * carries the WS-Addressing action URIs given in its Action annotation.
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

/**
 *
 * This service facilitates various login related services
 *
 */
@WebService(name = "LoginServices", targetNamespace = "http://services.galnoza.com/")
@XmlSeeAlso({
    // Naming ObjectFactory in XmlSeeAlso pulls every type that factory knows into the JAXB
    // context, so wrapper classes such as Login and LoginVersionResponse bind even though no
    // method signature mentions them.
    ObjectFactory.class
})
public interface LoginServices {


    /**
     * 
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "login", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.Login")
    @ResponseWrapper(localName = "loginResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.LoginResponse")
    @Action(input = "http://services.galnoza.com/LoginServices/loginRequest", output = "http://services.galnoza.com/LoginServices/loginResponse")
    public String login();

    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "loginVersion", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.LoginVersion")
    @ResponseWrapper(localName = "loginVersionResponse", targetNamespace = "http://services.galnoza.com/", className = "com.galnoza.services.client.LoginVersionResponse")
    @Action(input = "http://services.galnoza.com/LoginServices/loginVersionRequest", output = "http://services.galnoza.com/LoginServices/loginVersionResponse")
    public String loginVersion(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0);

}
