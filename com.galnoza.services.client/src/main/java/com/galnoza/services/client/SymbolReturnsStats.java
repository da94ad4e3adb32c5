package com.galnoza.services.client;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Trade counts are int, money and ratios are BigDecimal, and percentWinningTrades alone is a
 * double.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "symbolReturnsStats", propOrder = {
    "losers",
    "modelSalesSum",
    "modelTradeDollarPL",
    "modelTrades",
    "netDollarPL",
    "netPercentPL",
    "percentWinningTrades",
    "portfolioErRatio",
    "purchaseSum",
    "reallocDollar",
    "reallocDollarPL",
    "reallocSalesSum",
    "reallocTrades",
    "symbolErRatio",
    "winners"
})
public class SymbolReturnsStats {

    // The int counts default to 0 when absent, so a missing value reads the same as zero trades.
    protected int losers;
    // The BigDecimal fields stay null when absent, so sums or comparisons must check for null
    // first.
    protected BigDecimal modelSalesSum;
    protected BigDecimal modelTradeDollarPL;
    protected int modelTrades;
    protected BigDecimal netDollarPL;
    // Compare BigDecimal values with compareTo, not equals; equals also compares scale, so 1.0 and
    // 1.00 are unequal.
    protected BigDecimal netPercentPL;
    // A double, unlike netPercentPL, so binary rounding applies; for example, 0.1 plus 0.2 gives
    // 0.30000000000000004.
    protected double percentWinningTrades;
    // A BigDecimal like symbolErRatio, with the same null-when-absent rule.
    protected BigDecimal portfolioErRatio;
    protected BigDecimal purchaseSum;
    protected BigDecimal reallocDollar;
    protected BigDecimal reallocDollarPL;
    protected BigDecimal reallocSalesSum;
    // Kept as a separate count from modelTrades; neither field is derived from the other here.
    protected int reallocTrades;
    protected BigDecimal symbolErRatio;
    // Stored as sent; nothing here ties it to losers or percentWinningTrades.
    protected int winners;

    /**
     * Gets the value of the losers property.
     * 
     */
    public int getLosers() {
        return losers;
    }

    /**
     * Sets the value of the losers property.
     * 
     */
    public void setLosers(int value) {
        this.losers = value;
    }

    /**
     * Gets the value of the modelSalesSum property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getModelSalesSum() {
        return modelSalesSum;
    }

    /**
     * Sets the value of the modelSalesSum property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setModelSalesSum(BigDecimal value) {
        this.modelSalesSum = value;
    }

    /**
     * Gets the value of the modelTradeDollarPL property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getModelTradeDollarPL() {
        return modelTradeDollarPL;
    }

    /**
     * Sets the value of the modelTradeDollarPL property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setModelTradeDollarPL(BigDecimal value) {
        this.modelTradeDollarPL = value;
    }

    /**
     * Gets the value of the modelTrades property.
     * 
     */
    public int getModelTrades() {
        return modelTrades;
    }

    /**
     * Sets the value of the modelTrades property.
     * 
     */
    public void setModelTrades(int value) {
        this.modelTrades = value;
    }

    /**
     * Gets the value of the netDollarPL property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getNetDollarPL() {
        return netDollarPL;
    }

    /**
     * Sets the value of the netDollarPL property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setNetDollarPL(BigDecimal value) {
        this.netDollarPL = value;
    }

    /**
     * Gets the value of the netPercentPL property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getNetPercentPL() {
        return netPercentPL;
    }

    /**
     * Sets the value of the netPercentPL property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setNetPercentPL(BigDecimal value) {
        this.netPercentPL = value;
    }

    /**
     * Gets the value of the percentWinningTrades property.
     * 
     */
    public double getPercentWinningTrades() {
        return percentWinningTrades;
    }

    /**
     * Sets the value of the percentWinningTrades property.
     * 
     */
    public void setPercentWinningTrades(double value) {
        this.percentWinningTrades = value;
    }

    /**
     * Gets the value of the portfolioErRatio property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPortfolioErRatio() {
        return portfolioErRatio;
    }

    /**
     * Sets the value of the portfolioErRatio property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPortfolioErRatio(BigDecimal value) {
        this.portfolioErRatio = value;
    }

    /**
     * Gets the value of the purchaseSum property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPurchaseSum() {
        return purchaseSum;
    }

    /**
     * Sets the value of the purchaseSum property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPurchaseSum(BigDecimal value) {
        this.purchaseSum = value;
    }

    /**
     * Gets the value of the reallocDollar property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getReallocDollar() {
        return reallocDollar;
    }

    /**
     * Sets the value of the reallocDollar property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setReallocDollar(BigDecimal value) {
        this.reallocDollar = value;
    }

    /**
     * Gets the value of the reallocDollarPL property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getReallocDollarPL() {
        return reallocDollarPL;
    }

    /**
     * Sets the value of the reallocDollarPL property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setReallocDollarPL(BigDecimal value) {
        this.reallocDollarPL = value;
    }

    /**
     * Gets the value of the reallocSalesSum property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getReallocSalesSum() {
        return reallocSalesSum;
    }

    /**
     * Sets the value of the reallocSalesSum property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setReallocSalesSum(BigDecimal value) {
        this.reallocSalesSum = value;
    }

    /**
     * Gets the value of the reallocTrades property.
     * 
     */
    public int getReallocTrades() {
        return reallocTrades;
    }

    /**
     * Sets the value of the reallocTrades property.
     * 
     */
    public void setReallocTrades(int value) {
        this.reallocTrades = value;
    }

    /**
     * Gets the value of the symbolErRatio property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getSymbolErRatio() {
        return symbolErRatio;
    }

    /**
     * Sets the value of the symbolErRatio property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setSymbolErRatio(BigDecimal value) {
        this.symbolErRatio = value;
    }

    /**
     * Gets the value of the winners property.
     * 
     */
    public int getWinners() {
        return winners;
    }

    /**
     * Sets the value of the winners property.
     * 
     */
    public void setWinners(int value) {
        this.winners = value;
    }

}
