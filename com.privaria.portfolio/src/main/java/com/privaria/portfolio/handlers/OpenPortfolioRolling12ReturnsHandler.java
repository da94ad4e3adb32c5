/*
 * Hands the OpenViewHandler base a fixed view id through the overridden getViewId method.
 */
package com.privaria.portfolio.handlers;

import com.privaria.common.handlers.OpenViewHandler;

public class OpenPortfolioRolling12ReturnsHandler extends OpenViewHandler {

	private String VIEW_ID = "PortfolioViews.RollingReturns12";
	
	protected String getViewId() {
		return VIEW_ID;
	}
	
}
