package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getPortfolioTradeLogResponse complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getPortfolioTradeLogResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="portfolioOrderDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPortfolioTradeLogResponse", propOrder = { "_return" })
public class GetPortfolioTradeLogResponse {

	// Each return element becomes a PortfolioOrderDTO, in document order. The underscore avoids
	// the return keyword; the annotation maps it back to "return".
	@XmlElement(name = "return")
	protected List<PortfolioOrderDTO> _return;

	/**
	 * Gets the value of the return property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the return property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getReturn().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link PortfolioOrderDTO }
	 * 
	 * 
	 */
	public List<PortfolioOrderDTO> getReturn() {
		// Unmarshalling leaves this null when the log is empty; the getter substitutes an empty
		// list.
		if (this._return == null) {
			this._return = new ArrayList<PortfolioOrderDTO>();
		}
		// Always the same list, and no setter exists; modify it in place.
		return this._return;
	}

}
