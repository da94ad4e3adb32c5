package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getRawSymbolData complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getRawSymbolData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="symbolId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getRawSymbolData", propOrder = { "symbolId" })
public class GetRawSymbolData {

	// Primitive long because the element is required (no minOccurs="0"). An unset value reads as
	// 0, so 0 cannot be told apart from a missing value.
	protected long symbolId;

	/**
	 * Gets the value of the symbolId property.
	 * 
	 */
	public long getSymbolId() {
		// Never null.
		return symbolId;
	}

	/**
	 * Sets the value of the symbolId property.
	 * 
	 */
	public void setSymbolId(long value) {
		this.symbolId = value;
	}

}
