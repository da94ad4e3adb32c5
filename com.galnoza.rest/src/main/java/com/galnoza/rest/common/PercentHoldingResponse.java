/*
 * JAXB-mapped reply holding a list of BigDecimal percents, a list of names and a label. Both list
 * getters create an empty list when none was set, so callers never see null even when the XML had
 * no such elements. responseName stays null unless it is set.
 */
package com.galnoza.rest.common;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/*
 * 
 * Holds sector percentages, names and a response name
 */
@XmlRootElement
public class PercentHoldingResponse {
	
	private List<BigDecimal> percents;
	private List<String> names;
	private String responseName;
	
	public List<BigDecimal> getPercents() {
		
		// Lazily created on first read; a setter call with null is replaced here on the next read.
		if (percents == null) {
			percents = new ArrayList<BigDecimal>();
		}
		
		return percents;
	}
	
	public List<String> getNames() {
		
		if (names == null) {
			names = new ArrayList<String>();
		}
		
		return names;
	}

	public void setPercents(List<BigDecimal> percents) {
		this.percents = percents;
	}

	public void setNames(List<String> names) {
		this.names = names;
	}

	public void setResponseName(String responseName) {
		this.responseName = responseName;
	}

	public String getResponseName() {
		return responseName;
	}


	
} //PercentHoldingResponse
