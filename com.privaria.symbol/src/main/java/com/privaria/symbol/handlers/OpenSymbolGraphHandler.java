/*
 * Names the symbol graph view for the inherited OpenViewHandler by returning its fixed id from
 * getViewId.
 */
package com.privaria.symbol.handlers;

import com.privaria.common.handlers.OpenViewHandler;

public class OpenSymbolGraphHandler extends OpenViewHandler {
    private String VIEW_ID = "SymbolGraphView";

    @Override
    protected String getViewId() {
        return VIEW_ID;
    }
}
