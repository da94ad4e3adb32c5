/*
 * Names the trade profile view for the inherited OpenViewHandler by returning its fixed id from
 * getViewId.
 */
package com.privaria.symbol.handlers;

import com.privaria.common.handlers.OpenViewHandler;

public class OpenTradeProfileOverviewHandler extends OpenViewHandler {
    private String VIEW_ID = "com.privaria.symbol.view.TradeProfileView";

    @Override
    protected String getViewId() {
        return VIEW_ID;
    }
}
