package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getPremierPortfoliosResponse complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getPremierPortfoliosResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="portfolioInfoDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPremierPortfoliosResponse", propOrder = { "_return" })
public class GetPremierPortfoliosResponse {

	// Zero or more return elements, one PortfolioInfoDTO each, kept in document order. Named
	// _return since return is reserved; propOrder refers to this name.
	@XmlElement(name = "return")
	protected List<PortfolioInfoDTO> _return;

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
	 * {@link PortfolioInfoDTO }
	 * 
	 * 
	 */
	public List<PortfolioInfoDTO> getReturn() {
		// Lazily allocated, so callers never receive null, even when no portfolios are returned.
		if (this._return == null) {
			this._return = new ArrayList<PortfolioInfoDTO>();
		}
		// Live list: changes made by a caller persist in this object.
		return this._return;
	}

}
