package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getPortfolioSymbols complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getPortfolioSymbols">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="portfolioId" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPortfolioSymbols", propOrder = { "portfolioId" })
public class GetPortfolioSymbols {

	// Optional element, so this is a Long: null when portfolioId is absent, which stays distinct
	// from an explicit 0. Field access means JAXB sets it without calling setPortfolioId.
	protected Long portfolioId;

	/**
	 * Gets the value of the portfolioId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getPortfolioId() {
		// Check for null before unboxing.
		return portfolioId;
	}

	/**
	 * Sets the value of the portfolioId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setPortfolioId(Long value) {
		this.portfolioId = value;
	}

}
