/*
 * Wraps an optional portfolio id as the only element of the getActiveSymbols XML type.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getActiveSymbols", propOrder = {
    "portfolioId"
})
public class GetActiveSymbols
{

    // The id is a boxed Long, so null is allowed, and a null id leaves the portfolioId element
    // out.
    protected Long portfolioId;

    public Long getPortfolioId()
    {
        return portfolioId;
    }

    public void setPortfolioId(Long value)
    {
        this.portfolioId = value;
    }

}
