/*
 * Enumerates portfolio statistic keys and binds each one to XML by its constant name in both
 * directions.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "portfolioStatsKeys")
@XmlEnum
public enum PortfolioStatsKeys {

    PERFORMANCE_PERCENT,
    LAST_PERIOD_PERFORMANCE_PERCENT,
    YTD_PERFORMANCE_PERCENT,
    TOTAL_STOCKS,
    CURRENT_ACTIVE_SYMBOLS,
    DRAWDOWN_DAYS,
    DRAWDOWN_DATE,
    DRAWDOWN_PERCENT,
    TOTAL_ORDERS,
    PROJECTED_ACTIVE_SYMBOLS,
    CURRENT_LONG_SYMBOLS,
    PROJECTED_LONG_SYMBOLS,
    CURRENT_PERCENT_INVESTED,
    CURRENT_AMOUNT_INVESTED,
    PROJECTED_AMOUNT_INVESTED,
    CURRENT_AMOUNT_CASH,
    PROJECTED_AMOUNT_CASH,
    CURRENT_AMOUNT_EQUITY,
    PROJECTED_AMOUNT_EQUITY,
    DRAWDOWN_AVE_PERCENT,
    STATS_RUN_TIME,
    TRADES_PER_PERIOD_AVE,
    TRADES_PER_PERIOD_STDDEV,
    AVE_DAYS_LONG,
    AVE_DAYS_LONG_STD,
    AVE_LONG_POSITIONS_PER_DAY,
    AVE_LONG_POSITIONS_PER_DAY_STDDEV,
    MIN_LONG_POSITIONS_PER_DAY,
    MAX_LONG_POSITIONS_PER_DAY,
    AVE_TRADE_PROFILE_MAX_DAYS,
    AVE_TRADE_PROFILE_CUR_DURATIONS,
    POSITIONS_BELOW_MEAN,
    POSITIONS_ABOVE_MEAN;

    /**
     * Returns the constant name, which is also its XML text, so value() and fromValue round-trip.
     */
    public String value() {
        return name();
    }

    /**
     * Matching is exact and case-sensitive: "TOTAL_ORDERS" maps to TOTAL_ORDERS, "total_orders"
     * throws IllegalArgumentException, and null throws NullPointerException from valueOf.
     */
    public static PortfolioStatsKeys fromValue(String v) {
        return valueOf(v);
    }

}
