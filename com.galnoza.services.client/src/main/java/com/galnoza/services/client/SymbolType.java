package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for symbolType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="symbolType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="STOCK"/>
 *     &lt;enumeration value="MUTUAL_FUND"/>
 *     &lt;enumeration value="ETF"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "symbolType")
@XmlEnum
public enum SymbolType {

    STOCK,
    MUTUAL_FUND,
    ETF;

    /**
     * The wire form is the constant name, so renaming a constant changes the XML it reads and
     * writes.
     */
    public String value() {
        return name();
    }

    public static SymbolType fromValue(String v) {
        // Exact, case-sensitive match. An unknown name throws IllegalArgumentException, and null
        // throws NullPointerException.
        return valueOf(v);
    }

}
