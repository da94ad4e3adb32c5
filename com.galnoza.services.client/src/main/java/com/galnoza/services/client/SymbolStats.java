package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for symbolStats complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="symbolStats">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="aveDrawdown" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="aveLossPercent" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="aveWLRatio" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="aveWinPercent" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="currentDuration" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="currentPL" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="currentPosition" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="date" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="drawdownHighDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="drawdownLowDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="entryDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="entryPrice" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="erRatio" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="lastClose" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="lastHigh" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="lastLow" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="lastOpen" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="losingTrades" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="maxDaysDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="maxDaysHeld" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="meanDaysDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="minDaysHeld" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="netProfitPercent" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="optNetProfitPercent" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="percentLosers" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="percentWinners" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="projectedMaxDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="projectedMaxDays" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="statsRunTime" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="symbolId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="totalTrades" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="tradeProfileMean" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="tradeProfileStdDev" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="winningTrades" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "symbolStats", propOrder = {
    "aveDrawdown",
    "aveLossPercent",
    "aveWLRatio",
    "aveWinPercent",
    "currentDuration",
    "currentPL",
    "currentPosition",
    "date",
    "drawdownHighDate",
    "drawdownLowDate",
    "entryDate",
    "entryPrice",
    "erRatio",
    "lastClose",
    "lastHigh",
    "lastLow",
    "lastOpen",
    "losingTrades",
    "maxDaysDate",
    "maxDaysHeld",
    "meanDaysDate",
    "minDaysHeld",
    "name",
    "netProfitPercent",
    "optNetProfitPercent",
    "percentLosers",
    "percentWinners",
    "projectedMaxDate",
    "projectedMaxDays",
    "statsRunTime",
    "symbolId",
    "totalTrades",
    "tradeProfileMean",
    "tradeProfileStdDev",
    "winningTrades"
})
public class SymbolStats {

    // Field access binds every field straight to an element of the same name, so JAXB never calls
    // these getters and setters. A renamed field renames its XML element. The name must then also
    // change in propOrder, which lists every element alphabetically. A field missing from that
    // list, or a listed name with no field, makes JAXB reject the class when the context is built.
    protected double aveDrawdown;
    protected double aveLossPercent;
    protected double aveWLRatio;
    protected double aveWinPercent;
    // Durations and day counts are longs, while trade counts are ints. Nothing in this class
    // relates the counts to each other, so any agreement between winning, losing and total trades
    // depends on whoever fills the object.
    protected long currentDuration;
    protected double currentPL;
    // The String fields are optional in the schema. An absent element leaves null, and a null
    // field is left out on output rather than written as an empty element.
    protected String currentPosition;
    // Dates and the run time travel as plain strings with no parsing or format check here. Callers
    // must parse them themselves and handle null.
    protected String date;
    protected String drawdownHighDate;
    protected String drawdownLowDate;
    protected String entryDate;
    // entryPrice and the four last prices are stored exactly as given. This class does not check
    // that lastLow is below lastHigh.
    protected double entryPrice;
    protected double erRatio;
    protected double lastClose;
    protected double lastHigh;
    protected double lastLow;
    protected double lastOpen;
    protected int losingTrades;
    protected String maxDaysDate;
    protected long maxDaysHeld;
    protected String meanDaysDate;
    protected long minDaysHeld;
    // Optional like the other strings, so code that shows or keys on the name must handle null.
    protected String name;
    protected double netProfitPercent;
    protected double optNetProfitPercent;
    protected double percentLosers;
    protected double percentWinners;
    protected String projectedMaxDate;
    protected long projectedMaxDays;
    protected String statsRunTime;
    // A primitive long with no null state. An object made with the no-argument constructor carries
    // symbolId 0 until it is set.
    protected long symbolId;
    protected int totalTrades;
    protected double tradeProfileMean;
    protected double tradeProfileStdDev;
    protected int winningTrades;

    /**
     * Gets the value of the aveDrawdown property.
     * 
     */
    public double getAveDrawdown() {
        // Returns 0.0 both for a real zero and when the element was missing on input.
        return aveDrawdown;
    }

    /**
     * Sets the value of the aveDrawdown property.
     * 
     */
    public void setAveDrawdown(double value) {
        // Accepts any double, including NaN and the infinities, which JAXB writes as NaN, INF and
        // -INF.
        this.aveDrawdown = value;
    }

