/*
 * JAXB enum of three symbol action kinds, written and read in XML by constant name; unknown text
 * makes fromValue throw.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "portfolioSymbolActionType")
@XmlEnum
public enum PortfolioSymbolActionType {

    OFF,
    ON,
    MOD;

    public String value() {
        return name();
    }

    public static PortfolioSymbolActionType fromValue(String v) {
        return valueOf(v);
    }

}
