package com.galnoza.rest.common;

/**
 * This enum declares cell alignment 
 *
 */
public enum TableCellAlignment {
	
	/**
	 * Declaration order fixes ordinal(): Left 0, Center 1, Right 2.
	 */
	Left,
	Center,
	Right;
}
