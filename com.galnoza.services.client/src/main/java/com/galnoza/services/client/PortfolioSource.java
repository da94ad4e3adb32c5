/*
 * JAXB enum whose XML text is each constant's name; fromValue delegates to valueOf, so unmatched
 * text throws.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "portfolioSource")
@XmlEnum
public enum PortfolioSource {

    PORTFOLIO_FRAMEWORK,
    VPM;

    public String value() {
        return name();
    }

    public static PortfolioSource fromValue(String v) {
        return valueOf(v);
    }

}
