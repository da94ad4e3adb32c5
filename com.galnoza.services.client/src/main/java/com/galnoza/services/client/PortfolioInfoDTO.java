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
 * <p>Java class for portfolioInfoDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="portfolioInfoDTO">
 *   &lt;complexContent>
 *     &lt;extension base="{http://services.galnoza.com/}searchableItemDTO">
 *       &lt;sequence>
 *         &lt;element name="activityType" type="{http://services.galnoza.com/}activityType" minOccurs="0"/>
 *         &lt;element name="inceptionDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="managementFeesAnnualPercent" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="managementFeesType" type="{http://services.galnoza.com/}mgmtFeesType" minOccurs="0"/>
 *         &lt;element name="maxAllocation" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="minCashReserves" type="{http://services.galnoza.com/}dasPortfolioMinCashReserveDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="minTransaction" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="owner" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="permissions" type="{http://services.galnoza.com/}portfolioPermissions" minOccurs="0"/>
 *         &lt;element name="portfolioSource" type="{http://services.galnoza.com/}portfolioSource" minOccurs="0"/>
 *         &lt;element name="portfolioStatus" type="{http://services.galnoza.com/}portfolioStatus" minOccurs="0"/>
 *         &lt;element name="portfolioType" type="{http://services.galnoza.com/}portfolioType" minOccurs="0"/>
 *         &lt;element name="rebalances" type="{http://services.galnoza.com/}dasPortfolioRebalanceDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="sendSharedEmail" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="startingEquity" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="summaryStats" type="{http://services.galnoza.com/}portfolioStatsDTO" minOccurs="0"/>
 *         &lt;element name="tradeCost" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="uuid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portfolioInfoDTO", propOrder = {
    "activityType",
    "inceptionDate",
    "managementFeesAnnualPercent",
    "managementFeesType",
    "maxAllocation",
    "minCashReserves",
    "minTransaction",
    "name",
    "owner",
    "permissions",
    "portfolioSource",
    "portfolioStatus",
    "portfolioType",
    "rebalances",
    "sendSharedEmail",
    "startingEquity",
    "summaryStats",
    "tradeCost",
    "uuid"
})
public class PortfolioInfoDTO
    extends SearchableItemDTO
{

    // Elements inherited from SearchableItemDTO are written before these, because the schema's
    // extension puts the base sequence first. Every field here must appear in propOrder and every
    // propOrder name must match a field, or creating the JAXB context throws
    // IllegalAnnotationsException.
    @XmlSchemaType(name = "string")
    protected ActivityType activityType;
    // This is free text under xs:string. No date format is checked here, so any string is stored
    // and written unchanged.
    protected String inceptionDate;
    // This is a plain decimal that this class neither scales nor bounds. A value of 1.5 is written
    // as 1.5, and a negative value passes as well.
    protected BigDecimal managementFeesAnnualPercent;
    // As with activityType, the enum is typed as xs:string. The element carries the constant's XML
    // text, and null omits the element.
    @XmlSchemaType(name = "string")
    protected MgmtFeesType managementFeesType;
    // There is no range check here. A null value omits the element rather than writing zero.
    protected BigDecimal maxAllocation;
    // Because nillable="true", null items in this list round-trip as elements with xsi:nil="true",
    // so the list can hold nulls after unmarshalling.
    @XmlElement(nillable = true)
    protected List<DasPortfolioMinCashReserveDTO> minCashReserves;
    protected BigDecimal minTransaction;
    protected String name;
    protected String owner;
    // This is written as READ_ONLY or READ_WRITE, taken from the enum constant's name.
    @XmlSchemaType(name = "string")
    protected PortfolioPermissions permissions;
    @XmlSchemaType(name = "string")
    protected PortfolioSource portfolioSource;
    @XmlSchemaType(name = "string")
    protected PortfolioStatus portfolioStatus;
    @XmlSchemaType(name = "string")
    protected PortfolioType portfolioType;
    // Like minCashReserves, a null item here is written as an xsi:nil element and read back as a
    // null entry.
    @XmlElement(nillable = true)
    protected List<DasPortfolioRebalanceDTO> rebalances;
    // The schema requires this element and it is a primitive, so it is always written and defaults
    // to false. A document without it also leaves false, so a missing element and false cannot be
    // told apart.
    protected boolean sendSharedEmail;
    // Decimal scale is kept as received, so "1000.00" and "1000" differ under equals() but not
    // under compareTo().
    protected BigDecimal startingEquity;
    // Null omits the element. A non-null PortfolioStatsDTO always produces a summaryStats element,
    // even when none of its own values are set.
    protected PortfolioStatsDTO summaryStats;
    protected BigDecimal tradeCost;
    // No UUID format check is made; any string, including an empty one, is accepted.
    protected String uuid;

    /**
     * Gets the value of the activityType property.
     * 
     * @return
     *     possible object is
     *     {@link ActivityType }
     *     
     */
    public ActivityType getActivityType() {
        return activityType;
    }

    /**
     * Sets the value of the activityType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActivityType }
     *     
     */
    public void setActivityType(ActivityType value) {
        this.activityType = value;
    }

    /**
     * Gets the value of the inceptionDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInceptionDate() {
        return inceptionDate;
    }

    /**
     * Sets the value of the inceptionDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInceptionDate(String value) {
        this.inceptionDate = value;
    }

    /**
     * Gets the value of the managementFeesAnnualPercent property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getManagementFeesAnnualPercent() {
        return managementFeesAnnualPercent;
    }

    /**
     * Sets the value of the managementFeesAnnualPercent property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setManagementFeesAnnualPercent(BigDecimal value) {
        this.managementFeesAnnualPercent = value;
    }

    /**
     * Gets the value of the managementFeesType property.
     * 
     * @return
     *     possible object is
     *     {@link MgmtFeesType }
     *     
     */
    public MgmtFeesType getManagementFeesType() {
        return managementFeesType;
    }

    /**
     * Sets the value of the managementFeesType property.
     * 
     * @param value
     *     allowed object is
     *     {@link MgmtFeesType }
     *     
     */
    public void setManagementFeesType(MgmtFeesType value) {
        this.managementFeesType = value;
    }

    /**
     * Gets the value of the maxAllocation property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMaxAllocation() {
        return maxAllocation;
    }

    /**
     * Sets the value of the maxAllocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMaxAllocation(BigDecimal value) {
        this.maxAllocation = value;
    }

    /**
     * Gets the value of the minCashReserves property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the minCashReserves property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMinCashReserves().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DasPortfolioMinCashReserveDTO }
     * 
     * 
     */
    public List<DasPortfolioMinCashReserveDTO> getMinCashReserves() {
        // Created on first access, so the result is never null. There is no setter, so to replace
        // the contents, call clear() and then addAll() on the returned list.
        if (minCashReserves == null) {
            minCashReserves = new ArrayList<DasPortfolioMinCashReserveDTO>();
        }
        return this.minCashReserves;
    }

    /**
     * Gets the value of the minTransaction property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMinTransaction() {
        return minTransaction;
    }

    /**
     * Sets the value of the minTransaction property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMinTransaction(BigDecimal value) {
        this.minTransaction = value;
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
     * Gets the value of the owner property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOwner() {
        return owner;
    }

    /**
     * Sets the value of the owner property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOwner(String value) {
        this.owner = value;
    }

    /**
     * Gets the value of the permissions property.
     * 
     * @return
     *     possible object is
     *     {@link PortfolioPermissions }
     *     
     */
    public PortfolioPermissions getPermissions() {
        return permissions;
    }

    /**
     * Sets the value of the permissions property.
     * 
     * @param value
     *     allowed object is
     *     {@link PortfolioPermissions }
     *     
     */
    public void setPermissions(PortfolioPermissions value) {
        this.permissions = value;
    }

    /**
     * Gets the value of the portfolioSource property.
     * 
     * @return
     *     possible object is
     *     {@link PortfolioSource }
     *     
     */
    public PortfolioSource getPortfolioSource() {
        return portfolioSource;
    }

    /**
     * Sets the value of the portfolioSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link PortfolioSource }
     *     
     */
    public void setPortfolioSource(PortfolioSource value) {
        this.portfolioSource = value;
    }

    /**
     * Gets the value of the portfolioStatus property.
     * 
     * @return
     *     possible object is
     *     {@link PortfolioStatus }
     *     
     */
    public PortfolioStatus getPortfolioStatus() {
        return portfolioStatus;
    }

    /**
     * Sets the value of the portfolioStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link PortfolioStatus }
     *     
     */
    public void setPortfolioStatus(PortfolioStatus value) {
        this.portfolioStatus = value;
    }

    /**
     * Gets the value of the portfolioType property.
     * 
     * @return
     *     possible object is
     *     {@link PortfolioType }
     *     
     */
    public PortfolioType getPortfolioType() {
        return portfolioType;
    }

    /**
     * Sets the value of the portfolioType property.
     * 
     * @param value
     *     allowed object is
     *     {@link PortfolioType }
     *     
     */
    public void setPortfolioType(PortfolioType value) {
        this.portfolioType = value;
    }

    /**
     * Gets the value of the rebalances property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rebalances property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRebalances().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DasPortfolioRebalanceDTO }
     * 
     * 
     */
    public List<DasPortfolioRebalanceDTO> getRebalances() {
        // The list is created lazily, as with minCashReserves. A rebalances list never filled
        // marshals to no rebalances elements.
        if (rebalances == null) {
            rebalances = new ArrayList<DasPortfolioRebalanceDTO>();
        }
        return this.rebalances;
    }

    /**
     * Gets the value of the sendSharedEmail property.
     * 
     */
    public boolean isSendSharedEmail() {
        return sendSharedEmail;
    }

    /**
     * Sets the value of the sendSharedEmail property.
     * 
     */
    public void setSendSharedEmail(boolean value) {
        this.sendSharedEmail = value;
    }

    /**
     * Gets the value of the startingEquity property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getStartingEquity() {
        return startingEquity;
    }

    /**
     * Sets the value of the startingEquity property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setStartingEquity(BigDecimal value) {
        this.startingEquity = value;
    }

    /**
     * Gets the value of the summaryStats property.
     * 
     * @return
     *     possible object is
     *     {@link PortfolioStatsDTO }
     *     
     */
    public PortfolioStatsDTO getSummaryStats() {
        return summaryStats;
    }

    /**
     * Sets the value of the summaryStats property.
     * 
     * @param value
     *     allowed object is
     *     {@link PortfolioStatsDTO }
     *     
     */
    public void setSummaryStats(PortfolioStatsDTO value) {
        this.summaryStats = value;
    }

    /**
     * Gets the value of the tradeCost property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTradeCost() {
        return tradeCost;
    }

    /**
     * Sets the value of the tradeCost property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTradeCost(BigDecimal value) {
        this.tradeCost = value;
    }

    /**
     * Gets the value of the uuid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Sets the value of the uuid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUuid(String value) {
        this.uuid = value;
    }

}
