package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for accessCheckResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="accessCheckResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{http://services.galnoza.com/}userRegDTO" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "accessCheckResponse", propOrder = {
    "_return"
})
public class AccessCheckResponse {

    // Named _return because return is a Java keyword; @XmlElement restores the element name
    // "return", and propOrder refers to the field name.
    @XmlElement(name = "return")
    protected UserRegDTO _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link UserRegDTO }
     *     
     */
    public UserRegDTO getReturn() {
        // Null when the response has no return element, which minOccurs 0 allows.
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserRegDTO }
     *     
     */
    public void setReturn(UserRegDTO value) {
        this._return = value;
    }

}
