/*
 * Enumerates the cache keys the service exchanges over XML, each constant written and read as its
 * exact name.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "humaCacheKey")
@XmlEnum
public enum HumaCacheKey {

    RESEARCH_MONTHLY,
    RESEARCH_WEEKLY,
    RESEARCH_DAILY,
    SYMBOL_STATS,
    MARKET_DATE_STRLIST,
    MARKET_DATE_DATELIST,
    MARKET_DATE_MAP,
    SYMBOL_FUNDAMENTALS,
    SYMBOL_TRADE_DATA,
    SYMBOL_MODEL_DATA,
    SYMBOL_DTO_DATA,
    SYMBOL_TREND_DATA;

    public String value() {
        return name();
    }

    /**
     * Uses valueOf, so any string that does not exactly match a constant throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static HumaCacheKey fromValue(String v) {
        return valueOf(v);
    }

}
