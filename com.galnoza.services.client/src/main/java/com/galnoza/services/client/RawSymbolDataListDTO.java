/*
 * Groups the data entries for one symbol id for XML transfer; JAXB fills the fields directly.
 */
package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rawSymbolDataListDTO", propOrder = { "symbolId", "symbolData" })
public class RawSymbolDataListDTO {

   protected long symbolId;
    // nillable lets null entries in the list travel as nil elements rather than being dropped.
    @XmlElement(nillable = true)
    protected List<DefaultSymbolData> symbolData;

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

    // Creates the list on the first call and returns the live list, so callers add entries through
    // it, since there is no setter.
    public List<DefaultSymbolData> getSymbolData() {
        if (symbolData == null) {
            symbolData = new ArrayList<DefaultSymbolData>();
        }
        return this.symbolData;
    }

}
