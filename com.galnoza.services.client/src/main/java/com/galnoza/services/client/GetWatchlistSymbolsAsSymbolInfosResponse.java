/*
 * Carries the reply of the watchlist symbols call: its repeated unqualified "return" elements
 * unmarshal into one list of SymbolInfoDTO values through field access.
 */
package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getWatchlistSymbolsAsSymbolInfosResponse", propOrder = {
    "_return"
})
public class GetWatchlistSymbolsAsSymbolInfosResponse {

    @XmlElement(name = "return")
    protected List<SymbolInfoDTO> _return;

    // Creates the list on first access, so callers always get a non-null live list and, with no
    // setter, add to it in place.
    public List<SymbolInfoDTO> getReturn() {
        if (_return == null) {
            _return = new ArrayList<SymbolInfoDTO>();
        }
        return this._return;
    }

}
