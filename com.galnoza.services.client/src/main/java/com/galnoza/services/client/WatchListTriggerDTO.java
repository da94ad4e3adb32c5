package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for watchListTriggerDTO complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="watchListTriggerDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="lastValue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="mutualFund" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="operator" type="{http://services.galnoza.com/}queryOperator" minOccurs="0"/>
 *         &lt;element name="symbolModel" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="symbolName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="symbolSecName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="symbolStatsKey" type="{http://services.galnoza.com/}symbolStatsKeys" minOccurs="0"/>
 *         &lt;element name="symbold" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="tripValue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="tripped" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "watchListTriggerDTO", propOrder = {
    "lastValue",
    "mutualFund",
    "operator",
    "symbolModel",
    "symbolName",
    "symbolSecName",
    "symbolStatsKey",
    "symbold",
    "tripValue",
    "tripped"
})
public class WatchListTriggerDTO {

    // Field access means JAXB ignores the accessors. Element order comes from propOrder, which
    // must list every field here.
    protected String lastValue;
    // Primitive because the schema makes this element required. It defaults to false and is always
    // marshalled.
    protected boolean mutualFund;
    // Enum written by constant name. Null omits the element.
    @XmlSchemaType(name = "string")
    protected QueryOperator operator;
    protected String symbolModel;
    protected String symbolName;
    protected String symbolSecName;
    // Enum written by constant name. Null omits the element.
    @XmlSchemaType(name = "string")
    protected SymbolStatsKeys symbolStatsKey;
    // Required long, defaulting to 0 and always marshalled. The field name is also the wire
    // element name "symbold", so renaming the field changes the XML.
    protected long symbold;
    protected String tripValue;
    // Required boolean, defaulting to false and always written, so the receiver always sees a
    // value.
    protected boolean tripped;

    /**
     * Gets the value of the lastValue property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLastValue() {
        return lastValue;
    }

    /**
     * Sets the value of the lastValue property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setLastValue(String value) {
        this.lastValue = value;
    }

    /**
     * Gets the value of the mutualFund property.
     * 
     */
    public boolean isMutualFund() {
        // Boolean getters use the "is" prefix, matching JavaBeans rules for primitive booleans.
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
     * Gets the value of the operator property.
     * 
     * @return possible object is {@link QueryOperator }
     * 
     */
    public QueryOperator getOperator() {
        return operator;
    }

    /**
     * Sets the value of the operator property.
     * 
     * @param value
     *            allowed object is {@link QueryOperator }
     * 
     */
    public void setOperator(QueryOperator value) {
        this.operator = value;
    }

    /**
     * Gets the value of the symbolModel property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSymbolModel() {
        return symbolModel;
    }

    /**
     * Sets the value of the symbolModel property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSymbolModel(String value) {
        this.symbolModel = value;
    }

    /**
     * Gets the value of the symbolName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSymbolName() {
        return symbolName;
    }

    /**
     * Sets the value of the symbolName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSymbolName(String value) {
        this.symbolName = value;
    }

    /**
     * Gets the value of the symbolSecName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSymbolSecName() {
        return symbolSecName;
    }

    /**
     * Sets the value of the symbolSecName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSymbolSecName(String value) {
        this.symbolSecName = value;
    }

    /**
     * Gets the value of the symbolStatsKey property.
     * 
     * @return possible object is {@link SymbolStatsKeys }
     * 
     */
    public SymbolStatsKeys getSymbolStatsKey() {
        return symbolStatsKey;
    }

    /**
     * Sets the value of the symbolStatsKey property.
     * 
     * @param value
     *            allowed object is {@link SymbolStatsKeys }
     * 
     */
    public void setSymbolStatsKey(SymbolStatsKeys value) {
        this.symbolStatsKey = value;
    }

    /**
     * Gets the value of the symbold property.
     * 
     */
    public long getSymbold() {
        return symbold;
    }

    /**
     * Sets the value of the symbold property.
     * 
     */
    public void setSymbold(long value) {
        this.symbold = value;
    }

    /**
     * Gets the value of the tripValue property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTripValue() {
        return tripValue;
    }

    /**
     * Sets the value of the tripValue property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTripValue(String value) {
        this.tripValue = value;
    }

    /**
     * Gets the value of the tripped property.
     * 
     */
    public boolean isTripped() {
        return tripped;
    }

    /**
     * Sets the value of the tripped property.
     * 
     */
    public void setTripped(boolean value) {
        this.tripped = value;
    }

}
