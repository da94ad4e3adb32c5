package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for watchListNotifyInterval.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="watchListNotifyInterval">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NEVER"/>
 *     &lt;enumeration value="NIGHTLY"/>
 *     &lt;enumeration value="END_OF_WEEK"/>
 *     &lt;enumeration value="ON_TRIP"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "watchListNotifyInterval")
@XmlEnum
public enum WatchListNotifyInterval {

    NEVER,
    NIGHTLY,
    END_OF_WEEK,
    ON_TRIP;

    /**
     * The wire form equals the constant's name. Renaming a constant changes the XML and breaks the
     * exchange with the server.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf is exact and case-sensitive. An unknown string throws IllegalArgumentException, and
     * null throws NullPointerException.
     */
    public static WatchListNotifyInterval fromValue(String v) {
        return valueOf(v);
    }

}
