/*
 * Opens the view with id com.privaria.portfolio.view.CurrentProjView, which getViewId supplies to
 * the OpenViewHandler base class.
 */
package com.privaria.portfolio.handlers;

import com.privaria.common.handlers.OpenViewHandler;

public class OpenCurrentProjectPositionsHandler extends OpenViewHandler
{
    private String VIEW_ID = "com.privaria.portfolio.view.CurrentProjView";

    @Override
	protected String getViewId()
    {
        return VIEW_ID;
    }
}
