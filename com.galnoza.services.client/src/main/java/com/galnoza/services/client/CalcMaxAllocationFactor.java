package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for calcMaxAllocationFactor complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="calcMaxAllocationFactor">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="arg0" type="{http://services.galnoza.com/}portfolioInfoDTO" minOccurs="0"/>
 *         &lt;element name="arg1" type="{http://services.galnoza.com/}portfolioSymbolDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calcMaxAllocationFactor", propOrder = {
    "arg0",
    "arg1"
})
public class CalcMaxAllocationFactor {

    // arg0 is optional and may be null after unmarshalling. arg1 repeats once per
    // PortfolioSymbolDTO in list order, and sends no elements when empty.
    protected PortfolioInfoDTO arg0;
    protected List<PortfolioSymbolDTO> arg1;

    /**
     * Gets the value of the arg0 property.
     * 
     * @return
     *     possible object is
     *     {@link PortfolioInfoDTO }
     *     
     */
    public PortfolioInfoDTO getArg0() {
        return arg0;
    }

    /**
     * Sets the value of the arg0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link PortfolioInfoDTO }
     *     
     */
    public void setArg0(PortfolioInfoDTO value) {
        this.arg0 = value;
    }

    /**
     * Gets the value of the arg1 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the arg1 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getArg1().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PortfolioSymbolDTO }
     * 
     * 
     */
    public List<PortfolioSymbolDTO> getArg1() {
        // Lazy creation means a message without arg1 elements still yields an empty list, not
        // null. The same list is returned on every call, so changes made through it are exactly
        // what gets marshalled.
        if (arg1 == null) {
            arg1 = new ArrayList<PortfolioSymbolDTO>();
        }
        return this.arg1;
    }

}
