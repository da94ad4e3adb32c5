package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order as includePremiers then includeUser; changing it changes the
 * expected message layout.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSubscribedPortfolios", propOrder = {
    "includePremiers",
    "includeUser"
})
public class GetSubscribedPortfolios {

    // Primitive flags default to false, so an omitted element and an explicit false look the same.
    protected boolean includePremiers;
    protected boolean includeUser;

    /**
     * Gets the value of the includePremiers property.
     * 
     */
    public boolean isIncludePremiers() {
        return includePremiers;
    }

    /**
     * Sets the value of the includePremiers property.
     * 
     */
    public void setIncludePremiers(boolean value) {
        this.includePremiers = value;
    }

    /**
     * Gets the value of the includeUser property.
     * 
     */
    public boolean isIncludeUser() {
        return includeUser;
    }

    /**
     * Sets the value of the includeUser property.
     * 
     */
    public void setIncludeUser(boolean value) {
        this.includeUser = value;
    }

}
