/*
 * JAXB root element carrying one flag; it reads false when the element is absent.
 */
package com.galnoza.rest.external;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class VPM2UserActiveReponse {

	private boolean isActive;

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean isActive() {
		return isActive;
	}
}
