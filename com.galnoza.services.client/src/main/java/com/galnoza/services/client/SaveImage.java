package com.galnoza.services.client;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttachmentRef;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for saveImage complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * <&#64;lt;complexType name="saveImage">
 *   &#64;lt;complexContent>
 *     &#64;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &#64;lt;sequence>
 *         &#64;lt;element name="arg0" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &#64;lt;element name="arg1" type="{http://services.galnoza.com/}imageType" minOccurs="0"/>
 *       &#64;lt;/sequence>
 *     &#64;lt;/restriction>
 *   &#64;lt;/complexContent>
 * &#64;lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "saveImage", propOrder = {
    "arg0",
    "arg1"
})
public class SaveImage {

    // The image is not inlined. The element carries a URI string that refers to a SOAP attachment
    // holding the DataHandler's bytes. type = String.class tells JAXB the element is a string, and
    // null sends no attachment.
    @XmlElement(type = String.class)
    @XmlAttachmentRef
    @XmlSchemaType(name = "anyURI")
    protected DataHandler arg0;
    // The enum is written as its string value. Null omits the element.
    @XmlSchemaType(name = "string")
    protected ImageType arg1;

    /**
     * Gets the value of the arg0 property.
     *
     * @return possible object is
     * {@link DataHandler }
     */
    public DataHandler getArg0() {
        return arg0;
    }

    /**
     * Sets the value of the arg0 property.
     *
     * @param value allowed object is
     *              {@link DataHandler }
     */
    public void setArg0(DataHandler value) {
        this.arg0 = value;
    }

    /**
     * Gets the value of the arg1 property.
     *
     * @return possible object is
     * {@link ImageType }
     */
    public ImageType getArg1() {
        return arg1;
    }

    /**
     * Sets the value of the arg1 property.
     *
     * @param value allowed object is
     *              {@link ImageType }
     */
    public void setArg1(ImageType value) {
        this.arg1 = value;
    }

}
