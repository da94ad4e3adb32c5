package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds _return directly; marshalling a never-touched list writes no elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSymbolInfoResponse", propOrder = {
    "_return"
})
public class GetSymbolInfoResponse {

    // Each SymbolInfoDTO becomes one repeated return element.
    @XmlElement(name = "return")
    protected List<SymbolInfoDTO> _return;

    /**
     * Gets the value of the return property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the return property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReturn().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SymbolInfoDTO }
     * 
     * 
     */
    public List<SymbolInfoDTO> getReturn() {
        // Never returns null, so an empty response and a missing return element look the same.
        if (_return == null) {
            _return = new ArrayList<SymbolInfoDTO>();
        }
        return this._return;
    }

}
