package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for userClientConfig complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="userClientConfig">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="creationDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ownerid" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="preferred" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="resourcesPrefs" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="saveDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="workbenchData" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userClientConfig", propOrder = {
    "creationDate",
    "id",
    "name",
    "ownerid",
    "preferred",
    "resourcesPrefs",
    "saveDate",
    "workbenchData"
})
public class UserClientConfig {

    // The dateTime schema type makes JAXB write the full date and time, with a zone offset when
    // the calendar has one. Null means absent and is omitted.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar creationDate;
    // id and ownerid are primitive longs, so an absent element reads as 0 and cannot be told apart
    // from a real 0.
    protected long id;
    protected String name;
    protected long ownerid;
    // Defaults to false when the element is missing. The getter uses the is prefix that boolean
    // properties take.
    protected boolean preferred;
    // Mapped to base64Binary, so JAXB encodes the bytes as base64 text on output and decodes them
    // on input. Null omits the element, while an empty array writes an empty one.
    protected byte[] resourcesPrefs;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar saveDate;
    protected byte[] workbenchData;

    /**
     * Gets the value of the creationDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCreationDate() {
        return creationDate;
    }

    /**
     * Sets the value of the creationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCreationDate(XMLGregorianCalendar value) {
        this.creationDate = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(long value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the ownerid property.
     * 
     */
    public long getOwnerid() {
        return ownerid;
    }

    /**
     * Sets the value of the ownerid property.
     * 
     */
    public void setOwnerid(long value) {
        this.ownerid = value;
    }

    /**
     * Gets the value of the preferred property.
     * 
     */
    public boolean isPreferred() {
        return preferred;
    }

    /**
     * Sets the value of the preferred property.
     * 
     */
    public void setPreferred(boolean value) {
        this.preferred = value;
    }

    /**
     * Gets the value of the resourcesPrefs property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getResourcesPrefs() {
        // Returns the stored array itself, not a copy, so changing its bytes changes this object.
        return resourcesPrefs;
    }

    /**
     * Sets the value of the resourcesPrefs property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setResourcesPrefs(byte[] value) {
        // Keeps the caller's array by reference, so later changes by the caller show up here.
        this.resourcesPrefs = value;
    }

    /**
     * Gets the value of the saveDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getSaveDate() {
        return saveDate;
    }

    /**
     * Sets the value of the saveDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setSaveDate(XMLGregorianCalendar value) {
        this.saveDate = value;
    }

    /**
     * Gets the value of the workbenchData property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getWorkbenchData() {
        // Same as resourcesPrefs: the array is handed out uncopied, and null means the element was
        // absent.
        return workbenchData;
    }

    /**
     * Sets the value of the workbenchData property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setWorkbenchData(byte[] value) {
        this.workbenchData = value;
    }

}
