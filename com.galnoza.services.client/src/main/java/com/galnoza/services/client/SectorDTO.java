package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for sectorDTO complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * <&#64;lt;complexType name="sectorDTO">
 *   &#64;lt;complexContent>
 *     &#64;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &#64;lt;sequence>
 *         &#64;lt;element name="industries" type="{http://services.galnoza.com/}industryDTO" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &#64;lt;element name="longIndustries" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &#64;lt;element name="longSymbols" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &#64;lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &#64;lt;element name="neutralIndustries" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &#64;lt;element name="neutralSymbols" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &#64;lt;element name="symbol" type="{http://services.galnoza.com/}symbolInfoDTO" minOccurs="0"/>
 *         &#64;lt;element name="symbolModelAction" type="{http://services.galnoza.com/}symbolModelAction" minOccurs="0"/>
 *         &#64;lt;element name="symbols" type="{http://services.galnoza.com/}symbolInfoDTO" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &#64;lt;/sequence>
 *     &#64;lt;/restriction>
 *   &#64;lt;/complexContent>
 * &#64;lt;/complexType>
 * </pre>
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sectorDTO", propOrder = {
    "industries",
    "longIndustries",
    "longSymbols",
    "name",
    "neutralIndustries",
    "neutralSymbols",
    "symbol",
    "symbolModelAction",
    "symbols"
})
public class SectorDTO {

    // JAXB reads this field directly, so a list nobody touched stays null and emits nothing. The
    // element is nillable, so null entries are written as xsi:nil rather than dropped. A new field
    // must also be added to propOrder at its place in the element sequence.
    @XmlElement(nillable = true)
    protected List<IndustryDTO> industries;
    // These int counts are required elements. They are always written, as 0 when never set, so
    // "unset" and zero cannot be distinguished.
    protected int longIndustries;
    protected int longSymbols;
    // name is optional: null omits the element, and an absent element reads back as null.
    protected String name;
    protected int neutralIndustries;
    protected int neutralSymbols;
    // symbol is optional: null leaves the element out.
    protected SymbolInfoDTO symbol;
    // The enum is written as its string value, and null omits the element.
    @XmlSchemaType(name = "string")
    protected SymbolModelAction symbolModelAction;
    // symbols is nillable like industries: null entries become xsi:nil, and a null list emits no
    // elements.
    @XmlElement(nillable = true)
    protected List<SymbolInfoDTO> symbols;

    /**
     * Gets the value of the industries property.
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the industries property.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIndustries().add(newItem);
     * </pre>
     * Objects of the following type(s) are allowed in the list
     * {@link IndustryDTO }
     *
     * @return always non-null
     */
    public List<IndustryDTO> getIndustries() {
        // The getter never returns null. An absent element and an empty one both show as an empty
        // list, and changes made to the returned list are marshalled.
        if (industries == null) {
            industries = new ArrayList<IndustryDTO>();
        }
        return this.industries;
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
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        this.name = value;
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
     * Gets the value of the symbol property.
     *
     * @return possible object is
     * {@link SymbolInfoDTO }
     */
    public SymbolInfoDTO getSymbol() {
        return symbol;
    }

    /**
     * Sets the value of the symbol property.
     *
     * @param value allowed object is
     *              {@link SymbolInfoDTO }
     */
    public void setSymbol(SymbolInfoDTO value) {
        this.symbol = value;
    }

    /**
     * Gets the value of the symbolModelAction property.
     *
     * @return possible object is
     * {@link SymbolModelAction }
     */
    public SymbolModelAction getSymbolModelAction() {
        return symbolModelAction;
    }

    /**
     * Sets the value of the symbolModelAction property.
     *
     * @param value allowed object is
     *              {@link SymbolModelAction }
     */
    public void setSymbolModelAction(SymbolModelAction value) {
        this.symbolModelAction = value;
    }

    /**
     * Gets the value of the symbols property.
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the symbols property.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSymbols().add(newItem);
     * </pre>
     * Objects of the following type(s) are allowed in the list
     * {@link SymbolInfoDTO }
     *
     * @return always non-null
     */
    public List<SymbolInfoDTO> getSymbols() {
        // The same lazy rule applies: the returned list is always non-null and is the one
        // marshalled, and no setter exists to replace it.
        if (symbols == null) {
            symbols = new ArrayList<SymbolInfoDTO>();
        }
        return this.symbols;
    }

}
