package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the XML element order. Renaming a field means updating this list too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "assetCategoryDTO", propOrder = {
    "description",
    "id",
    "name",
    "readOnly"
})
public class AssetCategoryDTO
{

    protected String description;
    // Primitive, so a new category that was never saved goes out with id 0.
    protected long id;
    protected String name;
    // Categories the server provides for every user are read-only.
    protected boolean readOnly;

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String value)
    {
        this.description = value;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long value)
    {
        this.id = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public void setReadOnly(boolean value)
    {
        this.readOnly = value;
    }

}
