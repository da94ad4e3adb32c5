package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order as symbolId then modelName.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSymbolTradeLog", propOrder = {
    "symbolId",
    "modelName"
})
public class GetSymbolTradeLog {

    // Primitive long defaults to 0, so an unset symbolId is sent as 0.
    protected long symbolId;
    // Left null unless set; a null value is not written to the message.
    protected String modelName;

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

}
