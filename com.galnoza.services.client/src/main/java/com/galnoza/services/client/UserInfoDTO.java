package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for userInfoDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="userInfoDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="accessLevel" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="bugsAccess" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="forumsAccess" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="givenName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="mail" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="password" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="portalAccess" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="portfolioXpertAccess" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="postalAddress" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="postalCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="state" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="surName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="telephone" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="uid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="vpm2Expired" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userInfoDTO", propOrder = {
    "accessLevel",
    "bugsAccess",
    "forumsAccess",
    "givenName",
    "mail",
    "password",
    "portalAccess",
    "portfolioXpertAccess",
    "postalAddress",
    "postalCode",
    "state",
    "surName",
    "telephone",
    "uid",
    "vpm2Expired"
})
public class UserInfoDTO {

    // Fields bind directly to elements of the same names in propOrder sequence, so renaming one
    // means editing propOrder as well. The String fields are optional: they come back null when
    // absent, and a null is left out on output. accessLevel is free text that nothing here limits
    // to a set of values.
    protected String accessLevel;
    // The access flags and vpm2Expired are primitive booleans that the schema marks required. A
    // missing element reads as false, so a sender that omits a flag cannot be told apart from one
    // that sends false.
    protected boolean bugsAccess;
    protected boolean forumsAccess;
    protected String givenName;
    protected String mail;
    protected String password;
    protected boolean portalAccess;
    protected boolean portfolioXpertAccess;
    protected String postalAddress;
    // Kept as a string, so leading zeros and letters survive the round trip.
    protected String postalCode;
    protected String state;
    protected String surName;
    // Stored as given, with no format check.
    protected String telephone;
    // Optional like the other strings, so code keying on uid must handle null.
    protected String uid;
    // Primitive false by default, so after an absent element the value reads as not expired.
    protected boolean vpm2Expired;

    /**
     * Gets the value of the accessLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccessLevel() {
        // Returns null when the element was absent.
        return accessLevel;
    }

    /**
     * Sets the value of the accessLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccessLevel(String value) {
        this.accessLevel = value;
    }

    /**
     * Gets the value of the bugsAccess property.
     * 
     */
    public boolean isBugsAccess() {
        // The boolean getters use the is prefix. With field access, JAXB reads the field and not
        // this method.
        return bugsAccess;
    }

    /**
     * Sets the value of the bugsAccess property.
     * 
     */
    public void setBugsAccess(boolean value) {
        this.bugsAccess = value;
    }

    /**
     * Gets the value of the forumsAccess property.
     * 
     */
    public boolean isForumsAccess() {
        return forumsAccess;
    }

    /**
     * Sets the value of the forumsAccess property.
     * 
     */
    public void setForumsAccess(boolean value) {
        this.forumsAccess = value;
    }

    /**
     * Gets the value of the givenName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGivenName() {
        return givenName;
    }

    /**
     * Sets the value of the givenName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGivenName(String value) {
        this.givenName = value;
    }

    /**
     * Gets the value of the mail property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMail() {
        return mail;
    }

    /**
     * Sets the value of the mail property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMail(String value) {
        this.mail = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Gets the value of the portalAccess property.
     * 
     */
    public boolean isPortalAccess() {
        return portalAccess;
    }

    /**
     * Sets the value of the portalAccess property.
     * 
     */
    public void setPortalAccess(boolean value) {
        this.portalAccess = value;
    }

    /**
     * Gets the value of the portfolioXpertAccess property.
     * 
     */
    public boolean isPortfolioXpertAccess() {
        return portfolioXpertAccess;
    }

    /**
     * Sets the value of the portfolioXpertAccess property.
     * 
     */
    public void setPortfolioXpertAccess(boolean value) {
        this.portfolioXpertAccess = value;
    }

    /**
     * Gets the value of the postalAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPostalAddress() {
        return postalAddress;
    }

    /**
     * Sets the value of the postalAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPostalAddress(String value) {
        this.postalAddress = value;
    }

    /**
     * Gets the value of the postalCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Sets the value of the postalCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPostalCode(String value) {
        this.postalCode = value;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setState(String value) {
        this.state = value;
    }

    /**
     * Gets the value of the surName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSurName() {
        return surName;
    }

    /**
     * Sets the value of the surName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSurName(String value) {
        this.surName = value;
    }

    /**
     * Gets the value of the telephone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTelephone() {
        return telephone;
    }

    /**
     * Sets the value of the telephone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTelephone(String value) {
        this.telephone = value;
    }

    /**
     * Gets the value of the uid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUid() {
        return uid;
    }

    /**
     * Sets the value of the uid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUid(String value) {
        this.uid = value;
    }

    /**
     * Gets the value of the vpm2Expired property.
     * 
     */
    public boolean isVpm2Expired() {
        return vpm2Expired;
    }

    /**
     * Sets the value of the vpm2Expired property.
     * 
     */
    public void setVpm2Expired(boolean value) {
        this.vpm2Expired = value;
    }

}
