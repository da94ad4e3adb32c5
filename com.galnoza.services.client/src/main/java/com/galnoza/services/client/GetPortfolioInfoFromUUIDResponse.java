package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getPortfolioInfoFromUUIDResponse complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getPortfolioInfoFromUUIDResponse">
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
@XmlType(name = "getPortfolioInfoFromUUIDResponse", propOrder = { "_return" })
public class GetPortfolioInfoFromUUIDResponse {

	// Named _return because return is a Java keyword; the annotation restores the element name
	// "return". propOrder refers to the field name, so renaming this field means updating
	// propOrder too.
	@XmlElement(name = "return")
	protected PortfolioInfoDTO _return;

	/**
	 * Gets the value of the return property.
	 * 
	 * @return possible object is {@link PortfolioInfoDTO }
	 * 
	 */
	public PortfolioInfoDTO getReturn() {
		// Null when the response carried no return element.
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
