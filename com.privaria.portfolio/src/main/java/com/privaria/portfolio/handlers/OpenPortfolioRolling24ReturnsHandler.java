/*
 * Returns a fixed view id string to the OpenViewHandler base through the overridden getViewId.
 */
package com.privaria.portfolio.handlers;

import com.privaria.common.handlers.OpenViewHandler;

public class OpenPortfolioRolling24ReturnsHandler extends OpenViewHandler {

	private String VIEW_ID = "PortfolioViews.RollingReturns24";
	
	protected String getViewId() {
		return VIEW_ID;
	}
	
}
