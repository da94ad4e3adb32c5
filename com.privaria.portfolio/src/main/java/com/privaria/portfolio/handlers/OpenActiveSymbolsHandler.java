/*
 * Opens the active-symbols view; getViewId hands its id to the OpenViewHandler base class.
 */
package com.privaria.portfolio.handlers;

import com.privaria.common.handlers.OpenViewHandler;

public class OpenActiveSymbolsHandler extends OpenViewHandler
{
    private String VIEW_ID = "PortfolioViews.ActiveSymbols";

    @Override
	protected String getViewId()
    {
        return VIEW_ID;
    }
}
