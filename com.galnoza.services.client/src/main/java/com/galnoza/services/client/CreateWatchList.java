/*
 * Wraps one WatchListDTO as the single child element of the createWatchList XML type.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createWatchList", propOrder = {
    "arg0"
})
public class CreateWatchList
{

    // JAXB reads and writes this field directly; if it is left null, the arg0 element is left out
    // when marshalled.
    protected WatchListDTO arg0;

    public WatchListDTO getArg0()
    {
        return arg0;
    }

    public void setArg0(WatchListDTO value)
    {
        this.arg0 = value;
    }

}
