/*
 * JAXB root element for a symbol's dividend reply, holding a list of SymbolDividendDTO.
 */
package com.galnoza.rest.external;

import com.galnoza.rest.common.SymbolDividendDTO;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SymbolDivsResponse {

	private List<SymbolDividendDTO> dividends;
	
	public List<SymbolDividendDTO> getDividends() {
		
		// Created lazily, so RestUtil.getSymbolDividends can call addAll without a null check.
		if (dividends == null) {
			dividends = new ArrayList<SymbolDividendDTO>();
		}
		
		return dividends;
	}

	public void setDividends(List<SymbolDividendDTO> dividends) {
		this.dividends = dividends;
	}
}
