package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes _return directly, so the lazy list creation in
 * getReturn plays no part in marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getReportsResponse", propOrder = {
    "_return"
})
public class GetReportsResponse {

    // The wire element is named return, a Java keyword, which is why the field carries a leading
    // underscore.
    @XmlElement(name = "return")
    protected List<ReportDTO> _return;

    /**
     * Gets the value of the return property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the return property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReturn().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ReportDTO }
     * 
     * 
     */
    public List<ReportDTO> getReturn() {
        // Never returns null, so callers cannot tell an absent return element from an empty list.
        if (_return == null) {
            _return = new ArrayList<ReportDTO>();
        }
        return this._return;
    }

}
