/*
 * Empty response wrapper: the modify call returns no value, so its response element carries no
 * content.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifyPortfolioResponse")
public class ModifyPortfolioResponse {


}
