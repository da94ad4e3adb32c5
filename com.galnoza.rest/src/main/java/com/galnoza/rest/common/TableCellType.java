package com.galnoza.rest.common;

/**
 * Enum used to specify the table cell type in a table column.
 * 
 * @see TableConvertRequest
 *
 */
public enum TableCellType {
	
	/**
	 * TableColumn writes this as an attribute by constant name, for example type="Money".
	 */
	String,
	Numeric,
	Integer,
	Date,
	Percent,
	Money;
}
