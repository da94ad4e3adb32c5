package com.galnoza.services.client;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for portfolioOrderDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="portfolioOrderDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="date" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="symbolName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="symbolModel" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="orderType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="shares" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="currentPercent" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="projectedPercent" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="percentRedux" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="percentIncrease" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="filledPrice" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="projectedPrice" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="symbolSecurityName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="symbolType" type="{http://services.galnoza.com/}symbolType" minOccurs="0"/>
 *         &lt;element name="symbolId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="portfolioName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portfolioOrderDTO", propOrder = {
    "date",
    "symbolName",
    "symbolModel",
    "orderType",
    "shares",
    "currentPercent",
    "projectedPercent",
    "percentRedux",
    "percentIncrease",
    "filledPrice",
    "projectedPrice",
    "symbolSecurityName",
    "symbolType",
    "symbolId",
    "portfolioName"
})
public class PortfolioOrderDTO {

    // Written first, following propOrder. The date is held as free xs:string text with no format
    // check.
    protected String date;
    protected String symbolName;
    protected String symbolModel;
    // The order type is plain text, unlike symbolType, which is an enum. Any value, including one
    // no reader knows, is carried through unchanged.
    protected String orderType;
    // This is a primitive and the schema requires it, so it is always written and is 0 when never
    // set. A document without shares also reads as 0, so a missing count and zero shares look the
    // same. xs:long has the same 64-bit range as Java long, so any valid value read fits.
    protected long shares;
    // Percent values keep whatever scale the sender wrote. For example, "12.50" and "12.5" are
    // equal under compareTo() but not under equals(). No range or sign is enforced.
    protected BigDecimal currentPercent;
    protected BigDecimal projectedPercent;
    // percentRedux and percentIncrease are independent elements. Nothing here keeps them
    // consistent with currentPercent, with projectedPercent, or with each other.
    protected BigDecimal percentRedux;
    protected BigDecimal percentIncrease;
    // Prices are written in plain notation, so new BigDecimal("2.5E+1") goes out as 25. Null omits
    // the element.
    protected BigDecimal filledPrice;
    protected BigDecimal projectedPrice;
    protected String symbolSecurityName;
    // The enum is typed as xs:string. The element carries the constant's XML text, and null omits
    // the element.
    @XmlSchemaType(name = "string")
    protected SymbolType symbolType;
    // Like shares, this is a required primitive. A document without symbolId reads back as 0,
    // which cannot be told apart from an explicit 0.
    protected long symbolId;
    // Null omits the element. The name is plain text, and no check ties it to any portfolio.
    protected String portfolioName;

    /**
     * Gets the value of the date property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDate() {
        return date;
    }

    /**
     * Sets the value of the date property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDate(String value) {
        this.date = value;
    }

    /**
     * Gets the value of the symbolName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSymbolName() {
        return symbolName;
    }

    /**
     * Sets the value of the symbolName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSymbolName(String value) {
        this.symbolName = value;
    }

    /**
     * Gets the value of the symbolModel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSymbolModel() {
        return symbolModel;
    }

    /**
     * Sets the value of the symbolModel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSymbolModel(String value) {
        this.symbolModel = value;
    }

    /**
     * Gets the value of the orderType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrderType() {
        return orderType;
    }

    /**
     * Sets the value of the orderType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrderType(String value) {
        this.orderType = value;
    }

    /**
     * Gets the value of the shares property.
     * 
     */
    public long getShares() {
        return shares;
    }

    /**
     * Sets the value of the shares property.
     * 
     */
    public void setShares(long value) {
        this.shares = value;
    }

    /**
     * Gets the value of the currentPercent property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getCurrentPercent() {
        return currentPercent;
    }

    /**
     * Sets the value of the currentPercent property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setCurrentPercent(BigDecimal value) {
        this.currentPercent = value;
    }

    /**
     * Gets the value of the projectedPercent property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getProjectedPercent() {
        return projectedPercent;
    }

    /**
     * Sets the value of the projectedPercent property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setProjectedPercent(BigDecimal value) {
        this.projectedPercent = value;
    }

    /**
     * Gets the value of the percentRedux property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPercentRedux() {
        return percentRedux;
    }

    /**
     * Sets the value of the percentRedux property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPercentRedux(BigDecimal value) {
        this.percentRedux = value;
    }

    /**
     * Gets the value of the percentIncrease property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPercentIncrease() {
        return percentIncrease;
    }

    /**
     * Sets the value of the percentIncrease property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPercentIncrease(BigDecimal value) {
        this.percentIncrease = value;
    }

    /**
     * Gets the value of the filledPrice property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getFilledPrice() {
        return filledPrice;
    }

    /**
     * Sets the value of the filledPrice property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setFilledPrice(BigDecimal value) {
        this.filledPrice = value;
    }

    /**
     * Gets the value of the projectedPrice property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getProjectedPrice() {
        return projectedPrice;
    }

    /**
     * Sets the value of the projectedPrice property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setProjectedPrice(BigDecimal value) {
        this.projectedPrice = value;
    }

    /**
     * Gets the value of the symbolSecurityName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSymbolSecurityName() {
        return symbolSecurityName;
    }

    /**
     * Sets the value of the symbolSecurityName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSymbolSecurityName(String value) {
        this.symbolSecurityName = value;
    }

    /**
     * Gets the value of the symbolType property.
     * 
     * @return
     *     possible object is
     *     {@link SymbolType }
     *     
     */
    public SymbolType getSymbolType() {
        return symbolType;
    }

    /**
     * Sets the value of the symbolType property.
     * 
     * @param value
     *     allowed object is
     *     {@link SymbolType }
     *     
     */
    public void setSymbolType(SymbolType value) {
        this.symbolType = value;
    }

    /**
     * Gets the value of the symbolId property.
     * 
     */
    public long getSymbolId() {
        return symbolId;
    }

    /**
     * Sets the value of the symbolId property.
     * 
     */
    public void setSymbolId(long value) {
        this.symbolId = value;
    }

    /**
     * Gets the value of the portfolioName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPortfolioName() {
        return portfolioName;
    }

    /**
     * Sets the value of the portfolioName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPortfolioName(String value) {
        this.portfolioName = value;
    }

}
