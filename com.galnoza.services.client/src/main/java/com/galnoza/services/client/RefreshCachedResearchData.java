/*
 * Maps the empty XML type refreshCachedResearchData, so the message carries no fields or
 * parameters.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name ="refreshCachedResearchData")
public class RefreshCachedResearchData {

}
