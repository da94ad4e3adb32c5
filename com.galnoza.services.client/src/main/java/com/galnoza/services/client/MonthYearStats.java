/*
 * Carries monthly and yearly figures plus one Sharpe value between client and server. Each of the
 * three figure sets is its own wrapper class holding a list of key/value entries, which is the
 * form JAXB gives a map on the wire. The wrappers share a shape but are distinct types, so their
 * lists cannot be swapped. The getters of the wrappers return null until set, while each getEntry
 * builds its list on first call.
 */
package com.galnoza.services.client;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The wire form of com.galnoza.MonthYearStats: each map is a list of entries keyed "yyyy:m" with a
 * 0-based month (the year keys of endOfYearPercentChange are "yyyy:11").
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "monthYearStats", propOrder = {
    "endOfMonthPercentChange",
    "endOfMonthValue",
    "endOfYearPercentChange",
    "sharpe"
})
public class MonthYearStats {

    // These fields are declared in a different order from propOrder. The XML element order follows
    // propOrder, which puts endOfMonthPercentChange first.
    protected MonthYearStats.EndOfMonthValue endOfMonthValue;
    protected MonthYearStats.EndOfMonthPercentChange endOfMonthPercentChange;
    protected MonthYearStats.EndOfYearPercentChange endOfYearPercentChange;
    // A single figure, not a keyed list like the other three fields.
    protected BigDecimal sharpe;

    // No wrapper is created here, so callers must check for null before calling getEntry.
    public MonthYearStats.EndOfMonthValue getEndOfMonthValue() {
        return endOfMonthValue;
    }

    public void setEndOfMonthValue(MonthYearStats.EndOfMonthValue value) {
        this.endOfMonthValue = value;
    }

    public MonthYearStats.EndOfMonthPercentChange getEndOfMonthPercentChange() {
        return endOfMonthPercentChange;
    }

    public void setEndOfMonthPercentChange(MonthYearStats.EndOfMonthPercentChange value) {
        this.endOfMonthPercentChange = value;
    }

    public MonthYearStats.EndOfYearPercentChange getEndOfYearPercentChange() {
        return endOfYearPercentChange;
    }

    public void setEndOfYearPercentChange(MonthYearStats.EndOfYearPercentChange value) {
        this.endOfYearPercentChange = value;
    }

    public BigDecimal getSharpe() {
        return sharpe;
    }

    public void setSharpe(BigDecimal value) {
        this.sharpe = value;
    }

    // An empty type name makes this an anonymous type, declared inline under its element rather
    // than as a named schema type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "entry"
    })
    public static class EndOfMonthValue {

        // With field access JAXB writes this field directly, so it can stay null after
        // unmarshalling. Read it through getEntry.
        protected List<MonthYearStats.EndOfMonthValue.Entry> entry;

        /**
         * The live list, created on first use: add entries to it directly.
         */
        public List<MonthYearStats.EndOfMonthValue.Entry> getEntry() {
            // The null check makes an absent list read as empty, so getEntry never returns null.
            if (entry == null) {
                entry = new ArrayList<MonthYearStats.EndOfMonthValue.Entry>();
            }
            return this.entry;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "key",
            "value"
        })
        public static class Entry {

            protected String key;
            // BigDecimal keeps the decimal text as sent, without the rounding a double would add.
            protected BigDecimal value;

            public String getKey() {
                return key;
            }

            public void setKey(String value) {
                this.key = value;
            }

            public BigDecimal getValue() {
                return value;
            }

            public void setValue(BigDecimal value) {
                this.value = value;
            }

        }

    }

    // Same shape as EndOfMonthValue; only the enclosing element and type differ.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "entry"
    })
    public static class EndOfMonthPercentChange {

        protected List<MonthYearStats.EndOfMonthPercentChange.Entry> entry;

        /**
         * The live list, created on first use: add entries to it directly.
         */
        public List<MonthYearStats.EndOfMonthPercentChange.Entry> getEntry() {
            // Created on first call, as in the other two wrappers.
            if (entry == null) {
                entry = new ArrayList<MonthYearStats.EndOfMonthPercentChange.Entry>();
            }
            return this.entry;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "key",
            "value"
        })
        public static class Entry {

            protected String key;
            protected BigDecimal value;

            public String getKey() {
                return key;
            }

            public void setKey(String value) {
                this.key = value;
            }

            public BigDecimal getValue() {
                return value;
            }

            public void setValue(BigDecimal value) {
                this.value = value;
            }

        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "entry"
    })
    public static class EndOfYearPercentChange {

        // Null until the first getEntry call, or until JAXB fills it from the XML.
        protected List<MonthYearStats.EndOfYearPercentChange.Entry> entry;

        /**
         * The live list, created on first use: add entries to it directly.
         */
        public List<MonthYearStats.EndOfYearPercentChange.Entry> getEntry() {
            if (entry == null) {
                entry = new ArrayList<MonthYearStats.EndOfYearPercentChange.Entry>();
            }
            return this.entry;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "key",
            "value"
        })
        public static class Entry {

            // Each entry carries its own key. Because this is a list, not a map, nothing stops two
            // entries from having the same key.
            protected String key;
            protected BigDecimal value;

            public String getKey() {
                return key;
            }

            public void setKey(String value) {
                this.key = value;
            }

            public BigDecimal getValue() {
                return value;
            }

            // Setting null leaves an entry with a key and no value, and that entry marshals
            // without a value element.
            public void setValue(BigDecimal value) {
                this.value = value;
            }

        }

    }

}
