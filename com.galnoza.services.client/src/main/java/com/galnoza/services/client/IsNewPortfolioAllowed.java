/*
 * Parameterless request wrapper asking whether another portfolio may be created; it serializes to
 * an empty element.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isNewPortfolioAllowed")
public class IsNewPortfolioAllowed {


}
