/*
 * Holds a list of long ids, sent as repeated arg0 elements of the removeWatchList XML type.
 */
package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "removeWatchList", propOrder = { "arg0" })
public class RemoveWatchList {

    @XmlElement(type = Long.class)
    protected List<Long> arg0;

    // Creates the list lazily and returns the same live list, so callers add ids to it instead of
    // using a setter.
    public List<Long> getArg0() {
        if (arg0 == null) {
            arg0 = new ArrayList<Long>();
        }
        return this.arg0;
    }

}
