/*
 * Bean for one holding inside an ExternalPortfolio: symbol name, security type, model name, a date
 * string, and BigDecimal close and projected-percent values. Every field starts null and is
 * returned exactly as stored, with no defaults or parsing.
 */
package com.galnoza.rest.external;

import java.math.BigDecimal;

/**
 * Note: this is a simplistic backend DTO.
 */
public class ExternalSymbol {

	private BigDecimal close;
	/**
	 * Kept as a string, and no date format is enforced here.
	 */
	private String date;
	private String modelName;
	private BigDecimal projectedPercent;
	private String securityType;
	private String symbolName;
	
	public BigDecimal getClose() {
		return close;
	}
	public String getDate() {
		return date;
	}
	public String getModelName() {
		return modelName;
	}
	public BigDecimal getProjectedPercent() {
		return projectedPercent;
	}
	public String getSecurityType() {
		return securityType;
	}
	public String getSymbolName() {
		return symbolName;
	}

	public void setClose(BigDecimal close) {
		this.close = close;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	/**
	 * The parameter is named percent, but it sets projectedPercent, and the bean property name
	 * comes from this setter.
	 */
	public void setProjectedPercent(BigDecimal percent) {
		this.projectedPercent = percent;
	}
	public void setSecurityType(String securityType) {
		this.securityType = securityType;
	}
	public void setSymbolName(String symbolName) {
		this.symbolName = symbolName;
	}

}
