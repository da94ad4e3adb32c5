/*
 * Returns a fixed view id from getViewId for OpenViewHandler; unlike its siblings, this id is
 * unqualified.
 */
package com.privaria.symbol.handlers;

import com.privaria.common.handlers.OpenViewHandler;

public class OpenLongPositionBreakdownHandler extends OpenViewHandler
{
	private String VIEW_ID = "LongPositionBreakdownView";

	@Override
	protected String getViewId() 
	{
		return VIEW_ID;
	}
}
