package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for symbolStatsKeys.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="symbolStatsKeys">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Entry Date"/>
 *     &lt;enumeration value="Entry Price"/>
 *     &lt;enumeration value="Last Open"/>
 *     &lt;enumeration value="Last High"/>
 *     &lt;enumeration value="Last Low"/>
 *     &lt;enumeration value="Last Close"/>
 *     &lt;enumeration value="Current PL"/>
 *     &lt;enumeration value="ER Ratio"/>
 *     &lt;enumeration value="Stats Run Time"/>
 *     &lt;enumeration value="Current Position"/>
 *     &lt;enumeration value="Current Duration"/>
 *     &lt;enumeration value="Trade Profile Mean"/>
 *     &lt;enumeration value="Trade Profile Std Dev"/>
 *     &lt;enumeration value="Max Days Held"/>
 *     &lt;enumeration value="Min Days Held"/>
 *     &lt;enumeration value="Max Days Date"/>
 *     &lt;enumeration value="Mean Days Date"/>
 *     &lt;enumeration value="Projected Max Days"/>
 *     &lt;enumeration value="Projected Max Date"/>
 *     &lt;enumeration value="Total Trades"/>
 *     &lt;enumeration value="Winning Trades"/>
 *     &lt;enumeration value="Losing Trades"/>
 *     &lt;enumeration value="Percent Winners"/>
 *     &lt;enumeration value="Percent Losers"/>
 *     &lt;enumeration value="Ave Win Percent"/>
 *     &lt;enumeration value="Ave Loss Percent"/>
 *     &lt;enumeration value="Net Profit Percent"/>
 *     &lt;enumeration value="Ave WL Ratio"/>
 *     &lt;enumeration value="Optimized Net Profit Percent"/>
 *     &lt;enumeration value="Ave Drawdown"/>
 *     &lt;enumeration value="Drawdown High Date"/>
 *     &lt;enumeration value="Drawdown Low Date"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "symbolStatsKeys")
@XmlEnum
public enum SymbolStatsKeys {

    /**
     * Each constant carries the label that appears on the wire. XmlEnumValue makes JAXB read and
     * write that label, spaces and case included, instead of the constant name. The label passed
     * to the constructor must equal the annotation, because fromValue searches the constructor
     * value while JAXB uses the annotation.
     */
    @XmlEnumValue("Entry Date")
    ENTRY_DATE("Entry Date"),
    @XmlEnumValue("Entry Price")
    ENTRY_PRICE("Entry Price"),
    @XmlEnumValue("Last Open")
    LAST_OPEN("Last Open"),
    @XmlEnumValue("Last High")
    LAST_HIGH("Last High"),
    @XmlEnumValue("Last Low")
    LAST_LOW("Last Low"),
    @XmlEnumValue("Last Close")
    LAST_CLOSE("Last Close"),
    @XmlEnumValue("Current PL")
    CURRENT_PL("Current PL"),
    @XmlEnumValue("ER Ratio")
    ER_RATIO("ER Ratio"),
    @XmlEnumValue("Stats Run Time")
    STATS_RUN_TIME("Stats Run Time"),
    @XmlEnumValue("Current Position")
    CURRENT_POSITION("Current Position"),
    @XmlEnumValue("Current Duration")
    CURRENT_DURATION("Current Duration"),
    @XmlEnumValue("Trade Profile Mean")
    TRADE_PROFILE_MEAN("Trade Profile Mean"),
    @XmlEnumValue("Trade Profile Std Dev")
    TRADE_PROFILE_STD_DEV("Trade Profile Std Dev"),
    @XmlEnumValue("Max Days Held")
    MAX_DAYS_HELD("Max Days Held"),
    @XmlEnumValue("Min Days Held")
    MIN_DAYS_HELD("Min Days Held"),
    @XmlEnumValue("Max Days Date")
    MAX_DAYS_DATE("Max Days Date"),
    @XmlEnumValue("Mean Days Date")
    MEAN_DAYS_DATE("Mean Days Date"),
    @XmlEnumValue("Projected Max Days")
    PROJECTED_MAX_DAYS("Projected Max Days"),
    @XmlEnumValue("Projected Max Date")
    PROJECTED_MAX_DATE("Projected Max Date"),
    @XmlEnumValue("Total Trades")
    TOTAL_TRADES("Total Trades"),
    @XmlEnumValue("Winning Trades")
    WINNING_TRADES("Winning Trades"),
    @XmlEnumValue("Losing Trades")
    LOSING_TRADES("Losing Trades"),
    @XmlEnumValue("Percent Winners")
    PERCENT_WINNERS("Percent Winners"),
    @XmlEnumValue("Percent Losers")
    PERCENT_LOSERS("Percent Losers"),
    @XmlEnumValue("Ave Win Percent")
    AVE_WIN_PERCENT("Ave Win Percent"),
    @XmlEnumValue("Ave Loss Percent")
    AVE_LOSS_PERCENT("Ave Loss Percent"),
    @XmlEnumValue("Net Profit Percent")
    NET_PROFIT_PERCENT("Net Profit Percent"),
    @XmlEnumValue("Ave WL Ratio")
    AVE_WL_RATIO("Ave WL Ratio"),
    @XmlEnumValue("Optimized Net Profit Percent")
    OPTIMIZED_NET_PROFIT_PERCENT("Optimized Net Profit Percent"),
    @XmlEnumValue("Ave Drawdown")
    AVE_DRAWDOWN("Ave Drawdown"),
    @XmlEnumValue("Drawdown High Date")
    DRAWDOWN_HIGH_DATE("Drawdown High Date"),
    @XmlEnumValue("Drawdown Low Date")
    DRAWDOWN_LOW_DATE("Drawdown Low Date");
    /**
     * Fixed at construction, and the only thing fromValue compares against.
     */
    private final String value;

    SymbolStatsKeys(String v) {
        value = v;
    }

    /**
     * Returns the label, for example "Ave WL Ratio" for AVE_WL_RATIO, not the constant name.
     */
    public String value() {
        return value;
    }

    /**
     * Linear, exact and case-sensitive search, so "entry date" or a label with extra spaces
     * matches nothing. An unknown label throws IllegalArgumentException carrying that label. A
     * null argument never matches either and ends in the same exception with a null message.
     */
    public static SymbolStatsKeys fromValue(String v) {
        for (SymbolStatsKeys c: SymbolStatsKeys.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
