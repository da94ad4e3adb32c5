package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds _return directly, bypassing the accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUserClientConfigResponse", propOrder = {
    "_return"
})
public class GetUserClientConfigResponse {

    // The element is named return on the wire; the underscore only avoids the Java keyword.
    @XmlElement(name = "return")
    protected UserClientConfig _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link UserClientConfig }
     *     
     */
    public UserClientConfig getReturn() {
        // May return null when no return element was present.
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserClientConfig }
     *     
     */
    public void setReturn(UserClientConfig value) {
        this._return = value;
    }

}
