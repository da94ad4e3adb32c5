package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order as symbolId, modelName, startDate, endDate; reordering fields
 * in the class does not change it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSymbolData", propOrder = {
    "symbolId",
    "modelName",
    "startDate",
    "endDate"
})
public class GetSymbolData {

    // Primitive long defaults to 0, so an unset symbolId is sent as 0 rather than omitted.
    protected long symbolId;
    protected String modelName;
    // The dates travel as plain strings; no format is parsed or checked in this class.
    protected String startDate;
    // Left null unless set; a null string field is not written to the message.
    protected String endDate;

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

    /**
     * Gets the value of the modelName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Sets the value of the modelName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModelName(String value) {
        this.modelName = value;
    }

    /**
     * Gets the value of the startDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * Sets the value of the startDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStartDate(String value) {
        this.startDate = value;
    }

    /**
     * Gets the value of the endDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * Sets the value of the endDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEndDate(String value) {
        this.endDate = value;
    }

}
