package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "queryType")
@XmlEnum
public enum QueryType {

    /**
     * AND matches symbols that pass every rule of a query, OR those that pass any one of them.
     */
    AND,
    OR;

    public String value() {
        return name();
    }

    public static QueryType fromValue(String v) {
        return valueOf(v);
    }

}
