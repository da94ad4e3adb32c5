/*
 * Returns a fixed, fully qualified view id string to the OpenViewHandler base through getViewId.
 */
package com.privaria.portfolio.handlers;

import com.privaria.common.handlers.OpenViewHandler;

public class OpenPortfolioListHandler extends OpenViewHandler {

	private String VIEW_ID = "com.privaria.portfolio.view.PortfolioListView";
	
	protected String getViewId() {
		return VIEW_ID;
	}
	
}
