package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getPortfolioOrdersFromList complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getPortfolioOrdersFromList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="portfolioIdList" type="{http://www.w3.org/2001/XMLSchema}long" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPortfolioOrdersFromList", propOrder = { "portfolioIdList" })
public class GetPortfolioOrdersFromList {

	// type = Long.class gives JAXB the item type of the repeated portfolioIdList elements. With
	// field access JAXB fills this field directly and leaves it null when no elements are present.
	@XmlElement(type = Long.class)
	protected List<Long> portfolioIdList;

	/**
	 * Gets the value of the portfolioIdList property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the portfolioIdList property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPortfolioIdList().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Long }
	 * 
	 * 
	 */
	public List<Long> getPortfolioIdList() {
		// Null is replaced by an empty list on the first call, so callers can iterate without
		// checking.
		if (this.portfolioIdList == null) {
			this.portfolioIdList = new ArrayList<Long>();
		}
		// No setter exists; replace the contents with clear and add.
		return this.portfolioIdList;
	}

}
