/*
 * Request wrapper for LoginServices.loginVersion, carrying its single string argument as the arg0
 * element.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "loginVersion", propOrder = {
    "arg0"
})
public class LoginVersion {

    // A null value leaves the arg0 element out of the request.
    protected String arg0;

    public String getArg0() {
        return arg0;
    }

    public void setArg0(String value) {
        this.arg0 = value;
    }

}
