/*
 * Request wrapper for modifying a portfolio: a PortfolioInfoDTO, a list of PortfolioSymbolDTO
 * entries and a string, written as arg0, arg1 and arg2 in that order.
 */
package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifyPortfolio", propOrder = {
    "arg0",
    "arg1",
    "arg2"
})
public class ModifyPortfolio {

    protected PortfolioInfoDTO arg0;
    // Each list entry becomes its own arg1 element, so an empty or null list sends no arg1
    // elements at all.
    protected List<PortfolioSymbolDTO> arg1;
    protected String arg2;

    public PortfolioInfoDTO getArg0() {
        return arg0;
    }

    public void setArg0(PortfolioInfoDTO value) {
        this.arg0 = value;
    }

    // Created lazily and with no setter, so callers add entries to the returned list.
    public List<PortfolioSymbolDTO> getArg1() {
        if (arg1 == null) {
            arg1 = new ArrayList<PortfolioSymbolDTO>();
        }
        return this.arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String value) {
        this.arg2 = value;
    }

}
