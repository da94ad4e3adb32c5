package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for searchableItemDTO complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * <&#64;lt;complexType name="searchableItemDTO">
 *   &#64;lt;complexContent>
 *     &#64;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &#64;lt;sequence>
 *         &#64;lt;element name="displayData" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &#64;lt;element name="displayName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &#64;lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *       &#64;lt;/sequence>
 *     &#64;lt;/restriction>
 *   &#64;lt;/complexContent>
 * &#64;lt;/complexType>
 * </pre>
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "searchableItemDTO", propOrder = {
    "displayData",
    "displayName",
    "id"
})
@XmlSeeAlso({
    // Listing PortfolioInfoDTO here makes JAXB bind that class whenever it binds this one, without
    // each operation naming it.
    PortfolioInfoDTO.class
})
public class SearchableItemDTO {

    // Both strings are optional elements. Null leaves them out, and absent elements read back as
    // null.
    protected String displayData;
    protected String displayName;
    // id is a primitive long and a required element. It is always sent, as 0 when never set, so a
    // new item and one with id 0 look identical on the wire.
    protected long id;

    /**
     * Gets the value of the displayData property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDisplayData() {
        return displayData;
    }

    /**
     * Sets the value of the displayData property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDisplayData(String value) {
        this.displayData = value;
    }

    /**
     * Gets the value of the displayName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the value of the displayName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDisplayName(String value) {
        this.displayName = value;
    }

    /**
     * Gets the value of the id property.
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     */
    public void setId(long value) {
        this.id = value;
    }

}
