package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getPortfolioSymbolsAsSymbolInfos complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getPortfolioSymbolsAsSymbolInfos">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="portfolioIds" type="{http://www.w3.org/2001/XMLSchema}long" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPortfolioSymbolsAsSymbolInfos", propOrder = { "portfolioIds" })
public class GetPortfolioSymbolsAsSymbolInfos {

	// type = Long.class tells JAXB each repeated portfolioIds element is a Long. Zero elements are
	// allowed, and with field access the field then stays null.
	@XmlElement(type = Long.class)
	protected List<Long> portfolioIds;

	/**
	 * Gets the value of the portfolioIds property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the portfolioIds property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPortfolioIds().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Long }
	 * 
	 * 
	 */
	public List<Long> getPortfolioIds() {
		// Replaces null with an empty list so the getter never returns null.
		if (this.portfolioIds == null) {
			this.portfolioIds = new ArrayList<Long>();
		}
		// Live list with no setter: clear and add to change which ids are sent. Duplicates are
		// kept.
		return this.portfolioIds;
	}

}
