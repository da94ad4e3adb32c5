/*
 * Enumerates the price fields a symbol chart item can plot; ChartItem defaults to SymbolClose.
 */
package com.privaria.portfolio.view;

public enum ChartItemSymbolRangeType
{
	SymbolOpen,
	SymbolHigh,
	SymbolLow,
	SymbolClose;
}
