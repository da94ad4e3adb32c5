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
 * Field access makes JAXB bind the fields themselves, not the getters, so element names follow the
 * field names. The lazy list in getChangelog is not used when marshalling, so a changelog never
 * touched writes no elements. propOrder must name every bound field exactly; a field left out or
 * misspelled makes JAXB context creation fail. The order given is the order of elements in the
 * XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portfolioRevisionDTO", propOrder = {
    "activityType",
    "changelog",
    "id",
    "inceptionDate",
    "managementFeesAnnualPercent",
    "managementFeesType",
    "maxAllocation",
    "minTransaction",
    "portfolioid",
    "portfolioName",
    "revCreateTime",
    "revision",
    "snapshotName",
    "startingEquity",
    "tradeCost",
    "userNote",
    "uuid",
    "numSymbols"
})
public class PortfolioRevisionDTO {

    // The enum travels as its string constant. An unknown value in incoming XML cannot map to a
    // constant.
    @XmlSchemaType(name = "string")
    protected ActivityType activityType;
    // Null entries inside the list are written as nil elements rather than dropped. A missing or
    // empty changelog still writes nothing.
    @XmlElement(nillable = true)
    protected List<String> changelog;
    // This is a primitive, so an absent element leaves 0. Zero and missing cannot be told apart
    // here, and the same holds for portfolioid, revision and numSymbols.
    protected long id;
    // Kept as a plain string. No date format is parsed or checked in this class, and the same
    // holds for revCreateTime.
    protected String inceptionDate;
    // This is null when the element is absent. No scale, sign or range is enforced here, and the
    // same holds for the other BigDecimal fields.
    protected BigDecimal managementFeesAnnualPercent;
    // Also sent as the enum's string constant, like activityType.
    @XmlSchemaType(name = "string")
    protected MgmtFeesType managementFeesType;
    protected BigDecimal maxAllocation;
    protected BigDecimal minTransaction;
    protected long portfolioid;
    protected String portfolioName;
    protected String revCreateTime;
    protected long revision;
    protected String snapshotName;
    protected BigDecimal startingEquity;
    protected BigDecimal tradeCost;
    protected String userNote;
    protected String uuid;
    // This is last in propOrder, so it is written after uuid even though it reads like a summary
    // field.
    protected long numSymbols;

    /**
     * Gets the value of the activityType property.
     *
     * @return possible object is
     * {@link ActivityType }
     *
     */
    public ActivityType getActivityType() {
        return activityType;
    }

    /**
     * Sets the value of the activityType property.
     *
     * @param value allowed object is
     * {@link ActivityType }
     *
     */
    public void setActivityType(ActivityType value) {
        this.activityType = value;
    }

    /**
     * Gets the value of the changelog property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the changelog property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getChangelog().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getChangelog() {
        // Created on first read, so callers always get a list and never null, even after
        // unmarshalling XML with no changelog elements. There is no setter, so callers change the
        // contents through this live reference.
        if (changelog == null) {
            changelog = new ArrayList<String>();
        }
        return this.changelog;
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
     * Gets the value of the inceptionDate property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getInceptionDate() {
        return inceptionDate;
    }

    /**
     * Sets the value of the inceptionDate property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setInceptionDate(String value) {
        this.inceptionDate = value;
    }

    /**
     * Gets the value of the managementFeesAnnualPercent property.
     *
     * @return possible object is
     * {@link BigDecimal }
     *
     */
    public BigDecimal getManagementFeesAnnualPercent() {
        return managementFeesAnnualPercent;
    }

    /**
     * Sets the value of the managementFeesAnnualPercent property.
     *
     * @param value allowed object is
     * {@link BigDecimal }
     *
     */
    public void setManagementFeesAnnualPercent(BigDecimal value) {
        this.managementFeesAnnualPercent = value;
    }

