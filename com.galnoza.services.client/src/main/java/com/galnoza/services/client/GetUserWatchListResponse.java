package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds _return directly, bypassing the accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUserWatchListResponse", propOrder = {
    "_return"
})
public class GetUserWatchListResponse {

    // Carries a single WatchListDTO, not a list as in the plural watch list responses.
    @XmlElement(name = "return")
    protected WatchListDTO _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link WatchListDTO }
     *     
     */
    public WatchListDTO getReturn() {
        // May return null when no return element was present.
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link WatchListDTO }
     *     
     */
    public void setReturn(WatchListDTO value) {
        this._return = value;
    }

}
