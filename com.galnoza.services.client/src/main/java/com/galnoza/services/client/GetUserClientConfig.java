package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The single parameter is bound as arg0 in propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUserClientConfig", propOrder = {
    "arg0"
})
public class GetUserClientConfig {

    // Left null unless set; a null arg0 is not written to the message.
    protected String arg0;

    /**
     * Gets the value of the arg0 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getArg0() {
        return arg0;
    }

    /**
     * Sets the value of the arg0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setArg0(String value) {
        this.arg0 = value;
    }

}
