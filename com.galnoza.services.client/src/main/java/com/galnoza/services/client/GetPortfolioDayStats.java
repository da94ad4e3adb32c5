/*
 * Carries a single long argument as the arg0 element of the getPortfolioDayStats XML type.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPortfolioDayStats", propOrder = {
    "arg0"
})
public class GetPortfolioDayStats
{

    // As a primitive long, this is 0 when unset and is always marshalled.
    protected long arg0;

    public long getArg0()
    {
        return arg0;
    }

    public void setArg0(long value)
    {
        this.arg0 = value;
    }

}
