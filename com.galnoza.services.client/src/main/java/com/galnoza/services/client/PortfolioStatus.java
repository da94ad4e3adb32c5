package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The constant names are the XML values, so they must match the service schema.
 */
@XmlType(name = "portfolioStatus")
@XmlEnum
public enum PortfolioStatus {


    /**
     *
     *          Indicates that the portfolio has been invalidated and should be reprocessed.
     */
    INVALIDATED,

    /**
     *
     *  Indicates that the portfolio is up-to-date.
     */
    VALIDATED,

    /**
     *
     * No cash left to invest in.
     */
    OUTOFCASH,

    QUEUED_FOR_ALLOCATION,

    NEW;

    public String value() {
        return name();
    }

    /**
     * Unknown text throws IllegalArgumentException.
     */
    public static PortfolioStatus fromValue(String v) {
        return valueOf(v);
    }

}
