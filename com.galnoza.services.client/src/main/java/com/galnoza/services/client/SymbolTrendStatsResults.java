package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for symbolTrendStatsResults complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="symbolTrendStatsResults">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="support1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="support2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="support3" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="resistance1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="resistance2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="resistance3" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="reversal" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="trend" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "symbolTrendStatsResults", propOrder = {
    "support1",
    "support2",
    "support3",
    "resistance1",
    "resistance2",
    "resistance3",
    "reversal",
    "trend"
})
public class SymbolTrendStatsResults {

    // Field access binds these fields to elements of the same names. propOrder sets the element
    // order on the wire: the three supports, then the three resistances, then reversal and trend.
    // Moving fields in the class changes nothing, but editing propOrder does. A renamed field must
    // also be renamed there, or the JAXB context fails to build.
    protected String support1;
    // All eight values, price levels included, travel as strings. This class neither parses nor
    // range-checks them.
    protected String support2;
    protected String support3;
    protected String resistance1;
    protected String resistance2;
    protected String resistance3;
    // Optional like every field here: an absent element gives null, and a null is left out on
    // output. Each level must therefore be checked for null on its own.
    protected String reversal;
    protected String trend;

    /**
     * Gets the value of the support1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSupport1() {
        // May return null even when the other levels are set, since each element is independent.
        return support1;
    }

    /**
     * Sets the value of the support1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSupport1(String value) {
        this.support1 = value;
    }

    /**
     * Gets the value of the support2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSupport2() {
        return support2;
    }

    /**
     * Sets the value of the support2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSupport2(String value) {
        this.support2 = value;
    }

    /**
     * Gets the value of the support3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSupport3() {
        return support3;
    }

    /**
     * Sets the value of the support3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSupport3(String value) {
        this.support3 = value;
    }

    /**
     * Gets the value of the resistance1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResistance1() {
        return resistance1;
    }

    /**
     * Sets the value of the resistance1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResistance1(String value) {
        this.resistance1 = value;
    }

    /**
     * Gets the value of the resistance2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResistance2() {
        return resistance2;
    }

    /**
     * Sets the value of the resistance2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResistance2(String value) {
        this.resistance2 = value;
    }

    /**
     * Gets the value of the resistance3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResistance3() {
        return resistance3;
    }

    /**
     * Sets the value of the resistance3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResistance3(String value) {
        this.resistance3 = value;
    }

    /**
     * Gets the value of the reversal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReversal() {
        return reversal;
    }

    /**
     * Sets the value of the reversal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReversal(String value) {
        this.reversal = value;
    }

    /**
     * Gets the value of the trend property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrend() {
        return trend;
    }

    /**
     * Sets the value of the trend property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrend(String value) {
        this.trend = value;
    }

}
