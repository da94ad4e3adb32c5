/*
 * Gives the inherited OpenViewHandler its view id by returning a fixed, fully qualified string
 * from getViewId.
 */
package com.privaria.symbol.handlers;

import com.privaria.common.handlers.OpenViewHandler;

public class OpenCombinedHandler extends OpenViewHandler
{
	private String VIEW_ID = "com.privaria.symbol.view.CombinedSymbolStatsView";

	@Override
	protected String getViewId() 
	{
		return VIEW_ID;
	}
}
