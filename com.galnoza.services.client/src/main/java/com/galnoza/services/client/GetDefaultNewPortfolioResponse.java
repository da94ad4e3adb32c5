/*
 * Wraps a single PortfolioInfoDTO as the return element of the getDefaultNewPortfolioResponse
 * type.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getDefaultNewPortfolioResponse", propOrder = {
    "_return"
})
public class GetDefaultNewPortfolioResponse
{

    // The field is named _return because return is a Java keyword. If it is null, the return
    // element is omitted.
    @XmlElement(name = "return")
    protected PortfolioInfoDTO _return;

    public PortfolioInfoDTO getReturn()
    {
        return _return;
    }

    public void setReturn(PortfolioInfoDTO value)
    {
        this._return = value;
    }

}
