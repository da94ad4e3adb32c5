package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for allocateUserPortfolios complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="allocateUserPortfolios">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="arg0" type="{http://www.w3.org/2001/XMLSchema}long" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="runStats" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "allocateUserPortfolios", propOrder = {
    "arg0",
    "runStats"
})
public class AllocateUserPortfolios {

    // @XmlElement(type = Long.class) fixes the item type for the unbounded arg0 list. Each id
    // becomes its own repeated <arg0> element, and an empty list sends none.
    @XmlElement(type = Long.class)
    protected List<Long> arg0;
    protected boolean runStats;

    /**
     * Gets the value of the arg0 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the arg0 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getArg0().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Long }
     * 
     * 
     */
    public List<Long> getArg0() {
        // Created lazily so callers never see null. Mutate the returned list in place, because
        // there is no setter. Null items are not rejected here.
        if (arg0 == null) {
            arg0 = new ArrayList<Long>();
        }
        return this.arg0;
    }

    /**
     * Gets the value of the runStats property.
     * 
     */
    public boolean isRunStats() {
        return runStats;
    }

    /**
     * Sets the value of the runStats property.
     * 
     */
    public void setRunStats(boolean value) {
        this.runStats = value;
    }

}
