package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper for the setSubscribedList call; the portfolios travel as the single element
 * arg0.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setSubscribedList", propOrder = {
    "arg0"
})
public class SetSubscribedList {

    protected List<PortfolioInfoDTO> arg0;

    /**
     * Gets the value of the arg0 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the arg0 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getArg0().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PortfolioInfoDTO }
     * 
     * 
     */
    public List<PortfolioInfoDTO> getArg0() {
        // Created on first access so callers never get null; an absent list and an empty one look
        // the same.
        if (arg0 == null) {
            arg0 = new ArrayList<PortfolioInfoDTO>();
        }
        return this.arg0;
    }

}
