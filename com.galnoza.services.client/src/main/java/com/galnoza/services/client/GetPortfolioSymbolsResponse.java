package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getPortfolioSymbolsResponse complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getPortfolioSymbolsResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="portfolioSymbolDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPortfolioSymbolsResponse", propOrder = { "_return" })
public class GetPortfolioSymbolsResponse {

	// Repeated return elements map to PortfolioSymbolDTO items in document order. _return avoids
	// the Java keyword and must match propOrder.
	@XmlElement(name = "return")
	protected List<PortfolioSymbolDTO> _return;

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
	 * {@link PortfolioSymbolDTO }
	 * 
	 * 
	 */
	public List<PortfolioSymbolDTO> getReturn() {
		// The first call allocates the list, so an empty or missing result reads as an empty list,
		// not null.
		if (this._return == null) {
			this._return = new ArrayList<PortfolioSymbolDTO>();
		}
		// Live reference: edits here change what is marshalled. There is no setter.
		return this._return;
	}

}
