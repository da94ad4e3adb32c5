/*
 * JAXB enum of the two portfolio allocation types, mapped to XML by constant name.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "portfolioType")
@XmlEnum
public enum PortfolioType {


    /**
     *
     * Traditional portfolio allocation display.
     */
    CLASSIC,

    /**
     *
     * Variable Dynamic Allocation for Sectors.
     */
    VDAS;

    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive: "VDAS" works, while "vdas" throws IllegalArgumentException.
     */
    public static PortfolioType fromValue(String v) {
        return valueOf(v);
    }

}
