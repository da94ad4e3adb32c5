package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds arg0 directly; propOrder must list every bound field, so renaming arg0 means
 * updating it here too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getResearchAreaData", propOrder = {
    "arg0"
})
public class GetResearchAreaData {

    // The schema declares this element as xs:string even though the Java type is HumaCacheKey.
    @XmlSchemaType(name = "string")
    protected HumaCacheKey arg0;

    /**
     * Gets the value of the arg0 property.
     * 
     * @return
     *     possible object is
     *     {@link HumaCacheKey }
     *     
     */
    public HumaCacheKey getArg0() {
        return arg0;
    }

    /**
     * Sets the value of the arg0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link HumaCacheKey }
     *     
     */
    public void setArg0(HumaCacheKey value) {
        this.arg0 = value;
    }

}
