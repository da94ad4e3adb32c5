/*
 * Carries the config names returned for getAllConfigNamesResponse as a list of strings, one
 * repeated return element each.
 */
package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getAllConfigNamesResponse", propOrder = {
    "_return"
})
public class GetAllConfigNamesResponse
{

    @XmlElement(name = "return")
    protected List<String> _return;

    // Creates an empty list lazily so this never returns null. Items are added to the returned
    // live list, since no setter exists.
    public List<String> getReturn()
    {
        if (_return == null) {
            _return = new ArrayList<String>();
        }
        return this._return;
    }

}
