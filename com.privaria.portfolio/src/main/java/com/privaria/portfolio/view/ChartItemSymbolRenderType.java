/*
 * Enumerates the render styles for symbol chart items; ChartItem defaults to Area.
 */
package com.privaria.portfolio.view;

public enum ChartItemSymbolRenderType
{
	Area,
	Bar,
	Line;
}
