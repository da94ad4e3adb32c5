/*
 * Holds a list of strings, sent as repeated arg0 elements of the removeUserClientConfig XML type.
 */
package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "removeUserClientConfig", propOrder =
    {
        "arg0"
    })
public class RemoveUserClientConfig {

    protected List<String> arg0;

    // Lazily creates and returns the live list; callers add strings to it, since no setter exists.
    public List<String> getArg0() {
        if (arg0 == null) {
            arg0 = new ArrayList<String>();
        }
        return this.arg0;
    }

}
