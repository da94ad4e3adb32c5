package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for portfolioDataDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="portfolioDataDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dayValues" type="{http://services.galnoza.com/}portfolioDayValue" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="portfolioName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portfolioDataDTO", propOrder = {
    "dayValues",
    "portfolioName",
    "id"
})
public class PortfolioDataDTO {

    // Because nillable="true", a null item in the list marshals as an element with xsi:nil="true"
    // instead of being dropped. Such an element unmarshals back to a null item, so readers of the
    // list must allow null entries.
    @XmlElement(nillable = true)
    protected List<PortfolioDayValue> dayValues;
    protected String portfolioName;
    // This is a wrapper Long, not long. Null omits the element, so a missing id stays distinct
    // from 0.
    protected Long id;

    /**
     * Gets the value of the dayValues property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dayValues property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDayValues().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PortfolioDayValue }
     * 
     * 
     */
    public List<PortfolioDayValue> getDayValues() {
        // The list is created on first access, so callers never receive null. A list never touched
        // and an empty list both marshal to no dayValues elements, and both read back as empty.
        if (dayValues == null) {
            dayValues = new ArrayList<PortfolioDayValue>();
        }
        return this.dayValues;
    }

    /**
     * Gets the value of the portfolioName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPortfolioName() {
        return portfolioName;
    }

    /**
     * Sets the value of the portfolioName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPortfolioName(String value) {
        this.portfolioName = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setId(Long value) {
        this.id = value;
    }

}
