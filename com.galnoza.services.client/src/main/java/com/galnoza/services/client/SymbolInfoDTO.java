package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Inherited SearchableItemDTO elements are written before these; propOrder lists only the fields
 * declared here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "symbolInfoDTO", propOrder = {
    "container",
    "fundamentals",
    "lastLoadDate",
    "modelName",
    "mutualFund",
    "securityName",
    "stale",
    "support",
    "symbolName",
    "symbolStats",
    "trendStats"
})
public class SymbolInfoDTO
    extends SearchableItemDTO
{

    protected String container;
    // Nested objects may be null when the server omits them; check before reading their fields.
    protected SymbolFundamentals fundamentals;
    // Kept as text, so its format is whatever the server sends.
    protected String lastLoadDate;
    protected String modelName;
    // Primitive booleans: an absent element reads as false and the field is always written, so
    // missing cannot be told from false.
    protected boolean mutualFund;
    protected String securityName;
    // Same primitive rule: if the element is absent, stale defaults to false.
    protected boolean stale;
    protected String support;
    protected String symbolName;
    protected SymbolStats symbolStats;
    protected SymbolTrendStatsResults trendStats;

    /**
     * Gets the value of the container property.
     * 
     */
    public String getContainer() {
        return container;
    }

    /**
     * Sets the value of the container property.
     * 
     */
    public void setContainer(String value) {
        this.container = value;
    }

    /**
     * Gets the value of the fundamentals property.
     * 
     * @return
     *     possible object is
     *     {@link SymbolFundamentals }
     *     
     */
    public SymbolFundamentals getFundamentals() {
        return fundamentals;
    }

    /**
     * Sets the value of the fundamentals property.
     * 
     * @param value
     *     allowed object is
     *     {@link SymbolFundamentals }
     *     
     */
    public void setFundamentals(SymbolFundamentals value) {
        this.fundamentals = value;
    }

    /**
     * Gets the value of the lastLoadDate property.
     * 
     */
    public String getLastLoadDate() {
        return lastLoadDate;
    }

    /**
     * Sets the value of the lastLoadDate property.
     * 
     */
    public void setLastLoadDate(String value) {
        this.lastLoadDate = value;
    }

    /**
     * Gets the value of the modelName property.
     * 
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Sets the value of the modelName property.
     * 
     */
    public void setModelName(String value) {
        this.modelName = value;
    }

    /**
     * Gets the value of the mutualFund property.
     * 
     */
    public boolean isMutualFund() {
        return mutualFund;
    }

    /**
     * Sets the value of the mutualFund property.
     * 
     */
    public void setMutualFund(boolean value) {
        this.mutualFund = value;
    }

    /**
     * Gets the value of the securityName property.
     * 
     */
    public String getSecurityName() {
        return securityName;
    }

    /**
     * Sets the value of the securityName property.
     * 
     */
    public void setSecurityName(String value) {
        this.securityName = value;
    }

    /**
     * Gets the value of the stale property.
     * 
     */
    public boolean isStale() {
        return stale;
    }

    /**
     * Sets the value of the stale property.
     * 
     */
    public void setStale(boolean value) {
        this.stale = value;
    }

    /**
     * Gets the value of the support property.
     * 
     */
    public String getSupport() {
        return support;
    }

    /**
     * Sets the value of the support property.
     * 
     */
    public void setSupport(String value) {
        this.support = value;
    }

    /**
     * Gets the value of the symbolName property.
     * 
     */
    public String getSymbolName() {
        return symbolName;
    }

    /**
     * Sets the value of the symbolName property.
     * 
     */
    public void setSymbolName(String value) {
        this.symbolName = value;
    }

    /**
     * Gets the value of the symbolStats property.
     * 
     * @return
     *     possible object is
     *     {@link SymbolStats }
     *     
     */
    public SymbolStats getSymbolStats() {
        return symbolStats;
    }

    /**
     * Sets the value of the symbolStats property.
     * 
     * @param value
     *     allowed object is
     *     {@link SymbolStats }
     *     
     */
    public void setSymbolStats(SymbolStats value) {
        this.symbolStats = value;
    }

    /**
     * Gets the value of the trendStats property.
     * 
     * @return
     *     possible object is
     *     {@link SymbolTrendStatsResults }
     *     
     */
    public SymbolTrendStatsResults getTrendStats() {
        return trendStats;
    }

    /**
     * Sets the value of the trendStats property.
     * 
     * @param value
     *     allowed object is
     *     {@link SymbolTrendStatsResults }
     *     
     */
    public void setTrendStats(SymbolTrendStatsResults value) {
        this.trendStats = value;
    }

}
