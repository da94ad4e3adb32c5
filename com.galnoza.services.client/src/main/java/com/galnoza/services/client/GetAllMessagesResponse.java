/*
 * Holds the UserMessage results of the getAllMessagesResponse type, each marshalled as a repeated
 * return element.
 */
package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getAllMessagesResponse", propOrder = {
    "_return"
})
public class GetAllMessagesResponse
{

    @XmlElement(name = "return")
    protected List<UserMessage> _return;

    // Creates the list on first access, so the result is never null. Callers fill or read the
    // returned live list directly, because there is no setter.
    public List<UserMessage> getReturn()
    {
        if (_return == null) {
            _return = new ArrayList<UserMessage>();
        }
        return this._return;
    }

}
