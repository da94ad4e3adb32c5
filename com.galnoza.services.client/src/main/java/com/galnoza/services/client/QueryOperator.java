/*
 * Lists query comparison operators; XML carries each one as its exact constant name.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "queryOperator")
@XmlEnum
public enum QueryOperator {

    CONTAINS,
    DOESNT_CONTAIN,
    EQUALS,
    NOT_EQUALS,
    GREATER_THAN,
    LESS_THAN,
    GREATER_THAN_EQUAL,
    LESS_THAN_EQUAL,
    BETWEEN;

    public String value() {
        return name();
    }

    /**
     * fromValue uses Enum.valueOf, so the match is exact and case-sensitive, and an unknown name
     * throws IllegalArgumentException.
     */
    public static QueryOperator fromValue(String v) {
        return valueOf(v);
    }

}
