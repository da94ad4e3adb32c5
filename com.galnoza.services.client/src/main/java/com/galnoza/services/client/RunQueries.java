package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for runQueries complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * <&#64;lt;complexType name="runQueries">
 *   &#64;lt;complexContent>
 *     &#64;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &#64;lt;sequence>
 *         &#64;lt;element name="arg0" type="{http://www.w3.org/2001/XMLSchema}long" maxOccurs="unbounded" minOccurs="0"/>
 *       &#64;lt;/sequence>
 *     &#64;lt;/restriction>
 *   &#64;lt;/complexContent>
 * &#64;lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runQueries", propOrder = {
    "arg0"
})
public class RunQueries {

    // Each list entry becomes its own arg0 element typed as xs:long. The field is reached
    // directly, so a null or empty list sends no arg0 elements, which the schema allows.
    @XmlElement(type = Long.class)
    protected List<Long> arg0;

    /**
     * Gets the value of the arg0 property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the arg0 property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getArg0().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Long }
     *
     * @return always non-null
     */
    public List<Long> getArg0() {
        // The getter never returns null. Add ids through the returned list, since no setter
        // exists.
        if (arg0 == null) {
            arg0 = new ArrayList<Long>();
        }
        return this.arg0;
    }

}
