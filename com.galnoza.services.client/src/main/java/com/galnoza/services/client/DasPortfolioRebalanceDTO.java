/*
 * Carries the dasPortfolioRebalanceDTO XML type: a creation timestamp, an effective date as
 * unparsed text and an id. JAXB binds them field by field, in propOrder sequence.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dasPortfolioRebalanceDTO", propOrder = {
    "createdDate",
    "effectiveDate",
    "id"
})
public class DasPortfolioRebalanceDTO
{

    // This field is typed as xs:dateTime, unlike effectiveDate, which stays a plain string whose
    // format is not checked here.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    protected String effectiveDate;
    // The id is a primitive long, so an id that was never set reads as 0 rather than null.
    protected long id;

    public XMLGregorianCalendar getCreatedDate()
    {
        return createdDate;
    }

    public void setCreatedDate(XMLGregorianCalendar value)
    {
        this.createdDate = value;
    }

    public String getEffectiveDate()
    {
        return effectiveDate;
    }

    public void setEffectiveDate(String value)
    {
        this.effectiveDate = value;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long value)
    {
        this.id = value;
    }

}
