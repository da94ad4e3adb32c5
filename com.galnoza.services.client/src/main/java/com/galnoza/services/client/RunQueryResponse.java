package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for runQueryResponse complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * <&#64;lt;complexType name="runQueryResponse">
 *   &#64;lt;complexContent>
 *     &#64;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &#64;lt;sequence>
 *         &#64;lt;element name="return" type="{http://services.galnoza.com/}symbolInfoDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &#64;lt;/sequence>
 *     &#64;lt;/restriction>
 *   &#64;lt;/complexContent>
 * &#64;lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runQueryResponse", propOrder = {
    "_return"
})
public class RunQueryResponse {

    // return is a Java keyword, so the field is named _return, and name maps it back to the return
    // element. propOrder lists the field name, so both names must change together.
    @XmlElement(name = "return")
    protected List<SymbolInfoDTO> _return;

    /**
     * Gets the value of the return property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the return property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReturn().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SymbolInfoDTO }
     *
     * @return always non-null
     */
    public List<SymbolInfoDTO> getReturn() {
        // An absent return element and an empty one both reach callers as an empty list. Entries
        // added to the returned list are marshalled.
        if (_return == null) {
            _return = new ArrayList<SymbolInfoDTO>();
        }
        return this._return;
    }

}
