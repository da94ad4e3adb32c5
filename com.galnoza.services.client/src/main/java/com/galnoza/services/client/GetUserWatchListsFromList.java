package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds arg0 directly, so a list that was never touched is marshalled as no elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUserWatchListsFromList", propOrder = {
    "arg0"
})
public class GetUserWatchListsFromList {

    // Type is given explicitly because the list's element type is erased at runtime; each value
    // becomes one arg0 element.
    @XmlElement(type = Long.class)
    protected List<Long> arg0;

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
        // Never returns null; the list is created on first access so callers can add ids at once.
        if (arg0 == null) {
            arg0 = new ArrayList<Long>();
        }
        return this.arg0;
    }

}
