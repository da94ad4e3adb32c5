/*
 * Builds chart tooltips for buy and sell points by looking up model data keyed on each point's x
 * value, read as a time in milliseconds. The text joins the formatted model action, the formatted
 * date and the data value. A point with no entry in the map gets null text.
 */
package com.privaria.symbol.view;

import com.privaria.common.ViewFormatter;
import com.galnoza.services.client.DefaultSymbolModelData;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

public class BuySellTooltipRenderer implements XYToolTipGenerator {

    private Map<Long, DefaultSymbolModelData> map = new HashMap<Long, DefaultSymbolModelData>();

    public BuySellTooltipRenderer() {

    }

    public String generateToolTip(XYDataset data, int series, int item) {
        String retText = null;
        Date date = new Date(data.getX(series, item).longValue());
        // The key is the same long x value used for the date, so map keys must be those exact
        // timestamps.
        DefaultSymbolModelData dsm = map.get(data.getX(series, item)
                .longValue());
        if (dsm != null) {
            retText = "" + ViewFormatter.format(dsm.getModelAction()) + " on "
                    + ViewFormatter.dateFormatter(date) + " for "
                    + dsm.getValue();
        }

        return retText;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show up in tooltips.
     */
    public void setMap(Map<Long, DefaultSymbolModelData> map) {
        this.map = map;
    }

    public Map<Long, DefaultSymbolModelData> getMap() {
        return map;
    }
}
