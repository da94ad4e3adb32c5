package com.galnoza.gui;

/**
 * Enumeration of lookback time periods
 * 
 * 
 */
public enum ChartLookbackType {
	/**
	 * Declaration order differs from menu order; DateRangeMenu builds its own order.
	 */
	ALL, CUSTOM, ONE_MONTH, THREE_MONTH, SIX_MONTH, NINE_MONTH, ONE_YEAR, TWO_YEAR, THREE_YEAR, FIVE_YEAR, TEN_YEAR, TWENTY_YEAR, YEAR_TO_DATE
}
