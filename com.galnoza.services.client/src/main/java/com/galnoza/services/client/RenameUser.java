/*
 * Holds the two String arguments of the rename call. With field access and no element names given,
 * they go on the wire as arg0 then arg1.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper of ModeratorServices.renameUser: the old and the new user name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "renameUser", propOrder = {
    "arg0",
    "arg1"
})
public class RenameUser {

    // Renaming this field renames its XML element.
    protected String arg0;
    protected String arg1;

    public String getArg0() {
        return arg0;
    }

    public void setArg0(String value) {
        this.arg0 = value;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String value) {
        this.arg1 = value;
    }

}
