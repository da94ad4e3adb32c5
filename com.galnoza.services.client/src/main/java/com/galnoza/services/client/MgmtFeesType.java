/*
 * Gives the two periods, MONTHLY and QUARTERLY, bound to XML by constant name.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "mgmtFeesType")
@XmlEnum
public enum MgmtFeesType {

    MONTHLY,
    QUARTERLY;

    public String value() {
        return name();
    }

    /**
     * valueOf rejects any other string with IllegalArgumentException.
     */
    public static MgmtFeesType fromValue(String v) {
        return valueOf(v);
    }

}
