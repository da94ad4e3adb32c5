/*
 * Holds the String result of the resend-activation call under a return element.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response wrapper of ModeratorServices.resendActivationEmail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "resendActivationEmailResponse", propOrder = {
    "_return"
})
public class ResendActivationEmailResponse {

    // The element name is return, which Java reserves. If the element is absent, the field stays
    // null.
    @XmlElement(name = "return")
    protected String _return;

    public String getReturn() {
        return _return;
    }

    public void setReturn(String value) {
        this._return = value;
    }

}
