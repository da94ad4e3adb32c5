/*
 * Gives OpenViewHandler its view id; the id string is spelled "Resistance" while the class name
 * says "Resistence".
 */
package com.privaria.symbol.handlers;

import com.privaria.common.handlers.OpenViewHandler;

public class OpenResistenceHandler extends OpenViewHandler
{
	private String VIEW_ID = "com.privaria.symbol.view.ResistanceView";

	@Override
	protected String getViewId() 
	{
		return VIEW_ID;
	}
}
