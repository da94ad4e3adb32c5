/*
 * Binds the flushClusterNearCachesResponse XML type, which has no fields, so it marshals to an
 * element with no content.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "flushClusterNearCachesResponse")
public class FlushClusterNearCachesResponse
{

}
