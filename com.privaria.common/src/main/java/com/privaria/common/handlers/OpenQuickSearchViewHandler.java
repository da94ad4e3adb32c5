/*
 * Supplies a fixed view id so the inherited command handler opens that view.
 */
package com.privaria.common.handlers;

public class OpenQuickSearchViewHandler extends OpenViewHandler {

	private String VIEW_ID = "com.privaria.symbol.view.QuickSearchView";
	
	@Override
	protected String getViewId() {
		return VIEW_ID;
	}

}
