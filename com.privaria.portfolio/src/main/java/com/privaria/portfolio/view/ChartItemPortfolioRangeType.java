/*
 * Enumerates the portfolio values a ChartItem can select; PortfolioEquity is its default.
 */
package com.privaria.portfolio.view;

public enum ChartItemPortfolioRangeType
{
	PortfolioEquity,
	PortfolioCash,
	PortfolioStock;
}
