/*
 * Opens the combined symbol stats view; getViewId hands its id to the OpenViewHandler base class.
 */
package com.privaria.portfolio.handlers;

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
