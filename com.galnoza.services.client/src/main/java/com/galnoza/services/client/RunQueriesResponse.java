package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for runQueriesResponse complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * <&#64;lt;complexType name="runQueriesResponse">
 *   &#64;lt;complexContent>
 *     &#64;lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &#64;lt;/restriction>
 *   &#64;lt;/complexContent>
 * &#64;lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runQueriesResponse")
public class RunQueriesResponse {


}
