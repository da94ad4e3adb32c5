/*
 * Callback that receives the chart item list when the options close, through either cancel or
 * apply.
 */
package com.privaria.portfolio.view;

public interface ChartOptionsCloseListener
{
	public void cancel(final ChartItemsList chartItems);
	public void apply(final ChartItemsList chartItems);
}
