/*
 * Maps the empty XML type removePortfoliosResponse; the reply carries no fields, only its element.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name ="removePortfoliosResponse")
public class RemovePortfoliosResponse {

}
