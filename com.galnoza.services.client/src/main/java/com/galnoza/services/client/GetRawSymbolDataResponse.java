package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getRawSymbolDataResponse complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getRawSymbolDataResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="defaultSymbolData" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getRawSymbolDataResponse", propOrder = { "_return" })
public class GetRawSymbolDataResponse {

	// Repeated return elements become DefaultSymbolData items in document order. The underscore
	// avoids the return keyword; propOrder names this field.
	@XmlElement(name = "return")
	protected List<DefaultSymbolData> _return;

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
	 * {@link DefaultSymbolData }
	 * 
	 * 
	 */
	public List<DefaultSymbolData> getReturn() {
		// Null after unmarshalling an empty response; the getter substitutes an empty list so
		// callers need no null check.
		if (this._return == null) {
			this._return = new ArrayList<DefaultSymbolData>();
		}
		// Same live list on every call; there is no setter.
		return this._return;
	}

}
