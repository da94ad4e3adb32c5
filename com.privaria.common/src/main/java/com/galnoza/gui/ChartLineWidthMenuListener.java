package com.galnoza.gui;

/**
 * Allow listeners to get info about user changing line width of XY line chart.
 *
 */
public interface ChartLineWidthMenuListener {
	/**
	 * Called with the new line width chosen from the chart's menu.
	 */
	void handleLineWidthChanged(float width);
}
