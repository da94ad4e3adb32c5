/*
 * Binds the field-less getAllConfigNames XML type, which JAXB writes as an empty element.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getAllConfigNames")
public class GetAllConfigNames
{

}
