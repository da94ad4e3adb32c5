package com.galnoza.gui;

/**
 * Enumeration of all chart locator types.
 *
 */
public enum ChartLocatorType {
	/**
	 * Constant order fixes ordinal(); reordering changes any stored ordinal values.
	 */
	BLUE_GREEN, BLUE_RED, NONE, ORB
}