    /**
     * Gets the value of the aveLossPercent property.
     * 
     */
    public double getAveLossPercent() {
        return aveLossPercent;
    }

    /**
     * Sets the value of the aveLossPercent property.
     * 
     */
    public void setAveLossPercent(double value) {
        this.aveLossPercent = value;
    }

    /**
     * Gets the value of the aveWLRatio property.
     * 
     */
    public double getAveWLRatio() {
        return aveWLRatio;
    }

    /**
     * Sets the value of the aveWLRatio property.
     * 
     */
    public void setAveWLRatio(double value) {
        this.aveWLRatio = value;
    }

    /**
     * Gets the value of the aveWinPercent property.
     * 
     */
    public double getAveWinPercent() {
        return aveWinPercent;
    }

    /**
     * Sets the value of the aveWinPercent property.
     * 
     */
    public void setAveWinPercent(double value) {
        this.aveWinPercent = value;
    }

    /**
     * Gets the value of the currentDuration property.
     * 
     */
    public long getCurrentDuration() {
        // Returns 0 when the element was missing, the same as a real zero duration.
        return currentDuration;
    }

    /**
     * Sets the value of the currentDuration property.
     * 
     */
    public void setCurrentDuration(long value) {
        this.currentDuration = value;
    }

    /**
     * Gets the value of the currentPL property.
     * 
     */
    public double getCurrentPL() {
        return currentPL;
    }

    /**
     * Sets the value of the currentPL property.
     * 
     */
    public void setCurrentPL(double value) {
        this.currentPL = value;
    }

    /**
     * Gets the value of the currentPosition property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Sets the value of the currentPosition property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCurrentPosition(String value) {
        this.currentPosition = value;
    }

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
     * Gets the value of the drawdownHighDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDrawdownHighDate() {
        return drawdownHighDate;
    }

    /**
     * Sets the value of the drawdownHighDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDrawdownHighDate(String value) {
        this.drawdownHighDate = value;
    }

    /**
     * Gets the value of the drawdownLowDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDrawdownLowDate() {
        return drawdownLowDate;
    }

    /**
     * Sets the value of the drawdownLowDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDrawdownLowDate(String value) {
        this.drawdownLowDate = value;
    }

    /**
     * Gets the value of the entryDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEntryDate() {
        return entryDate;
    }

    /**
     * Sets the value of the entryDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEntryDate(String value) {
        this.entryDate = value;
    }

    /**
     * Gets the value of the entryPrice property.
     * 
     */
    public double getEntryPrice() {
        return entryPrice;
    }

    /**
     * Sets the value of the entryPrice property.
     * 
     */
    public void setEntryPrice(double value) {
        this.entryPrice = value;
    }

    /**
     * Gets the value of the erRatio property.
     * 
     */
    public double getErRatio() {
        return erRatio;
    }

    /**
     * Sets the value of the erRatio property.
     * 
     */
    public void setErRatio(double value) {
        this.erRatio = value;
    }

    /**
     * Gets the value of the lastClose property.
     * 
     */
    public double getLastClose() {
        return lastClose;
    }

    /**
     * Sets the value of the lastClose property.
     * 
     */
    public void setLastClose(double value) {
        this.lastClose = value;
    }

    /**
     * Gets the value of the lastHigh property.
     * 
     */
    public double getLastHigh() {
        return lastHigh;
    }

    /**
     * Sets the value of the lastHigh property.
     * 
     */
    public void setLastHigh(double value) {
        this.lastHigh = value;
    }

    /**
     * Gets the value of the lastLow property.
     * 
     */
    public double getLastLow() {
        return lastLow;
    }

    /**
     * Sets the value of the lastLow property.
     * 
     */
    public void setLastLow(double value) {
        this.lastLow = value;
    }

    /**
     * Gets the value of the lastOpen property.
     * 
     */
    public double getLastOpen() {
        return lastOpen;
    }

    /**
     * Sets the value of the lastOpen property.
     * 
     */
    public void setLastOpen(double value) {
        this.lastOpen = value;
    }

    /**
     * Gets the value of the losingTrades property.
     * 
     */
    public int getLosingTrades() {
        return losingTrades;
    }

    /**
     * Sets the value of the losingTrades property.
     * 
     */
    public void setLosingTrades(int value) {
        this.losingTrades = value;
    }

