/*
 * Empty JAXB type for the XML type setSubscribedListResponse; it carries no data.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setSubscribedListResponse")
public class SetSubscribedListResponse {
}
