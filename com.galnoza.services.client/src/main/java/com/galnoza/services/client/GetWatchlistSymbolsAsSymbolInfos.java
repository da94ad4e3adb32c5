package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds watchlistids directly, so a never-touched list is marshalled as no elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getWatchlistSymbolsAsSymbolInfos", propOrder = {
    "watchlistids"
})
public class GetWatchlistSymbolsAsSymbolInfos {

    // Type is given explicitly because the list's element type is erased at runtime; each id
    // becomes one watchlistids element.
    @XmlElement(type = Long.class)
    protected List<Long> watchlistids;

    /**
     * Gets the value of the watchlistids property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the watchlistids property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWatchlistids().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Long }
     * 
     * 
     */
    public List<Long> getWatchlistids() {
        // Never returns null; the list is created on first access and kept for later calls.
        if (watchlistids == null) {
            watchlistids = new ArrayList<Long>();
        }
        return this.watchlistids;
    }

}
