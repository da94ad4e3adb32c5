package com.galnoza.services.client;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Dates a user has symbol actions applied.
 * 
 * <p>Java class for portfolioSymbolActionDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="portfolioSymbolActionDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="assetCategory" type="{http://services.galnoza.com/}assetCategoryDTO" minOccurs="0"/>
 *         &lt;element name="effectiveDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="maxWeight" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="minWeight" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="type" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portfolioSymbolActionDTO", propOrder = {
    "assetCategory",
    "effectiveDate",
    "maxWeight",
    "minWeight",
    "type"
})
public class PortfolioSymbolActionDTO {

    // Every element here is optional in the schema, so any getter may return null after
    // unmarshalling.
    protected AssetCategoryDTO assetCategory;
    // Kept as plain text. Nothing here parses it or checks its format.
    protected String effectiveDate;
    // Nothing here checks that minWeight is no greater than maxWeight, or that either lies in any
    // range.
    protected BigDecimal maxWeight;
    protected BigDecimal minWeight;
    // Marshalled as the constant's text: OFF, ON or MOD.
    @XmlSchemaType(name = "string")
    protected PortfolioSymbolActionType type;

    /**
     * Gets the value of the assetCategory property.
     * 
     * @return
     *     possible object is
     *     {@link AssetCategoryDTO }
     *     
     */
    public AssetCategoryDTO getAssetCategory() {
        return assetCategory;
    }

    /**
     * Sets the value of the assetCategory property.
     * 
     * @param value
     *     allowed object is
     *     {@link AssetCategoryDTO }
     *     
     */
    public void setAssetCategory(AssetCategoryDTO value) {
        // Stores the given reference without copying it. A null value leaves the element out when
        // marshalled.
        this.assetCategory = value;
    }

    /**
     * Gets the value of the effectiveDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * Sets the value of the effectiveDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEffectiveDate(String value) {
        // Any string is accepted, including an empty one.
        this.effectiveDate = value;
    }

    /**
     * Gets the value of the maxWeight property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMaxWeight() {
        return maxWeight;
    }

    /**
     * Sets the value of the maxWeight property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMaxWeight(BigDecimal value) {
        // BigDecimal keeps the exact decimal text; for example 0.10 stays 0.10 rather than
        // becoming a binary fraction.
        this.maxWeight = value;
    }

    /**
     * Gets the value of the minWeight property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMinWeight() {
        return minWeight;
    }

    /**
     * Sets the value of the minWeight property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMinWeight(BigDecimal value) {
        this.minWeight = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link PortfolioSymbolActionType }
     *     
     */
    public PortfolioSymbolActionType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link PortfolioSymbolActionType }
     *     
     */
    public void setType(PortfolioSymbolActionType value) {
        this.type = value;
    }

}
