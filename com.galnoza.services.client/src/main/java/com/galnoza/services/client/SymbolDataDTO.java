package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Model name followed by parallel series lists; propOrder fixes the XML element order, and it must
 * match the service schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "symbolDataDTO", propOrder = {
    "modelName",
    "symbolData",
    "movingAve10",
    "movingAve21",
    "movingAve40",
    "ppm1",
    "ppm2",
    "ppm3",
    "ppm1Ma10",
    "ppm1Ma21",
    "ppm2Ma21",
    "ppm3Ma40",
    "ppm3Ma89",
    "modelData"
})
public class SymbolDataDTO {

    protected String modelName;
    // With nillable, a null entry inside a list is written as an element marked nil rather than
    // being dropped.
    @XmlElement(nillable = true)
    protected List<DefaultSymbolData> symbolData;
    @XmlElement(nillable = true)
    protected List<DefaultSymbolFunctionData> movingAve10;
    @XmlElement(nillable = true)
    protected List<DefaultSymbolFunctionData> movingAve21;
    @XmlElement(nillable = true)
    protected List<DefaultSymbolFunctionData> movingAve40;
    @XmlElement(nillable = true)
    protected List<DefaultSymbolFunctionData> ppm1;
    @XmlElement(nillable = true)
    protected List<DefaultSymbolFunctionData> ppm2;
    @XmlElement(nillable = true)
    protected List<DefaultSymbolFunctionData> ppm3;
    // The XML names use underscores while the fields use camel case; renaming a field keeps the
    // wire name, but editing the name attribute breaks the mapping.
    @XmlElement(name = "ppm1_ma10", nillable = true)
    protected List<DefaultSymbolFunctionData> ppm1Ma10;
    @XmlElement(name = "ppm1_ma21", nillable = true)
    protected List<DefaultSymbolFunctionData> ppm1Ma21;
    @XmlElement(name = "ppm2_ma21", nillable = true)
    protected List<DefaultSymbolFunctionData> ppm2Ma21;
    @XmlElement(name = "ppm3_ma40", nillable = true)
    protected List<DefaultSymbolFunctionData> ppm3Ma40;
    @XmlElement(name = "ppm3_ma89", nillable = true)
    protected List<DefaultSymbolFunctionData> ppm3Ma89;
    @XmlElement(nillable = true)
    protected List<DefaultSymbolModelData> modelData;

    /**
     * Gets the value of the modelName property.
     * 
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Sets the value of the modelName property.
     * 
     */
    public void setModelName(String value) {
        this.modelName = value;
    }

    /**
     * Gets the value of the symbolData property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the symbolData property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSymbolData().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DefaultSymbolData }
     * 
     * 
     */
    public List<DefaultSymbolData> getSymbolData() {
        // Created on first access; a list missing from the message becomes an empty list here, so
        // the getter never returns null.
        if (symbolData == null) {
            symbolData = new ArrayList<DefaultSymbolData>();
        }
        return this.symbolData;
    }

    /**
     * Gets the value of the movingAve10 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the movingAve10 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMovingAve10().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DefaultSymbolFunctionData }
     * 
     * 
     */
    public List<DefaultSymbolFunctionData> getMovingAve10() {
        // Same lazy rule as symbolData. Even a read-only call allocates the list, but an empty
        // list marshals as no elements, the same as null.
        if (movingAve10 == null) {
            movingAve10 = new ArrayList<DefaultSymbolFunctionData>();
        }
        return this.movingAve10;
    }

    /**
     * Gets the value of the movingAve21 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the movingAve21 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMovingAve21().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DefaultSymbolFunctionData }
     * 
     * 
     */
    public List<DefaultSymbolFunctionData> getMovingAve21() {
        if (movingAve21 == null) {
            movingAve21 = new ArrayList<DefaultSymbolFunctionData>();
        }
        return this.movingAve21;
    }

    /**
     * Gets the value of the movingAve40 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the movingAve40 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMovingAve40().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DefaultSymbolFunctionData }
     * 
     * 
     */
    public List<DefaultSymbolFunctionData> getMovingAve40() {
        if (movingAve40 == null) {
            movingAve40 = new ArrayList<DefaultSymbolFunctionData>();
        }
        return this.movingAve40;
    }

