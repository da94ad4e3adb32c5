package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder is not alphabetical here, and the element order must still match the schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "symbolReturnsDTO", propOrder = {
    "symbolName",
    "securityName",
    "modelName",
    "stats",
    "symbolId"
})
public class SymbolReturnsDTO {

    protected String symbolName;
    protected String securityName;
    protected String modelName;
    // May be null when the server sends no statistics.
    protected SymbolReturnsStats stats;
    // Primitive long: an absent element reads as 0, so 0 cannot be told from missing.
    protected long symbolId;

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
     * Gets the value of the stats property.
     * 
     * @return
     *     possible object is
     *     {@link SymbolReturnsStats }
     *     
     */
    public SymbolReturnsStats getStats() {
        return stats;
    }

    /**
     * Sets the value of the stats property.
     * 
     * @param value
     *     allowed object is
     *     {@link SymbolReturnsStats }
     *     
     */
    public void setStats(SymbolReturnsStats value) {
        this.stats = value;
    }

    /**
     * Gets the value of the symbolId property.
     * 
     */
    public long getSymbolId() {
        return symbolId;
    }

    /**
     * Sets the value of the symbolId property.
     * 
     */
    public void setSymbolId(long value) {
        this.symbolId = value;
    }

}
