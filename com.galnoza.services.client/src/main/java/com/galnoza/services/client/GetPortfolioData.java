/*
 * Sends a list of portfolio ids as the getPortfolioData request, each id written as a repeated
 * portfolioIds element.
 */
package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPortfolioData", propOrder = {
    "portfolioIds"
})
public class GetPortfolioData
{

    // Setting type to Long tells JAXB the item type of the list, so each entry maps to one
    // element.
    @XmlElement(type = Long.class)
    protected List<Long> portfolioIds;

    // Creates the list on first call, so this never returns null. With no setter, ids are added to
    // the returned live list.
    public List<Long> getPortfolioIds()
    {
        if (portfolioIds == null) {
            portfolioIds = new ArrayList<Long>();
        }
        return this.portfolioIds;
    }

}
