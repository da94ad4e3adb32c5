/*
 * Pairs a date string with one double value for the defaultSymbolFunctionData XML type, which JAXB
 * binds directly through the fields.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "defaultSymbolFunctionData", propOrder = {
    "date",
    "value"
})
public class DefaultSymbolFunctionData
{

    protected String date;
    // As a primitive double, an absent element leaves 0.0, and that cannot be told apart from a
    // real zero.
    protected double value;

    public String getDate()
    {
        return date;
    }

    public void setDate(String value)
    {
        this.date = value;
    }

    public double getValue()
    {
        return value;
    }

    public void setValue(double value)
    {
        this.value = value;
    }

}
