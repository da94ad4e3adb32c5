package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for watchListDTO complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="watchListDTO">
 *   &lt;complexContent>
 *     &lt;extension base="{http://services.galnoza.com/}searchableItemDTO">
 *       &lt;sequence>
 *         &lt;element name="creationDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="lastRunTime" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="reportId" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *         &lt;element name="symbols" type="{http://services.galnoza.com/}watchListSymbolDTO" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="watchListNotifyInterval" type="{http://services.galnoza.com/}watchListNotifyInterval" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "watchListDTO", propOrder = {
    "creationDate",
    "lastRunTime",
    "name",
    "reportId",
    "symbols",
    "watchListNotifyInterval"
})
public class WatchListDTO extends SearchableItemDTO {

    // These elements follow those of SearchableItemDTO in the XML, because subclass properties
    // come after superclass ones in a type extension. propOrder lists only this class's own
    // fields.
    protected String creationDate;
    // Boxed Long, not long, because the element is optional. Null means the element was absent, so
    // unboxing without a check can throw NullPointerException.
    protected Long lastRunTime;
    protected String name;
    // Boxed for the same reason as lastRunTime. Null means no value was sent, which is distinct
    // from 0.
    protected Long reportId;
    // Nillable entries arrive as xsi:nil elements and become null items in the list. Iterating
    // code must allow for null elements as well as an empty list.
    @XmlElement(nillable = true)
    protected List<WatchListSymbolDTO> symbols;
    // Written as the enum constant's name in a string-typed element. Null omits the element.
    @XmlSchemaType(name = "string")
    protected WatchListNotifyInterval watchListNotifyInterval;

    /**
     * Gets the value of the creationDate property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCreationDate() {
        return creationDate;
    }

    /**
     * Sets the value of the creationDate property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCreationDate(String value) {
        this.creationDate = value;
    }

    /**
     * Gets the value of the lastRunTime property.
     * 
     * @return possible object is {@link Long }
     * 
     */
    public Long getLastRunTime() {
        return lastRunTime;
    }

    /**
     * Sets the value of the lastRunTime property.
     * 
     * @param value
     *            allowed object is {@link Long }
     * 
     */
    public void setLastRunTime(Long value) {
        this.lastRunTime = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the reportId property.
     * 
     * @return possible object is {@link Long }
     * 
     */
    public Long getReportId() {
        return reportId;
    }

    /**
     * Sets the value of the reportId property.
     * 
     * @param value
     *            allowed object is {@link Long }
     * 
     */
    public void setReportId(Long value) {
        this.reportId = value;
    }

    /**
     * Gets the value of the symbols property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the symbols property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSymbols().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WatchListSymbolDTO }
     * 
     * 
     */
    public List<WatchListSymbolDTO> getSymbols() {
        // Created on first access, so getSymbols never returns null and the returned list is the
        // live one.
        if (symbols == null) {
            symbols = new ArrayList<WatchListSymbolDTO>();
        }
        return this.symbols;
    }

    /**
     * Gets the value of the watchListNotifyInterval property.
     * 
     * @return possible object is {@link WatchListNotifyInterval }
     * 
     */
    public WatchListNotifyInterval getWatchListNotifyInterval() {
        return watchListNotifyInterval;
    }

    /**
     * Sets the value of the watchListNotifyInterval property.
     * 
     * @param value
     *            allowed object is {@link WatchListNotifyInterval }
     * 
     */
    public void setWatchListNotifyInterval(WatchListNotifyInterval value) {
        this.watchListNotifyInterval = value;
    }

}
