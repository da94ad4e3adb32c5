package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getPortfolioTradeLog complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getPortfolioTradeLog">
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
@XmlType(name = "getPortfolioTradeLog", propOrder = { "portfolioId" })
public class GetPortfolioTradeLog {

	// Long, not long, because the element is optional: null means it was omitted, distinct from 0.
	// JAXB sets the field directly under field access.
	protected Long portfolioId;

	/**
	 * Gets the value of the portfolioId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getPortfolioId() {
		// May return null; unboxing without a check throws NullPointerException.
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
