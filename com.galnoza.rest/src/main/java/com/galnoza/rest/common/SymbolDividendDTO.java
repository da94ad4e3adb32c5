/*
 * Plain bean for one dividend entry: an int amount and a distribution date kept as an unparsed
 * string.
 */
package com.galnoza.rest.common;

public class SymbolDividendDTO {

	private int amount;
	private String distDate;
	
	public int getAmount() {
		return amount;
	}
	
	public String getDistDate() {
		return distDate;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setDistDate(String distDate) {
		this.distDate = distDate;
	}
}
