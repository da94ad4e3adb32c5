/*
 * Tells whether a ChartItem stands for a portfolio or a symbol.
 */
package com.privaria.portfolio.view;

public enum ChartItemType
{
	Portfolio,
	Symbol;
}
