/*
 * Builds chart tooltips for an equity time series: the x value of each point is read as epoch
 * milliseconds and shown as a date, and the y value is shown as a currency amount.
 */
package com.privaria.portfolio.view;

import com.privaria.common.ViewFormatter;

import java.util.Date;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

public class PortfiolioEquityTooltipRenderer implements XYToolTipGenerator
{
	public String generateToolTip(XYDataset data, int series, int item)
	{
		String retText = null;
		
		// This is a time series
		final Date date = new Date(data.getX(series, item).longValue());
		retText = "Date: " + ViewFormatter.dateFormatter(date) + ", " +
				"Equity: " + ViewFormatter.currencyFormatter(data.getYValue(series, item));
	
		return retText;
	}
}
