package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for researchAreaDTO complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * <&#64;lt;complexType name="researchAreaDTO">
 *   &#64;lt;complexContent>
 *     &#64;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &#64;lt;sequence>
 *         &#64;lt;element name="industrySymbols" type="{http://services.galnoza.com/}symbolInfoDTO" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &#64;lt;element name="longIndustries" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &#64;lt;element name="longSectors" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &#64;lt;element name="longSymbols" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &#64;lt;element name="neutralIndustries" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &#64;lt;element name="neutralSectors" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &#64;lt;element name="neutralSymbols" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &#64;lt;element name="overViewSymbol" type="{http://services.galnoza.com/}symbolInfoDTO" minOccurs="0"/>
 *         &#64;lt;element name="sectorSymbols" type="{http://services.galnoza.com/}symbolInfoDTO" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &#64;lt;element name="sectors" type="{http://services.galnoza.com/}sectorDTO" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &#64;lt;/sequence>
 *     &#64;lt;/restriction>
 *   &#64;lt;/complexContent>
 * &#64;lt;/complexType>
 * </pre>
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "researchAreaDTO", propOrder = {
    "industrySymbols",
    "longIndustries",
    "longSectors",
    "longSymbols",
    "neutralIndustries",
    "neutralSectors",
    "neutralSymbols",
    "overViewSymbol",
    "sectorSymbols",
    "sectors"
})
public class ResearchAreaDTO {

    // With field access, JAXB reads the fields directly, so the lazy getters do not run during
    // marshalling. A list nobody touched stays null and emits no elements. Because the element is
    // nillable, a null entry inside the list is written as xsi:nil rather than dropped, so entry
    // positions survive the round trip. A new field must also go into propOrder, in the position
    // it should take in the element sequence.
    @XmlElement(nillable = true)
    protected List<SymbolInfoDTO> industrySymbols;
    // These counts are required elements with int defaults. They are always written, as 0 when
    // never set, so "unset" and zero look the same to the receiver.
    protected int longIndustries;
    protected int longSectors;
    protected int longSymbols;
    protected int neutralIndustries;
    protected int neutralSectors;
    protected int neutralSymbols;
    // This element is optional: null leaves it out, and an absent element reads back as null.
    protected SymbolInfoDTO overViewSymbol;
    @XmlElement(nillable = true)
    protected List<SymbolInfoDTO> sectorSymbols;
    @XmlElement(nillable = true)
    protected List<SectorDTO> sectors;

    /**
     * Gets the value of the industrySymbols property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the industrySymbols property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIndustrySymbols().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SymbolInfoDTO }
     *
     * @return always non-null
     */
    public List<SymbolInfoDTO> getIndustrySymbols() {
        // An absent or empty industrySymbols element still leaves this field null until the first
        // call. After that call the caller always gets a list. There is no setter, so edits go
        // through the returned list.
        if (industrySymbols == null) {
            industrySymbols = new ArrayList<SymbolInfoDTO>();
        }
        return this.industrySymbols;
    }

    /**
     * Gets the value of the longIndustries property.
     */
    public int getLongIndustries() {
        return longIndustries;
    }

    /**
     * Sets the value of the longIndustries property.
     */
    public void setLongIndustries(int value) {
        this.longIndustries = value;
    }

    /**
     * Gets the value of the longSectors property.
     */
    public int getLongSectors() {
        return longSectors;
    }

    /**
     * Sets the value of the longSectors property.
     */
    public void setLongSectors(int value) {
        this.longSectors = value;
    }

    /**
     * Gets the value of the longSymbols property.
     */
    public int getLongSymbols() {
        return longSymbols;
    }

    /**
     * Sets the value of the longSymbols property.
     */
    public void setLongSymbols(int value) {
        this.longSymbols = value;
    }

    /**
     * Gets the value of the neutralIndustries property.
     */
    public int getNeutralIndustries() {
        return neutralIndustries;
    }

    /**
     * Sets the value of the neutralIndustries property.
     */
    public void setNeutralIndustries(int value) {
        this.neutralIndustries = value;
    }

    /**
     * Gets the value of the neutralSectors property.
     */
    public int getNeutralSectors() {
        return neutralSectors;
    }

    /**
     * Sets the value of the neutralSectors property.
     */
    public void setNeutralSectors(int value) {
        this.neutralSectors = value;
    }

    /**
     * Gets the value of the neutralSymbols property.
     */
    public int getNeutralSymbols() {
        return neutralSymbols;
    }

    /**
     * Sets the value of the neutralSymbols property.
     */
    public void setNeutralSymbols(int value) {
        this.neutralSymbols = value;
    }

    /**
     * Gets the value of the overViewSymbol property.
     *
     * @return possible object is
     * {@link SymbolInfoDTO }
     */
    public SymbolInfoDTO getOverViewSymbol() {
        return overViewSymbol;
    }

    /**
     * Sets the value of the overViewSymbol property.
     *
     * @param value allowed object is
     *              {@link SymbolInfoDTO }
     */
    public void setOverViewSymbol(SymbolInfoDTO value) {
        this.overViewSymbol = value;
    }

    /**
     * Gets the value of the sectorSymbols property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sectorSymbols property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSectorSymbols().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SymbolInfoDTO }
     *
     * @return always non-null
     */
    public List<SymbolInfoDTO> getSectorSymbols() {
        // The same lazy rule applies: the getter never returns null, and changes made to the
        // returned list are what gets marshalled.
        if (sectorSymbols == null) {
            sectorSymbols = new ArrayList<SymbolInfoDTO>();
        }
        return this.sectorSymbols;
    }

    /**
     * Gets the value of the sectors property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sectors property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSectors().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SectorDTO }
     *
     * @return always non-null
     */
    public List<SectorDTO> getSectors() {
        // The same lazy rule applies. An absent sectors element and an empty one both appear to
        // callers as an empty list.
        if (sectors == null) {
            sectors = new ArrayList<SectorDTO>();
        }
        return this.sectors;
    }

}
