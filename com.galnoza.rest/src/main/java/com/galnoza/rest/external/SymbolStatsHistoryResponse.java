/*
 * JAXB root element holding a list of SymbolStats. Unlike the other replies, the getter returns
 * null when nothing was set.
 */
package com.galnoza.rest.external;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import com.galnoza.services.client.SymbolStats;

@XmlRootElement
public class SymbolStatsHistoryResponse {

	private List<SymbolStats> symbolStats;

	public List<SymbolStats> getSymbolStats() {
		return symbolStats;
	}

	public void setSymbolStats(List<SymbolStats> symbolStats) {
		this.symbolStats = symbolStats;
	}
	
}
