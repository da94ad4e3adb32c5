/*
 * Snapshots column widths at construction and reapplies them by column position in restoreWidths.
 */
package com.privaria.common;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * The widths are saved when this object is instantiated.
 * The widths are only restored when restoreWidths is called.
 */
public class TableColumnWidthSaver {
    private int[] widths;
    private Table table;
    
    public TableColumnWidthSaver(Table table) {
        this.table = table;
        int index = 0;
        
        widths = new int[table.getColumnCount()];
        
        for (TableColumn tc : table.getColumns()) {
            widths[index++] = tc.getWidth();
        }
    }
    
    public void restoreWidths() {
        int index = 0;
        int width;
        
        for (TableColumn tc : table.getColumns()) {
            try {
                // Columns beyond the snapshot index past the array and are skipped by the catch:
                // with saved widths [80, 120] and three columns now, the third keeps its current
                // width.
                width = widths[index++];
                
                if (System.getProperty("os.name").equalsIgnoreCase("Linux") ||
                        System.getProperty("os.name").equalsIgnoreCase("FreeBSD")) {
                    
                    // On Linux and FreeBSD the width is first set one pixel smaller, so the
                    // following call always changes it, even when it already equals the saved
                    // value.
                    tc.setWidth(width-1);
                }
                
                tc.setWidth(width);
            } catch (Exception e) {
                // Ignore
            }
        }
    }
}
