package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getPortfolioRevisionsResponse complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getPortfolioRevisionsResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="portfolioRevisionDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPortfolioRevisionsResponse", propOrder = { "_return" })
public class GetPortfolioRevisionsResponse {

	// Maps every repeated return element to one PortfolioRevisionDTO in document order. Named
	// _return since return is reserved; propOrder uses this field name.
	@XmlElement(name = "return")
	protected List<PortfolioRevisionDTO> _return;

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
	 * {@link PortfolioRevisionDTO }
	 * 
	 * 
	 */
	public List<PortfolioRevisionDTO> getReturn() {
		// Unmarshalling leaves the field null when no revisions arrive; this turns that into an
		// empty list.
		if (this._return == null) {
			this._return = new ArrayList<PortfolioRevisionDTO>();
		}
		// Callers share this one list; mutating it changes the object's state.
		return this._return;
	}

}