    /**
     * Gets the value of the maxDaysDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxDaysDate() {
        return maxDaysDate;
    }

    /**
     * Sets the value of the maxDaysDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxDaysDate(String value) {
        this.maxDaysDate = value;
    }

    /**
     * Gets the value of the maxDaysHeld property.
     * 
     */
    public long getMaxDaysHeld() {
        return maxDaysHeld;
    }

    /**
     * Sets the value of the maxDaysHeld property.
     * 
     */
    public void setMaxDaysHeld(long value) {
        this.maxDaysHeld = value;
    }

    /**
     * Gets the value of the meanDaysDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMeanDaysDate() {
        return meanDaysDate;
    }

    /**
     * Sets the value of the meanDaysDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMeanDaysDate(String value) {
        this.meanDaysDate = value;
    }

    /**
     * Gets the value of the minDaysHeld property.
     * 
     */
    public long getMinDaysHeld() {
        return minDaysHeld;
    }

    /**
     * Sets the value of the minDaysHeld property.
     * 
     */
    public void setMinDaysHeld(long value) {
        this.minDaysHeld = value;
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
     * Gets the value of the netProfitPercent property.
     * 
     */
    public double getNetProfitPercent() {
        return netProfitPercent;
    }

    /**
     * Sets the value of the netProfitPercent property.
     * 
     */
    public void setNetProfitPercent(double value) {
        this.netProfitPercent = value;
    }

    /**
     * Gets the value of the optNetProfitPercent property.
     * 
     */
    public double getOptNetProfitPercent() {
        return optNetProfitPercent;
    }

    /**
     * Sets the value of the optNetProfitPercent property.
     * 
     */
    public void setOptNetProfitPercent(double value) {
        this.optNetProfitPercent = value;
    }

    /**
     * Gets the value of the percentLosers property.
     * 
     */
    public double getPercentLosers() {
        // No range is enforced, so the value may be a fraction or a percentage depending on the
        // producer.
        return percentLosers;
    }

    /**
     * Sets the value of the percentLosers property.
     * 
     */
    public void setPercentLosers(double value) {
        this.percentLosers = value;
    }

    /**
     * Gets the value of the percentWinners property.
     * 
     */
    public double getPercentWinners() {
        return percentWinners;
    }

    /**
     * Sets the value of the percentWinners property.
     * 
     */
    public void setPercentWinners(double value) {
        this.percentWinners = value;
    }

    /**
     * Gets the value of the projectedMaxDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProjectedMaxDate() {
        return projectedMaxDate;
    }

    /**
     * Sets the value of the projectedMaxDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProjectedMaxDate(String value) {
        this.projectedMaxDate = value;
    }

    /**
     * Gets the value of the projectedMaxDays property.
     * 
     */
    public long getProjectedMaxDays() {
        return projectedMaxDays;
    }

    /**
     * Sets the value of the projectedMaxDays property.
     * 
     */
    public void setProjectedMaxDays(long value) {
        this.projectedMaxDays = value;
    }

    /**
     * Gets the value of the statsRunTime property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatsRunTime() {
        return statsRunTime;
    }

    /**
     * Sets the value of the statsRunTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatsRunTime(String value) {
        this.statsRunTime = value;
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
     * Gets the value of the totalTrades property.
     * 
     */
    public int getTotalTrades() {
        // A primitive int, so an absent element reads as 0 trades.
        return totalTrades;
    }

    /**
     * Sets the value of the totalTrades property.
     * 
     */
    public void setTotalTrades(int value) {
        this.totalTrades = value;
    }

    /**
     * Gets the value of the tradeProfileMean property.
     * 
     */
    public double getTradeProfileMean() {
        // The mean is stored as given and may be negative.
        return tradeProfileMean;
    }

    /**
     * Sets the value of the tradeProfileMean property.
     * 
     */
    public void setTradeProfileMean(double value) {
        this.tradeProfileMean = value;
    }

    /**
     * Gets the value of the tradeProfileStdDev property.
     * 
     */
    public double getTradeProfileStdDev() {
        // Stored as given; nothing here keeps the standard deviation non-negative.
        return tradeProfileStdDev;
    }

    /**
     * Sets the value of the tradeProfileStdDev property.
     * 
     */
    public void setTradeProfileStdDev(double value) {
        this.tradeProfileStdDev = value;
    }

    /**
     * Gets the value of the winningTrades property.
     * 
     */
    public int getWinningTrades() {
        return winningTrades;
    }

    /**
     * Sets the value of the winningTrades property.
     * 
     */
    public void setWinningTrades(int value) {
        this.winningTrades = value;
    }

}
