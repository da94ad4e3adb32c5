package com.galnoza.services.client;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * A symbol of a portfolio.
 * 
 * <p>Java class for portfolioSymbolDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="portfolioSymbolDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="activeDates" type="{http://services.galnoza.com/}portfolioSymbolActionDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="currentPercent" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="groupName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="lastTrade" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="modelName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="portfolioSymbolStats" type="{http://services.galnoza.com/}portfolioSymbolStatsDTO" minOccurs="0"/>
 *         &lt;element name="sectorName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="securityName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="shares" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="stale" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="symbolId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="symbolName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="symbolStats" type="{http://services.galnoza.com/}symbolStats" minOccurs="0"/>
 *         &lt;element name="symbolType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portfolioSymbolDTO", propOrder = {
    "activeDates",
    "currentPercent",
    "groupName",
    "id",
    "lastTrade",
    "modelName",
    "portfolioSymbolStats",
    "sectorName",
    "securityName",
    "shares",
    "stale",
    "symbolId",
    "symbolName",
    "symbolStats",
    "symbolType"
})
public class PortfolioSymbolDTO {

    // nillable lets an entry be sent as an xsi:nil element, which unmarshals as a null item in the
    // list. Code walking activeDates should allow for null entries.
    @XmlElement(nillable = true)
    protected List<PortfolioSymbolActionDTO> activeDates;
    // May be null when absent. No range is enforced here.
    protected BigDecimal currentPercent;
    protected String groupName;
    // id, shares, stale and symbolId are primitives because the schema requires them. An unset one
    // is still sent, as 0 or false, and is never left out.
    protected long id;
    protected String lastTrade;
    protected String modelName;
    // Either stats object may be null. They are independent fields, and setting one does not touch
    // the other.
    protected PortfolioSymbolStatsDTO portfolioSymbolStats;
    protected String sectorName;
    protected String securityName;
    protected long shares;
    protected boolean stale;
    // Held apart from id; nothing in this class keeps the two in step.
    protected long symbolId;
    protected String symbolName;
    protected SymbolStats symbolStats;
    // Marshalled as the SymbolType constant's text.
    @XmlSchemaType(name = "string")
    protected SymbolType symbolType;

    /**
     * Gets the value of the activeDates property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the activeDates property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getActiveDates().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PortfolioSymbolActionDTO }
     * 
     * 
     */
    public List<PortfolioSymbolActionDTO> getActiveDates() {
        // The list is created on first access, so callers never get null. After this call, an
        // element that was absent in the XML looks the same as an empty list.
        if (activeDates == null) {
            activeDates = new ArrayList<PortfolioSymbolActionDTO>();
        }
        return this.activeDates;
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
        // Stores the reference as given. A null value leaves the element out of the XML.
        this.currentPercent = value;
    }

    /**
     * Gets the value of the groupName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Sets the value of the groupName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGroupName(String value) {
        this.groupName = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public long getId() {
        // Returns 0 when the value was never set or received.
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
     * Gets the value of the lastTrade property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastTrade() {
        return lastTrade;
    }

    /**
     * Sets the value of the lastTrade property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastTrade(String value) {
        this.lastTrade = value;
    }

    /**
     * Gets the value of the modelName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Sets the value of the modelName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModelName(String value) {
        this.modelName = value;
    }

    /**
     * Gets the value of the portfolioSymbolStats property.
     * 
     * @return
     *     possible object is
     *     {@link PortfolioSymbolStatsDTO }
     *     
     */
    public PortfolioSymbolStatsDTO getPortfolioSymbolStats() {
        return portfolioSymbolStats;
    }

    /**
     * Sets the value of the portfolioSymbolStats property.
     * 
     * @param value
     *     allowed object is
     *     {@link PortfolioSymbolStatsDTO }
     *     
     */
    public void setPortfolioSymbolStats(PortfolioSymbolStatsDTO value) {
        this.portfolioSymbolStats = value;
    }

    /**
     * Gets the value of the sectorName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSectorName() {
        return sectorName;
    }

    /**
     * Sets the value of the sectorName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSectorName(String value) {
        this.sectorName = value;
    }

    /**
     * Gets the value of the securityName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecurityName() {
        return securityName;
    }

    /**
     * Sets the value of the securityName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecurityName(String value) {
        this.securityName = value;
    }

    /**
     * Gets the value of the shares property.
     * 
     */
    public long getShares() {
        // Zero cannot be told apart from an unset value.
        return shares;
    }

    /**
     * Sets the value of the shares property.
     * 
     */
    public void setShares(long value) {
        // Any long is accepted, including negative values. No check is made here.
        this.shares = value;
    }

    /**
     * Gets the value of the stale property.
     * 
     */
    public boolean isStale() {
        // false both when the server sent false and when the field was never set.
        return stale;
    }

    /**
     * Sets the value of the stale property.
     * 
     */
    public void setStale(boolean value) {
        this.stale = value;
    }

    /**
     * Gets the value of the symbolId property.
     * 
     */
    public long getSymbolId() {
        // Returns 0 when unset, the same as id.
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
        // Stored as given. Null leaves the element out when marshalled.
        this.symbolName = value;
    }

    /**
     * Gets the value of the symbolStats property.
     * 
     * @return
     *     possible object is
     *     {@link SymbolStats }
     *     
     */
    public SymbolStats getSymbolStats() {
        return symbolStats;
    }

    /**
     * Sets the value of the symbolStats property.
     * 
     * @param value
     *     allowed object is
     *     {@link SymbolStats }
     *     
     */
    public void setSymbolStats(SymbolStats value) {
        this.symbolStats = value;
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

}
