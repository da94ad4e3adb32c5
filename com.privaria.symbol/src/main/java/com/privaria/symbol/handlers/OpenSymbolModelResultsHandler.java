/*
 * Names the model results view for the inherited OpenViewHandler by returning its fixed id from
 * getViewId.
 */
package com.privaria.symbol.handlers;

import com.privaria.common.handlers.OpenViewHandler;

public class OpenSymbolModelResultsHandler extends OpenViewHandler {
    private String VIEW_ID = "com.privaria.symbol.view.ModelResultsView";

    @Override
    protected String getViewId() {
        return VIEW_ID;
    }
}
