/*
 * Enumerates the render styles for portfolio chart items; ChartItem defaults to Area.
 */
package com.privaria.portfolio.view;

public enum ChartItemPortfolioRenderType
{
	Area,
	Bar,
	Line;
}
