/*
 * A JAXB root element that wraps a list of chart items. When no list has been set, the getter
 * creates an empty synchronized list on first access, so getChartItems never returns null.
 */
package com.privaria.portfolio.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ChartItemsList
{
	private List<ChartItem> chartItems;

	public void setChartItems(List<ChartItem> chartItems) { this.chartItems = chartItems; }

	public List<ChartItem> getChartItems() 
	{ 
		if(chartItems == null)
		{
			final List<ChartItem> cItems = Collections.synchronizedList(new ArrayList<ChartItem>());
			chartItems = cItems; 
		}
		return chartItems; 
	}
}
