/**
 * Binds this package's JAXB types to the service's XML namespace.
 */
@XmlSchema(namespace = "http://services.galnoza.com/")
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlSchema;
