/*
 * Lists the two header image kinds, bound to XML by constant name.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "imageType")
@XmlEnum
public enum ImageType {

    HEADER_LOGO,
    HEADER_BACKGROUND;

    public String value() {
        return name();
    }

    /**
     * A differently cased or unknown name makes valueOf throw IllegalArgumentException.
     */
    public static ImageType fromValue(String v) {
        return valueOf(v);
    }

}
