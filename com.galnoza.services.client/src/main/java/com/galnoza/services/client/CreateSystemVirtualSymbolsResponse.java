/*
 * Maps the empty createSystemVirtualSymbolsResponse XML type through JAXB; with no fields, it
 * marshals to an element without content.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createSystemVirtualSymbolsResponse")
public class CreateSystemVirtualSymbolsResponse
{

}
