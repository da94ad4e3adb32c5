package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for watchListSymbolDTO complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="watchListSymbolDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="modelName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="symbol" type="{http://services.galnoza.com/}symbolInfoDTO" minOccurs="0"/>
 *         &lt;element name="triggers" type="{http://services.galnoza.com/}watchListTriggerDTO" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "watchListSymbolDTO", propOrder = {
    "id",
    "modelName",
    "symbol",
    "triggers"
})
public class WatchListSymbolDTO {

    // Primitive because the schema makes id required. An unset id is 0 and is still marshalled, so
    // 0 cannot be told apart from "not set".
    protected long id;
    protected String modelName;
    // Optional element. Null here means no symbol was sent, and the element is omitted on output.
    protected SymbolInfoDTO symbol;
    // The list may hold null entries from xsi:nil elements, and the list itself is lazily created
    // by getTriggers.
    @XmlElement(nillable = true)
    protected List<WatchListTriggerDTO> triggers;

    /**
     * Gets the value of the id property.
     * 
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(long value) {
        this.id = value;
    }

    /**
     * Gets the value of the modelName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Sets the value of the modelName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setModelName(String value) {
        this.modelName = value;
    }

    /**
     * Gets the value of the symbol property.
     * 
     * @return possible object is {@link SymbolInfoDTO }
     * 
     */
    public SymbolInfoDTO getSymbol() {
        return symbol;
    }

    /**
     * Sets the value of the symbol property.
     * 
     * @param value
     *            allowed object is {@link SymbolInfoDTO }
     * 
     */
    public void setSymbol(SymbolInfoDTO value) {
        this.symbol = value;
    }

    /**
     * Gets the value of the triggers property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the triggers property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTriggers().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WatchListTriggerDTO }
     * 
     * 
     */
    public List<WatchListTriggerDTO> getTriggers() {
        // Never returns null. Additions to the returned list are marshalled with this object, and
        // there is no setter to replace it.
        if (triggers == null) {
            triggers = new ArrayList<WatchListTriggerDTO>();
        }
        return this.triggers;
    }

}
