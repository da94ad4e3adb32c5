package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order as modelNames, ids, includeSymbolStats, includeFundamentals, so both
 * repeated lists come before the flags.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSymbolInfo", propOrder = {
    "modelNames",
    "ids",
    "includeSymbolStats",
    "includeFundamentals"
})
public class GetSymbolInfo {

    // Each name is sent as its own repeated modelNames element; a null or empty list sends none.
    protected List<String> modelNames;
    // Type is given explicitly because the list's element type is erased at runtime.
    @XmlElement(type = Long.class)
    protected List<Long> ids;
    // Both flags are primitive and default to false, so leaving them unset is the same as asking
    // for false.
    protected boolean includeSymbolStats;
    protected boolean includeFundamentals;

    /**
     * Gets the value of the modelNames property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the modelNames property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getModelNames().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getModelNames() {
        // Never returns null; the list is created on first access and kept.
        if (modelNames == null) {
            modelNames = new ArrayList<String>();
        }
        return this.modelNames;
    }

    /**
     * Gets the value of the ids property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ids property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIds().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Long }
     * 
     * 
     */
    public List<Long> getIds() {
        // Same lazy creation as modelNames, so ids can be filled with add calls directly.
        if (ids == null) {
            ids = new ArrayList<Long>();
        }
        return this.ids;
    }

    /**
     * Gets the value of the includeSymbolStats property.
     * 
     */
    public boolean isIncludeSymbolStats() {
        return includeSymbolStats;
    }

    /**
     * Sets the value of the includeSymbolStats property.
     * 
     */
    public void setIncludeSymbolStats(boolean value) {
        this.includeSymbolStats = value;
    }

    /**
     * Gets the value of the includeFundamentals property.
     * 
     */
    public boolean isIncludeFundamentals() {
        return includeFundamentals;
    }

    /**
     * Sets the value of the includeFundamentals property.
     * 
     */
    public void setIncludeFundamentals(boolean value) {
        this.includeFundamentals = value;
    }

}
