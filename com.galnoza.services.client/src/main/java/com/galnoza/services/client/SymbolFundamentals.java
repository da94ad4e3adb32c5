package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every value is a String as sent by the server; nothing here parses or checks it, so callers must
 * parse numbers themselves and handle null or empty text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "symbolFundamentals", propOrder = {
    "capitalization",
    "dividend",
    "dividendYield",
    "eps",
    "exdivdate",
    "hlrange",
    "lastPrice",
    "open",
    "peratio",
    "volume",
    "wk52Lhrange"
})
public class SymbolFundamentals {

    protected String capitalization;
    protected String dividend;
    protected String dividendYield;
    protected String eps;
    // A plain string, not a date type, so no format is enforced when reading or writing it.
    protected String exdivdate;
    protected String hlrange;
    // Price, open and volume are text, and any arithmetic needs parsing first, which may fail on
    // empty or formatted input.
    protected String lastPrice;
    protected String open;
    protected String peratio;
    protected String volume;
    // The wire name is all lower case, and XML names are case sensitive, so this attribute must
    // stay in step with the schema.
    @XmlElement(name = "wk52lhrange")
    protected String wk52Lhrange;

    /**
     * Gets the value of the capitalization property.
     * 
     */
    public String getCapitalization() {
        return capitalization;
    }

    /**
     * Sets the value of the capitalization property.
     * 
     */
    public void setCapitalization(String value) {
        this.capitalization = value;
    }

    /**
     * Gets the value of the dividend property.
     * 
     */
    public String getDividend() {
        return dividend;
    }

    /**
     * Sets the value of the dividend property.
     * 
     */
    public void setDividend(String value) {
        this.dividend = value;
    }

    /**
     * Gets the value of the dividendYield property.
     * 
     */
    public String getDividendYield() {
        return dividendYield;
    }

    /**
     * Sets the value of the dividendYield property.
     * 
     */
    public void setDividendYield(String value) {
        this.dividendYield = value;
    }

    /**
     * Gets the value of the eps property.
     * 
     */
    public String getEps() {
        return eps;
    }

    /**
     * Sets the value of the eps property.
     * 
     */
    public void setEps(String value) {
        this.eps = value;
    }

    /**
     * Gets the value of the exdivdate property.
     * 
     */
    public String getExdivdate() {
        return exdivdate;
    }

    /**
     * Sets the value of the exdivdate property.
     * 
     */
    public void setExdivdate(String value) {
        this.exdivdate = value;
    }

    /**
     * Gets the value of the hlrange property.
     * 
     */
    public String getHlrange() {
        return hlrange;
    }

    /**
     * Sets the value of the hlrange property.
     * 
     */
    public void setHlrange(String value) {
        this.hlrange = value;
    }

    /**
     * Gets the value of the lastPrice property.
     * 
     */
    public String getLastPrice() {
        return lastPrice;
    }

    /**
     * Sets the value of the lastPrice property.
     * 
     */
    public void setLastPrice(String value) {
        this.lastPrice = value;
    }

    /**
     * Gets the value of the open property.
     * 
     */
    public String getOpen() {
        return open;
    }

    /**
     * Sets the value of the open property.
     * 
     */
    public void setOpen(String value) {
        this.open = value;
    }

    /**
     * Gets the value of the peratio property.
     * 
     */
    public String getPeratio() {
        return peratio;
    }

    /**
     * Sets the value of the peratio property.
     * 
     */
    public void setPeratio(String value) {
        this.peratio = value;
    }

    /**
     * Gets the value of the volume property.
     * 
     */
    public String getVolume() {
        return volume;
    }

    /**
     * Sets the value of the volume property.
     * 
     */
    public void setVolume(String value) {
        this.volume = value;
    }

    /**
     * Gets the value of the wk52Lhrange property.
     * 
     */
    public String getWk52Lhrange() {
        return wk52Lhrange;
    }

    /**
     * Sets the value of the wk52Lhrange property.
     * 
     */
    public void setWk52Lhrange(String value) {
        this.wk52Lhrange = value;
    }

}
