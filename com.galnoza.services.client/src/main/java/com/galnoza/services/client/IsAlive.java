/*
 * Empty request wrapper for the liveness check; it sends a bare isAlive element with no arguments.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isAlive")
public class IsAlive {


}
