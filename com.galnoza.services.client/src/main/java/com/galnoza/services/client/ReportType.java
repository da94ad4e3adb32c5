package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for reportType.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * <&#64;lt;simpleType name="reportType">
 *   &#64;lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &#64;lt;enumeration value="PORTFOLIO_SYMBOL_RETURNS"/>
 *     &#64;lt;enumeration value="PORTFOLIO_TRADE_PROFILE"/>
 *     &#64;lt;enumeration value="PORFOLIO_PERFORMANCE"/>
 *     &#64;lt;enumeration value="PORTFOLIO_ALL"/>
 *     &#64;lt;enumeration value="WATCHLIST_TRIGGERS"/>
 *     &#64;lt;enumeration value="PORTFOLIO_FULL_XLS"/>
 *     &#64;lt;enumeration value="PORTFOLIO_ORDERS"/>
 *     &#64;lt;enumeration value="SYMBOL_CHANGES"/>
 *   &#64;lt;/restriction>
 * &#64;lt;/simpleType>
 * </pre>
 */
@XmlType(name = "reportType")
@XmlEnum
public enum ReportType {

    PORTFOLIO_SYMBOL_RETURNS,
    PORTFOLIO_TRADE_PROFILE,
    PORFOLIO_PERFORMANCE,
    PORTFOLIO_ALL,
    WATCHLIST_TRIGGERS,
    PORTFOLIO_FULL_XLS,
    PORTFOLIO_ORDERS,
    SYMBOL_CHANGES;

    /**
     * The wire value is the constant name itself, so constants must be spelled exactly like the
     * schema enumeration. Renaming any constant, PORFOLIO_PERFORMANCE included, changes what is
     * sent.
     */
    public String value() {
        return name();
    }

    /**
     * This delegates to valueOf. An unknown string throws IllegalArgumentException, and null
     * throws NullPointerException.
     */
    public static ReportType fromValue(String v) {
        return valueOf(v);
    }

}
