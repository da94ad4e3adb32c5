package com.galnoza.gui;

/**
 * Listener for ChartLookbackMenu
 *
 */
public interface ChartLookbackMenuListener {
	/**
	 * Notification of updates
	 * 
	 * @param type
	 *            new interval type
	 */
	public void handleMessage(ChartLookbackType type);
}
