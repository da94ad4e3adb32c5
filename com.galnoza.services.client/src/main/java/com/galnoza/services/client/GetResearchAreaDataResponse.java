package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds _return directly; the setter is not used during unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getResearchAreaDataResponse", propOrder = {
    "_return"
})
public class GetResearchAreaDataResponse {

    // The element is named return on the wire; the underscore only avoids the Java keyword.
    @XmlElement(name = "return")
    protected ResearchAreaDTO _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link ResearchAreaDTO }
     *     
     */
    public ResearchAreaDTO getReturn() {
        // May return null when the response carried no return element.
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link ResearchAreaDTO }
     *     
     */
    public void setReturn(ResearchAreaDTO value) {
        this._return = value;
    }

}
