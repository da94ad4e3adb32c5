package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for portfolioPermissions.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="portfolioPermissions">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="READ_ONLY"/>
 *     &lt;enumeration value="READ_WRITE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "portfolioPermissions")
@XmlEnum
public enum PortfolioPermissions {

    READ_ONLY,
    READ_WRITE;

    /**
     * Returns name(), so the XML text is the constant's name. Renaming a constant changes the wire
     * value.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf is exact and case-sensitive. "read_only" throws IllegalArgumentException, and null
     * throws NullPointerException.
     */
    public static PortfolioPermissions fromValue(String v) {
        return valueOf(v);
    }

}
