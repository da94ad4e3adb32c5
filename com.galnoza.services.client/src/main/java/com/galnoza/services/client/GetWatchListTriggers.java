package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The single parameter is bound as arg0 in propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getWatchListTriggers", propOrder = {
    "arg0"
})
public class GetWatchListTriggers {

    // Primitive long defaults to 0 when never set.
    protected long arg0;

    /**
     * Gets the value of the arg0 property.
     * 
     */
    public long getArg0() {
        return arg0;
    }

    /**
     * Sets the value of the arg0 property.
     * 
     */
    public void setArg0(long value) {
        this.arg0 = value;
    }

}
