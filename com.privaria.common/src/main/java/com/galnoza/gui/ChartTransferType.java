package com.galnoza.gui;

/**
 *Simple POJO to transmit data for creating charts
 *
 */
public class ChartTransferType {
	/**
	 * ChartTransfer writes these fields as id, isPortfolio, isSymbol, then name.
	 */
	public long id;
	public String name;
	public boolean isSymbol = false;
	public boolean isPortfolio = false;
}
