/*
 * Request wrapper for marking messages delivered: a list of Long values and a string, written as
 * repeated arg0 elements followed by one arg1.
 */
package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "markMessagesDelivered", propOrder = {
    "arg0",
    "arg1"
})
public class MarkMessagesDelivered {

    // Each Long in the list becomes its own arg0 element, so an empty list sends none. The list is
    // created lazily by getArg0 and has no setter, so callers add to it in place.
    @XmlElement(type = Long.class)
    protected List<Long> arg0;
    protected String arg1;

    public List<Long> getArg0() {
        if (arg0 == null) {
            arg0 = new ArrayList<Long>();
        }
        return this.arg0;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String value) {
        this.arg1 = value;
    }

}
