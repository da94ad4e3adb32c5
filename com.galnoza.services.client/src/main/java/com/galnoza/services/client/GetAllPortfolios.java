/*
 * Carries one boolean option, includeOwner, as the only element of the getAllPortfolios XML type.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getAllPortfolios", propOrder = {
    "includeOwner"
})
public class GetAllPortfolios
{

    // As a primitive boolean, this is false unless it is set, and it is always written out.
    protected boolean includeOwner;

    public boolean isIncludeOwner()
    {
        return includeOwner;
    }

    public void setIncludeOwner(boolean value)
    {
        this.includeOwner = value;
    }

}
