package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for queryDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="queryDTO">
 *   &lt;complexContent>
 *     &lt;extension base="{http://services.galnoza.com/}searchableItemDTO">
 *       &lt;sequence>
 *         &lt;element name="creationDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="lastRunTime" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="numMatches" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="params" type="{http://services.galnoza.com/}queryParamDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="querySymbols" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="queryType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="subSearchOnly" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "queryDTO", propOrder = {
    "creationDate",
    "lastRunTime",
    "name",
    "numMatches",
    "params",
    "querySymbols",
    "queryType",
    "subSearchOnly"
})
public class QueryDTO
    extends SearchableItemDTO
{

    // The SearchableItemDTO elements are marshalled before these, because this type extends it in
    // the schema. Kept as plain text, with no date parsing.
    protected String creationDate;
    // Boxed Long because the element is optional, so null means absent. numMatches is a primitive
    // instead: it is always sent and defaults to 0.
    protected Long lastRunTime;
    protected String name;
    // Any long is accepted. Nothing here checks it against the size of querySymbols.
    protected long numMatches;
    // nillable lets entries arrive as xsi:nil elements, which become null items in the list.
    @XmlElement(nillable = true)
    protected List<QueryParamDTO> params;
    // querySymbols can therefore hold null strings as well as duplicates. Nothing here filters
    // either.
    @XmlElement(nillable = true)
    protected List<String> querySymbols;
    // Marshalled as the QueryType constant's text, and null when absent.
    @XmlSchemaType(name = "string")
    protected QueryType queryType;
    // Required in the schema, so it is always sent, as false when unset.
    protected boolean subSearchOnly;

    /**
     * Gets the value of the creationDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreationDate() {
        return creationDate;
    }

    /**
     * Sets the value of the creationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreationDate(String value) {
        this.creationDate = value;
    }

    /**
     * Gets the value of the lastRunTime property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getLastRunTime() {
        return lastRunTime;
    }

    /**
     * Sets the value of the lastRunTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setLastRunTime(Long value) {
        this.lastRunTime = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the numMatches property.
     * 
     */
    public long getNumMatches() {
        return numMatches;
    }

    /**
     * Sets the value of the numMatches property.
     * 
     */
    public void setNumMatches(long value) {
        this.numMatches = value;
    }

    /**
     * Gets the value of the params property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the params property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParams().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link QueryParamDTO }
     * 
     * 
     */
    public List<QueryParamDTO> getParams() {
        // The list is created on first access, so callers never get null. After this, an absent
        // element and an empty list look the same.
        if (params == null) {
            params = new ArrayList<QueryParamDTO>();
        }
        return this.params;
    }

    /**
     * Gets the value of the querySymbols property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the querySymbols property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getQuerySymbols().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getQuerySymbols() {
        // Same lazy creation as params. The returned list is the live field, so adding to it
        // changes what gets marshalled.
        if (querySymbols == null) {
            querySymbols = new ArrayList<String>();
        }
        return this.querySymbols;
    }

    /**
     * Gets the value of the queryType property.
     * 
     * @return
     *     possible object is
     *     {@link QueryType }
     *     
     */
    public QueryType getQueryType() {
        return queryType;
    }

    /**
     * Sets the value of the queryType property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryType }
     *     
     */
    public void setQueryType(QueryType value) {
        this.queryType = value;
    }

    /**
     * Gets the value of the subSearchOnly property.
     * 
     */
    public boolean isSubSearchOnly() {
        return subSearchOnly;
    }

    /**
     * Sets the value of the subSearchOnly property.
     * 
     */
    public void setSubSearchOnly(boolean value) {
        this.subSearchOnly = value;
    }

}
