package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getPortfolioInfoResponse complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getPortfolioInfoResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="portfolioInfoDTO" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPortfolioInfoResponse", propOrder = { "_return" })
public class GetPortfolioInfoResponse {

	// The leading underscore avoids the Java keyword; the XML element is still "return". propOrder
	// names the field, not the element, so both must change together.
	@XmlElement(name = "return")
	protected PortfolioInfoDTO _return;

	/**
	 * Gets the value of the return property.
	 * 
	 * @return possible object is {@link PortfolioInfoDTO }
	 * 
	 */
	public PortfolioInfoDTO getReturn() {
		// May be null, since the schema allows the return element to be omitted.
		return _return;
	}

	/**
	 * Sets the value of the return property.
	 * 
	 * @param value
	 *            allowed object is {@link PortfolioInfoDTO }
	 * 
	 */
	public void setReturn(PortfolioInfoDTO value) {
		this._return = value;
	}

}
