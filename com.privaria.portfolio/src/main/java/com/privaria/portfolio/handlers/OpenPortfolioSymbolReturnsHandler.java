/*
 * Supplies the OpenViewHandler base with a fixed view id by overriding the getViewId method.
 */
package com.privaria.portfolio.handlers;

import com.privaria.common.handlers.OpenViewHandler;

public class OpenPortfolioSymbolReturnsHandler extends OpenViewHandler {

	private String VIEW_ID = "PortfolioViews.SymbolReturns";
	
	protected String getViewId() {
		return VIEW_ID;
	}
	
}