    /**
     * Gets the value of the ppm1 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ppm1 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPpm1().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DefaultSymbolFunctionData }
     * 
     * 
     */
    public List<DefaultSymbolFunctionData> getPpm1() {
        // Backs the ppm1 element; filled only through the returned live list because there is no
        // setter.
        if (ppm1 == null) {
            ppm1 = new ArrayList<DefaultSymbolFunctionData>();
        }
        return this.ppm1;
    }

    /**
     * Gets the value of the ppm2 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ppm2 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPpm2().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DefaultSymbolFunctionData }
     * 
     * 
     */
    public List<DefaultSymbolFunctionData> getPpm2() {
        if (ppm2 == null) {
            ppm2 = new ArrayList<DefaultSymbolFunctionData>();
        }
        return this.ppm2;
    }

    /**
     * Gets the value of the ppm3 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ppm3 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPpm3().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DefaultSymbolFunctionData }
     * 
     * 
     */
    public List<DefaultSymbolFunctionData> getPpm3() {
        if (ppm3 == null) {
            ppm3 = new ArrayList<DefaultSymbolFunctionData>();
        }
        return this.ppm3;
    }

    /**
     * Gets the value of the ppm1Ma10 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ppm1Ma10 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPpm1Ma10().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DefaultSymbolFunctionData }
     * 
     * 
     */
    public List<DefaultSymbolFunctionData> getPpm1Ma10() {
        // Backs the ppm1_ma10 element, not ppm1Ma10; the same lazy rule applies.
        if (ppm1Ma10 == null) {
            ppm1Ma10 = new ArrayList<DefaultSymbolFunctionData>();
        }
        return this.ppm1Ma10;
    }

    /**
     * Gets the value of the ppm1Ma21 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ppm1Ma21 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPpm1Ma21().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DefaultSymbolFunctionData }
     * 
     * 
     */
    public List<DefaultSymbolFunctionData> getPpm1Ma21() {
        // Backs the ppm1_ma21 element.
        if (ppm1Ma21 == null) {
            ppm1Ma21 = new ArrayList<DefaultSymbolFunctionData>();
        }
        return this.ppm1Ma21;
    }

    /**
     * Gets the value of the ppm2Ma21 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ppm2Ma21 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPpm2Ma21().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DefaultSymbolFunctionData }
     * 
     * 
     */
    public List<DefaultSymbolFunctionData> getPpm2Ma21() {
        // Backs the ppm2_ma21 element.
        if (ppm2Ma21 == null) {
            ppm2Ma21 = new ArrayList<DefaultSymbolFunctionData>();
        }
        return this.ppm2Ma21;
    }

    /**
     * Gets the value of the ppm3Ma40 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ppm3Ma40 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPpm3Ma40().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DefaultSymbolFunctionData }
     * 
     * 
     */
    public List<DefaultSymbolFunctionData> getPpm3Ma40() {
        // Backs the ppm3_ma40 element.
        if (ppm3Ma40 == null) {
            ppm3Ma40 = new ArrayList<DefaultSymbolFunctionData>();
        }
        return this.ppm3Ma40;
    }

    /**
     * Gets the value of the ppm3Ma89 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ppm3Ma89 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPpm3Ma89().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DefaultSymbolFunctionData }
     * 
     * 
     */
    public List<DefaultSymbolFunctionData> getPpm3Ma89() {
        // Backs the ppm3_ma89 element.
        if (ppm3Ma89 == null) {
            ppm3Ma89 = new ArrayList<DefaultSymbolFunctionData>();
        }
        return this.ppm3Ma89;
    }

    /**
     * Gets the value of the modelData property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the modelData property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getModelData().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DefaultSymbolModelData }
     * 
     * 
     */
    public List<DefaultSymbolModelData> getModelData() {
        // Holds DefaultSymbolModelData rather than function data; the same lazy, never-null rule
        // applies.
        if (modelData == null) {
            modelData = new ArrayList<DefaultSymbolModelData>();
        }
        return this.modelData;
    }

}
