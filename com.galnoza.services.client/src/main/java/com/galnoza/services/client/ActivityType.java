package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for activityType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="activityType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="LOW_ACTIVITY_HIGH_LIQUIDITY"/>
 *     &lt;enumeration value="MODERATE_ACTIVITY_MODERATE_LIQUIDITY"/>
 *     &lt;enumeration value="HIGH_ACTIVITY_LOW_LIQUIDITY"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "activityType")
@XmlEnum
public enum ActivityType {

    /**
     * Constant names are the wire values, because value() returns name(); renaming a constant
     * changes the XML string it maps to.
     */
    LOW_ACTIVITY_HIGH_LIQUIDITY,
    MODERATE_ACTIVITY_MODERATE_LIQUIDITY,
    HIGH_ACTIVITY_LOW_LIQUIDITY;

    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException for an unknown string and NullPointerException for null.
     */
    public static ActivityType fromValue(String v) {
        return valueOf(v);
    }

}
