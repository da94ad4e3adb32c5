/*
 * Two portfolio symbol stat keys whose XML text is held in value and differs from the constant
 * names.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "portfolioSymbolStatsKeys")
@XmlEnum
public enum PortfolioSymbolStatsKeys {

    /**
     * Date symbol entered portfolio.
     * 
     */
    @XmlEnumValue("EntryDate")
    ENTRY_DATE("EntryDate"),

    /**
     * Price at which symbol entered portfolio.
     * 
     */
    @XmlEnumValue("EntryPrice")
    ENTRY_PRICE("EntryPrice");
    private final String value;

    PortfolioSymbolStatsKeys(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants comparing stored text, so "EntryDate" yields ENTRY_DATE, while
     * "ENTRY_DATE" or null matches nothing and throws IllegalArgumentException carrying the input.
     */
    public static PortfolioSymbolStatsKeys fromValue(String v) {
        for (PortfolioSymbolStatsKeys c: PortfolioSymbolStatsKeys.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
