/*
 * Binds the defaultSymbolModelData XML type: a date string, a SymbolModelAction and a double
 * value, all read and written through the fields by JAXB in propOrder sequence.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "defaultSymbolModelData", propOrder = {
    "date",
    "modelAction",
    "value"
})
public class DefaultSymbolModelData
{

    protected String date;
    // The enum travels as xs:string text and is matched back to a SymbolModelAction constant when
    // read.
    @XmlSchemaType(name = "string")
    protected SymbolModelAction modelAction;
    // This value reads as 0.0 when unset.
    protected double value;

    public String getDate()
    {
        return date;
    }

    public void setDate(String value)
    {
        this.date = value;
    }

    public SymbolModelAction getModelAction()
    {
        return modelAction;
    }

    public void setModelAction(SymbolModelAction value)
    {
        this.modelAction = value;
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
