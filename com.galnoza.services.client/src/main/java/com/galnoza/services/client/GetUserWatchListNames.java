/*
 * JAXB maps this class to schema type getUserWatchListNames; it declares no fields, so it marshals
 * as an empty element.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUserWatchListNames")
public class GetUserWatchListNames {


}
