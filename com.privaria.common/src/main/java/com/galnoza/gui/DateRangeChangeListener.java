package com.galnoza.gui;

import java.util.Calendar;

/**
 * Listener for start & stop date changes.
 *
 */
public interface DateRangeChangeListener {
	/**
	 * Called when dates are changed
	 * 
	 * @param startDate
	 *            Start date of the date range
	 * @param stopDate
	 *            Stop date of the date range
	 */
	public void dateRangeChanged(Calendar startDate, Calendar stopDate);
}
