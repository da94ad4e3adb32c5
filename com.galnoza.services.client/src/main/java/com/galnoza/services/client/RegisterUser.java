/*
 * Wraps one UserRegDTO as the single arg0 element of the registerUser XML type; arg0 stays null
 * until it is set.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "registerUser", propOrder = { "arg0" })
public class RegisterUser {

    protected UserRegDTO arg0;

    public UserRegDTO getArg0() {
        return arg0;
    }

    public void setArg0(UserRegDTO value) {
        this.arg0 = value;
    }

}