    /**
     * Gets the value of the managementFeesType property.
     *
     * @return possible object is
     * {@link MgmtFeesType }
     *
     */
    public MgmtFeesType getManagementFeesType() {
        return managementFeesType;
    }

    /**
     * Sets the value of the managementFeesType property.
     *
     * @param value allowed object is
     * {@link MgmtFeesType }
     *
     */
    public void setManagementFeesType(MgmtFeesType value) {
        this.managementFeesType = value;
    }

    /**
     * Gets the value of the maxAllocation property.
     *
     * @return possible object is
     * {@link BigDecimal }
     *
     */
    public BigDecimal getMaxAllocation() {
        return maxAllocation;
    }

    /**
     * Sets the value of the maxAllocation property.
     *
     * @param value allowed object is
     * {@link BigDecimal }
     *
     */
    public void setMaxAllocation(BigDecimal value) {
        this.maxAllocation = value;
    }

    /**
     * Gets the value of the minTransaction property.
     *
     * @return possible object is
     * {@link BigDecimal }
     *
     */
    public BigDecimal getMinTransaction() {
        return minTransaction;
    }

    /**
     * Sets the value of the minTransaction property.
     *
     * @param value allowed object is
     * {@link BigDecimal }
     *
     */
    public void setMinTransaction(BigDecimal value) {
        this.minTransaction = value;
    }

    /**
     * Gets the value of the portfolioid property.
     *
     */
    public long getPortfolioid() {
        return portfolioid;
    }

    /**
     * Sets the value of the portfolioid property.
     *
     */
    public void setPortfolioid(long value) {
        this.portfolioid = value;
    }

    /**
     * Gets the value of the portfolioName property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getPortfolioName() {
        return portfolioName;
    }

    /**
     * Sets the value of the portfolioName property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setPortfolioName(String value) {
        this.portfolioName = value;
    }

    /**
     * Gets the value of the revCreateTime property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getRevCreateTime() {
        return revCreateTime;
    }

    /**
     * Sets the value of the revCreateTime property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setRevCreateTime(String value) {
        this.revCreateTime = value;
    }

    /**
     * Gets the value of the revision property.
     *
     */
    public long getRevision() {
        return revision;
    }

    /**
     * Sets the value of the revision property.
     *
     */
    public void setRevision(long value) {
        this.revision = value;
    }

    /**
     * Gets the value of the snapshotName property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getSnapshotName() {
        return snapshotName;
    }

    /**
     * Sets the value of the snapshotName property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setSnapshotName(String value) {
        this.snapshotName = value;
    }

    /**
     * Gets the value of the startingEquity property.
     *
     * @return possible object is
     * {@link BigDecimal }
     *
     */
    public BigDecimal getStartingEquity() {
        return startingEquity;
    }

    /**
     * Sets the value of the startingEquity property.
     *
     * @param value allowed object is
     * {@link BigDecimal }
     *
     */
    public void setStartingEquity(BigDecimal value) {
        this.startingEquity = value;
    }

    /**
     * Gets the value of the tradeCost property.
     *
     * @return possible object is
     * {@link BigDecimal }
     *
     */
    public BigDecimal getTradeCost() {
        return tradeCost;
    }

    /**
     * Sets the value of the tradeCost property.
     *
     * @param value allowed object is
     * {@link BigDecimal }
     *
     */
    public void setTradeCost(BigDecimal value) {
        this.tradeCost = value;
    }

    /**
     * Gets the value of the userNote property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getUserNote() {
        return userNote;
    }

    /**
     * Sets the value of the userNote property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setUserNote(String value) {
        this.userNote = value;
    }

    /**
     * Gets the value of the uuid property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Sets the value of the uuid property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setUuid(String value) {
        this.uuid = value;
    }

    /**
     * Gets the value of the numSymbols property.
     *
     */
    public long getNumSymbols() {
        return numSymbols;
    }

    /**
     * Sets the value of the numSymbols property.
     *
     */
    public void setNumSymbols(long value) {
        this.numSymbols = value;
    }

}
