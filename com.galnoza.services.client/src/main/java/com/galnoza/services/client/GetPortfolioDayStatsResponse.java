/*
 * Wraps one MonthYearStats result as the return element of the getPortfolioDayStatsResponse type.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPortfolioDayStatsResponse", propOrder = {
    "_return"
})
public class GetPortfolioDayStatsResponse
{

    // The name _return avoids the Java keyword return. A null value leaves the element out when
    // marshalled.
    @XmlElement(name = "return")
    protected MonthYearStats _return;

    public MonthYearStats getReturn()
    {
        return _return;
    }

    public void setReturn(MonthYearStats value)
    {
        this._return = value;
    }

}
