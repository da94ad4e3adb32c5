/*
 * Holds the boolean result of the rename call under a return element.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response wrapper of ModeratorServices.renameUser.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "renameUserResponse", propOrder = {
    "_return"
})
public class RenameUserResponse {

    // Mapped to return, which is a Java keyword. A missing element leaves the primitive at false.
    @XmlElement(name = "return")
    protected boolean _return;

    public boolean isReturn() {
        return _return;
    }

    public void setReturn(boolean value) {
        this._return = value;
    }

}
