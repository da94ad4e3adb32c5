/*
 * Carries one ImageType value as the arg0 element of the getImage XML type.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getImage", propOrder = {
    "arg0"
})
public class GetImage
{

    // The enum is written as xs:string text and mapped back to an ImageType constant when read.
    @XmlSchemaType(name = "string")
    protected ImageType arg0;

    public ImageType getArg0()
    {
        return arg0;
    }

    public void setArg0(ImageType value)
    {
        this.arg0 = value;
    }

}
