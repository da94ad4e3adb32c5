/*
 * Holds the SymbolInfoDTO results of the getAllSymbolInfosResponse type, each written as a
 * repeated return element.
 */
package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getAllSymbolInfosResponse", propOrder = {
    "_return"
})
public class GetAllSymbolInfosResponse
{

    @XmlElement(name = "return")
    protected List<SymbolInfoDTO> _return;

    // Makes an empty list on first call, so the result is never null. Callers change this same
    // list, since no setter exists.
    public List<SymbolInfoDTO> getReturn()
    {
        if (_return == null) {
            _return = new ArrayList<SymbolInfoDTO>();
        }
        return this._return;
    }

}
