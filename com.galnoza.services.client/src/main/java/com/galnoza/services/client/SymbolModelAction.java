/*
 * JAXB enum whose XML form is each constant's exact name, so value and fromValue round-trip;
 * fromValue throws IllegalArgumentException on unknown text.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "symbolModelAction")
@XmlEnum
public enum SymbolModelAction {

    BUY,
    SELL,
    HOLD,
    FLAT,
    BUY_ORDER,
    SELL_ORDER,
    UNDEFINED;

    public String value() {
        return name();
    }

    public static SymbolModelAction fromValue(String v) {
        return valueOf(v);
    }

}
