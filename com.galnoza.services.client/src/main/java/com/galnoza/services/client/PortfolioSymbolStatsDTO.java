/*
 * Carries statistics as one Stats element of key/value entries, keyed by PortfolioSymbolStatsKeys
 * constants with text values. It has the same structure as PortfolioStatsDTO but uses separate
 * classes, so entries of one cannot go in the other. The outer getter returns null until setStats
 * is called, and the inner getEntry never returns null.
 */
package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * A map of PortfolioSymbolStatsKeys to their values as text, in the entry/key/value form that a JAXB map takes on the
 * wire.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portfolioSymbolStatsDTO", propOrder = {
    "stats"
})
public class PortfolioSymbolStatsDTO {

    protected PortfolioSymbolStatsDTO.Stats stats;

    public PortfolioSymbolStatsDTO.Stats getStats() {
        return stats;
    }

    public void setStats(PortfolioSymbolStatsDTO.Stats value) {
        this.stats = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "entry"
    })
    public static class Stats {

        // Entry order on the wire is list order, and duplicates of a key are kept.
        protected List<PortfolioSymbolStatsDTO.Stats.Entry> entry;

        /**
         * The live list, created on first use: add entries to it directly.
         */
        public List<PortfolioSymbolStatsDTO.Stats.Entry> getEntry() {
            if (entry == null) {
                entry = new ArrayList<PortfolioSymbolStatsDTO.Stats.Entry>();
            }
            return this.entry;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "key",
            "value"
        })
        public static class Entry {

            // Typed as xs:string in the schema, even though the field is an enum.
            @XmlSchemaType(name = "string")
            protected PortfolioSymbolStatsKeys key;
            // Values travel as text whatever the statistic, so a number arrives as its string
            // form.
            protected String value;

            public PortfolioSymbolStatsKeys getKey() {
                return key;
            }

            public void setKey(PortfolioSymbolStatsKeys value) {
                this.key = value;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

        }

    }

}
