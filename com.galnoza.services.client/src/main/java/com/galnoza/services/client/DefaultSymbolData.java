/*
 * Holds one dated row of price data for the defaultSymbolData XML type: open, high, low and close
 * prices, their adjusted counterparts, and a volume. JAXB reads and writes every field directly,
 * in the propOrder sequence, which lists the four adjusted fields first. Nothing ties the prices
 * to one another, for example high to at least low; each setter stores exactly what it is given.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "defaultSymbolData", propOrder = {
    "adjClose",
    "adjHigh",
    "adjLow",
    "adjOpen",
    "close",
    "date",
    "high",
    "low",
    "open",
    "volume"
})
public class DefaultSymbolData
{

    // Every price is a primitive double, so a missing element leaves 0.0 rather than null, and
    // values carry binary floating-point rounding.
    protected double adjClose;
    protected double adjHigh;
    protected double adjLow;
    protected double adjOpen;
    protected double close;
    // The date is an opaque string that nothing here parses or validates.
    protected String date;
    protected double high;
    protected double low;
    protected double open;
    // The volume is a whole-number long, and it reads as 0 until it is set.
    protected long volume;

    public double getAdjClose()
    {
        return adjClose;
    }

    public void setAdjClose(double value)
    {
        this.adjClose = value;
    }

    public double getAdjHigh()
    {
        return adjHigh;
    }

    public void setAdjHigh(double value)
    {
        this.adjHigh = value;
    }

    public double getAdjLow()
    {
        return adjLow;
    }

    public void setAdjLow(double value)
    {
        this.adjLow = value;
    }

    public double getAdjOpen()
    {
        return adjOpen;
    }

    public void setAdjOpen(double value)
    {
        this.adjOpen = value;
    }

    public double getClose()
    {
        return close;
    }

    public void setClose(double value)
    {
        this.close = value;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String value)
    {
        this.date = value;
    }

    public double getHigh()
    {
        return high;
    }

    public void setHigh(double value)
    {
        this.high = value;
    }

    public double getLow()
    {
        return low;
    }

    public void setLow(double value)
    {
        this.low = value;
    }

    public double getOpen()
    {
        return open;
    }

    public void setOpen(double value)
    {
        this.open = value;
    }

    public long getVolume()
    {
        return volume;
    }

    public void setVolume(long value)
    {
        this.volume = value;
    }

}
