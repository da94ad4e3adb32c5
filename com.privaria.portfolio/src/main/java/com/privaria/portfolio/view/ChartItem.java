/*
 * Holds the settings for one chart item: whether it is a portfolio or a symbol item, which value
 * and render style to use for each kind, its colour, visibility, and a scaling start amount and
 * date. The fields start with defaults (portfolio equity, symbol close, area rendering, visible,
 * start amount 10). The copy constructor carries every setting across, and an unset foreground
 * colour is filled from the theme the first time it is read.
 */
package com.privaria.portfolio.view;

import com.privaria.common.RGB;
import com.privaria.common.Themer;

import java.awt.Color;

public class ChartItem
{
	private ChartItemType chartItemType;
	private String displayName;
	private RGB foreground;
	private long id;
	private String name;
	/**
	 * The no-argument and id constructors keep these initial values; the copy constructor replaces
	 * all of them with the source's values.
	 */
	private ChartItemPortfolioRangeType portfolioDomainType = ChartItemPortfolioRangeType.PortfolioEquity;
	private ChartItemPortfolioRenderType portfolioRenderer = ChartItemPortfolioRenderType.Area;
	private boolean scaled;
	/**
	 * Parsed from the text "10", so a new item starts with a scaled start amount of 10.0.
	 */
	private double scaledStartAmount = Double.valueOf("10");
	private String scaledStartDate = "";
	private ChartItemSymbolRangeType symbolDomainType = ChartItemSymbolRangeType.SymbolClose;
	private ChartItemSymbolRenderType symbolRenderer = ChartItemSymbolRenderType.Area;
	private boolean visible = true;
	
	public ChartItem() { }
	
	/**
	 * Copies field by field, so the foreground RGB and the strings are the same objects as in c,
	 * not duplicates. A null c throws NullPointerException.
	 */
	public ChartItem(final ChartItem c)
	{
		chartItemType = c.chartItemType;
		displayName = c.displayName;
		foreground = c.foreground;
		id = c.id;
		name = c.name;
		portfolioDomainType = c.portfolioDomainType;
		portfolioRenderer = c.portfolioRenderer;
		scaled = c.scaled;
		scaledStartAmount = c.scaledStartAmount;
		scaledStartDate = c.scaledStartDate;
		symbolDomainType = c.symbolDomainType;
		symbolRenderer = c.symbolRenderer;
		visible = c.visible;
	}
	
	public ChartItem(final long id) { this.id = id; }
	
	public ChartItemType getChartItemType() { return chartItemType; }
	public String getDisplayName() { return displayName; }
	
	/**
	 * When no colour was set, it falls back to the theme's equity gradient start colour and stores
	 * it, so later calls return that same object without asking Themer again.
	 */
	public RGB getForeground() 
	{ 
		if(foreground == null)
		{
			final Color c = Themer.getAWTColor("EquityChartView.Equity.gradStart");
			foreground = new RGB(c.getRed(), c.getGreen(), c.getBlue());
		}
		return foreground; 
	}
	
	public long getId() { return id; }
	public String getName() { return name; }
	public ChartItemPortfolioRangeType getPortfolioDomainType() { return portfolioDomainType; }
	public ChartItemPortfolioRenderType getPortfolioRenderer() { return portfolioRenderer; }
	public double getScaledStartAmount() { return scaledStartAmount; }
	public String getScaledStartDate() { return scaledStartDate; }
	public ChartItemSymbolRangeType getSymbolDomainType() { return symbolDomainType; }
	public ChartItemSymbolRenderType getSymbolRenderer() { return symbolRenderer; }
	public boolean isScaled() { return scaled; }
	public boolean isVisible() { return visible; }
	public void setChartItemType(ChartItemType chartItemType) { this.chartItemType = chartItemType; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	/**
	 * The AWT and SWT overloads build a new RGB from the red, green and blue parts. The RGB
	 * overload stores the object it is given, so passing null makes the next getForeground call
	 * fall back to the themed colour.
	 */
	public void setForeground(final Color c) { foreground = new RGB(c.getRed(), c.getGreen(), c.getBlue()); }
	public void setForeground(final org.eclipse.swt.graphics.RGB foreground) { this.foreground = new RGB(foreground.red, foreground.green, foreground.blue); }
	public void setForeground(RGB foreground) { this.foreground = foreground; }
	public void setId(long id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	public void setPortfolioDomainType(ChartItemPortfolioRangeType portfolioDomainType) { this.portfolioDomainType = portfolioDomainType; }
	public void setPortfolioRenderer(ChartItemPortfolioRenderType portfolioRenderer) { this.portfolioRenderer = portfolioRenderer; }
	public void setScaled(boolean scaled) { this.scaled = scaled; }
	public void setScaledStartAmount(double scaledStartAmount) { this.scaledStartAmount = scaledStartAmount; }
	public void setScaledStartDate(String scaledStartDate) { this.scaledStartDate = scaledStartDate; }
	public void setSymbolDomainType(ChartItemSymbolRangeType symbolDomainType) { this.symbolDomainType = symbolDomainType; }
	public void setSymbolRenderer(ChartItemSymbolRenderType symbolRenderer) { this.symbolRenderer = symbolRenderer; }
	public void setVisible(boolean visible) { this.visible = visible; }
}
