/*
 * Holds one industry grouping as exchanged with the service. It carries a name, a representative
 * SymbolInfoDTO with its SymbolModelAction, counts of long and neutral symbols, and member symbols
 * both as full SymbolInfoDTO records and as a list of Long values. JAXB reads and writes the
 * fields directly, and propOrder fixes the XML element order alphabetically regardless of field
 * order.
 */
package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "industryDTO", propOrder = {
    "indexedSymbols",
    "longSymbols",
    "name",
    "neutralSymbols",
    "symbol",
    "symbolModelAction",
    "symbols"
})
public class IndustryDTO {

    // With nillable set, a null entry in the list is sent as an explicit nil element rather than
    // being dropped, so positions in the list survive the round trip.
    @XmlElement(nillable = true)
    protected List<Long> indexedSymbols;
    // These primitive counts read as zero when their element is absent, so zero cannot be told
    // apart from missing.
    protected int longSymbols;
    protected String name;
    protected int neutralSymbols;
    protected SymbolInfoDTO symbol;
    // The enum travels as its constant name under the XML schema string type.
    @XmlSchemaType(name = "string")
    protected SymbolModelAction symbolModelAction;
    @XmlElement(nillable = true)
    protected List<SymbolInfoDTO> symbols;

    // Built lazily like getSymbols: there is no setter, so callers fill the returned list
    // directly.
    public List<Long> getIndexedSymbols() {
        if (indexedSymbols == null) {
            indexedSymbols = new ArrayList<Long>();
        }
        return this.indexedSymbols;
    }

    public int getLongSymbols() {
        return longSymbols;
    }

    public void setLongSymbols(int value) {
        this.longSymbols = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getNeutralSymbols() {
        return neutralSymbols;
    }

    public void setNeutralSymbols(int value) {
        this.neutralSymbols = value;
    }

    public SymbolInfoDTO getSymbol() {
        return symbol;
    }

    public void setSymbol(SymbolInfoDTO value) {
        this.symbol = value;
    }

    public SymbolModelAction getSymbolModelAction() {
        return symbolModelAction;
    }

    public void setSymbolModelAction(SymbolModelAction value) {
        this.symbolModelAction = value;
    }

    public List<SymbolInfoDTO> getSymbols() {
        if (symbols == null) {
            symbols = new ArrayList<SymbolInfoDTO>();
        }
        return this.symbols;
    }

}
