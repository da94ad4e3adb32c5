/*
 * Request wrapper for the emailRegistered XML type, carrying a single string argument as its only
 * element.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "emailRegistered", propOrder = {
    "arg0"
})
public class EmailRegistered
{

    // If this is null, the arg0 element is left out on marshalling.
    protected String arg0;

    public String getArg0()
    {
        return arg0;
    }

    public void setArg0(String value)
    {
        this.arg0 = value;
    }

}
