/*
 * Enumerates the kinds of change notice exchanged with the service, covering portfolios, symbols,
 * reports, watchlists, queries, header images, user messages and a system refresh, each written to
 * XML as its exact constant name.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "messageType")
@XmlEnum
public enum MessageType {


    PORTFOLIO_MODIFIED,
    PORTFOLIO_ADDED,
    PORTFOLIO_REMOVED,
    SYMBOL_ADDED,
    SYMBOL_REMOVED,
    SYMBOL_UPDATED,
    USER_MESSAGE,
    REPORT_ADDED,
    REPORT_REMOVED,
    REPORT_UPDATED,
    SYSTEM_REFRESH,
    HEADER_LOGO_RELOAD,
    HEADER_BACKGROUND_RELOAD,
    WATCHLIST_ADDED,
    WATCHLIST_REMOVED,
    WATCHLIST_MODIFIED,
    QUERY_MODIFIED,
    QUERY_ADDED,
    QUERY_REMOVED;

    public String value() {
        return name();
    }

    /**
     * The lookup is case-sensitive, and any unknown name throws IllegalArgumentException.
     */
    public static MessageType fromValue(String v) {
        return valueOf(v);
    }

}
