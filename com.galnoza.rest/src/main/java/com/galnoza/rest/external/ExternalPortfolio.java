/*
 * Bean for one portfolio in a holdings reply: name, uuid, an execute date string, and a collection
 * of ExternalSymbol holdings. getSymbols creates an empty ArrayList on first read when none was
 * set, so it never returns null. setSymbols accepts any Collection, including null, which the next
 * read replaces with an empty list.
 */
package com.galnoza.rest.external;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Note: this is a simplistic backend DTO.
 */
public class ExternalPortfolio {


	private static final long serialVersionUID = 1L;

	private String executeDate;
	private String name;
	private Collection<ExternalSymbol> symbols;
	private String uuid;
	
	public String getExecuteDate() {
		return executeDate;
	}
	public String getName() {
		return name;
	}
	public Collection<ExternalSymbol> getSymbols() {
		if (symbols == null) {
			symbols = new ArrayList<ExternalSymbol>();
		}
		return symbols;
	}
	public String getUuid() {
		return uuid;
	}
	public void setExecuteDate(String executeDate) {
		this.executeDate = executeDate;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSymbols(Collection<ExternalSymbol> symbols) {
		this.symbols = symbols;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	
	
}
