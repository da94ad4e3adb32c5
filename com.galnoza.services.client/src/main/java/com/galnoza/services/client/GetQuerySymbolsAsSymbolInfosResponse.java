package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getQuerySymbolsAsSymbolInfosResponse complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getQuerySymbolsAsSymbolInfosResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="symbolInfoDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getQuerySymbolsAsSymbolInfosResponse", propOrder = { "_return" })
public class GetQuerySymbolsAsSymbolInfosResponse {

	// One SymbolInfoDTO per repeated return element, in document order. _return avoids the Java
	// keyword, and the annotation restores the XML name.
	@XmlElement(name = "return")
	protected List<SymbolInfoDTO> _return;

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
	 * {@link SymbolInfoDTO }
	 * 
	 * 
	 */
	public List<SymbolInfoDTO> getReturn() {
		// The field stays null after unmarshalling if no return element arrived; this yields an
		// empty list instead.
		if (this._return == null) {
			this._return = new ArrayList<SymbolInfoDTO>();
		}
		// Each call returns the same list instance, so edits persist.
		return this._return;
	}

}
