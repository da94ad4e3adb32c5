package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for revertFromSnapshot complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * <&#64;lt;complexType name="revertFromSnapshot">
 *   &#64;lt;complexContent>
 *     &#64;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &#64;lt;sequence>
 *         &#64;lt;element name="arg0" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *       &#64;lt;/sequence>
 *     &#64;lt;/restriction>
 *   &#64;lt;/complexContent>
 * &#64;lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "revertFromSnapshot", propOrder = {
    "arg0"
})
public class RevertFromSnapshot {

    // This is a primitive long and a required element. It is always sent, as 0 if never set, so no
    // value can mean "absent".
    protected long arg0;

    /**
     * Gets the value of the arg0 property.
     */
    public long getArg0() {
        return arg0;
    }

    /**
     * Sets the value of the arg0 property.
     */
    public void setArg0(long value) {
        this.arg0 = value;
    }

}
