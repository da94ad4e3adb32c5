/*
 * Wraps the image returned for getImageResponse as a binary attachment rather than inline element
 * content.
 */
package com.galnoza.services.client;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttachmentRef;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getImageResponse", propOrder = {
    "_return"
})
public class GetImageResponse
{

    // With XmlAttachmentRef, the element holds only an xs:anyURI reference to a separate
    // attachment part, while the DataHandler supplies the bytes.
    @XmlElement(name = "return", type = String.class)
    @XmlAttachmentRef
    @XmlSchemaType(name = "anyURI")
    protected DataHandler _return;

    public DataHandler getReturn()
    {
        return _return;
    }

    public void setReturn(DataHandler value)
    {
        this._return = value;
    }

}
