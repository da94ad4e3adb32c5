package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for userRegDTO complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="userRegDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="uid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="password" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="givenName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="surName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="company" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="mail" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="addr1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="addr2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="city" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="state" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="zip" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="phone" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="aum" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="clearingFirm" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userRegDTO", propOrder = {
    "uid",
    "password",
    "givenName",
    "surName",
    "company",
    "mail",
    "addr1",
    "addr2",
    "city",
    "state",
    "zip",
    "phone",
    "aum",
    "clearingFirm"
})
public class UserRegDTO {

    // Fields are read and written directly by JAXB because of field access, so getters and setters
    // are never called while marshalling or unmarshalling. Logic added to them will not run for
    // values coming off the wire.
    protected String uid;
    // The password is carried as a plain element like every other field. It is written into the
    // XML exactly as set.
    protected String password;
    protected String givenName;
    protected String surName;
    protected String company;
    protected String mail;
    protected String addr1;
    protected String addr2;
    protected String city;
    protected String state;
    protected String zip;
    protected String phone;
    // aum is a string in the schema, so no numeric check happens here. Any parsing is up to the
    // code that reads it.
    protected String aum;
    protected String clearingFirm;

    /**
     * Gets the value of the uid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUid() {
        // Returns null when the element was absent, since every element here has minOccurs="0". An
        // empty element gives "" instead, so callers that care must check both.
        return uid;
    }

    /**
     * Sets the value of the uid property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setUid(String value) {
        // Stores the value as given, with no validation. Setting null leaves the field unset, and
        // the element is then omitted on marshalling.
        this.uid = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Gets the value of the givenName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getGivenName() {
        return givenName;
    }

    /**
     * Sets the value of the givenName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setGivenName(String value) {
        this.givenName = value;
    }

    /**
     * Gets the value of the surName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSurName() {
        return surName;
    }

    /**
     * Sets the value of the surName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSurName(String value) {
        this.surName = value;
    }

    /**
     * Gets the value of the company property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCompany() {
        return company;
    }

    /**
     * Sets the value of the company property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCompany(String value) {
        this.company = value;
    }

    /**
     * Gets the value of the mail property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMail() {
        return mail;
    }

    /**
     * Sets the value of the mail property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setMail(String value) {
        this.mail = value;
    }

    /**
     * Gets the value of the addr1 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAddr1() {
        return addr1;
    }

    /**
     * Sets the value of the addr1 property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setAddr1(String value) {
        this.addr1 = value;
    }

    /**
     * Gets the value of the addr2 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAddr2() {
        return addr2;
    }

    /**
     * Sets the value of the addr2 property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setAddr2(String value) {
        this.addr2 = value;
    }

    /**
     * Gets the value of the city property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCity() {
        return city;
    }

    /**
     * Sets the value of the city property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCity(String value) {
        this.city = value;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setState(String value) {
        this.state = value;
    }

    /**
     * Gets the value of the zip property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getZip() {
        return zip;
    }

    /**
     * Sets the value of the zip property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setZip(String value) {
        this.zip = value;
    }

    /**
     * Gets the value of the phone property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Sets the value of the phone property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPhone(String value) {
        this.phone = value;
    }

    /**
     * Gets the value of the aum property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAum() {
        return aum;
    }

    /**
     * Sets the value of the aum property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setAum(String value) {
        this.aum = value;
    }

    /**
     * Gets the value of the clearingFirm property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getClearingFirm() {
        return clearingFirm;
    }

    /**
     * Sets the value of the clearingFirm property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setClearingFirm(String value) {
        this.clearingFirm = value;
    }

}
