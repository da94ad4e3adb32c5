/*
 * Remembers table column widths in an Eclipse memento as a comma-separated string under a given
 * key. The constructor reads saved widths from the memento's child named "state"; getWidth then
 * prefers those, then the defaults, then 150, while saveState writes the table's current widths
 * straight into the memento it is given.
 */
package com.galnoza.gui;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IMemento;

public class TableStateSaver {
	
	private static final int INITIAL_EMPTY_WIDTH = 150;
	private int[] defaultWidths;
	private int[] colWidths;
	private IMemento initMemento;
	private String key;
	
	public TableStateSaver(IMemento memento, int defaultWidths[], String key) {
		this.initMemento = memento;
		this.defaultWidths = defaultWidths;
		this.key = key;
		init();
	}

	public void saveState(IMemento memento, Table table) {
		StringBuffer widths = new StringBuffer();

		int count = 0;
		for (TableColumn tc : table.getColumns()){
			if (count > 0) widths.append(",");
			widths.append(tc.getWidth());
			++count;
		}
		memento.putString(key, widths.toString());
	}
	
	private void init() {
		if (initMemento != null && initMemento.getChild("state") != null && 
				initMemento.getChild("state").getString(key) != null) {
			String widths = initMemento.getChild("state").getString(key);
			String[] vals = widths.length() == 0 ? new String[0] : widths.split(",");
			colWidths = new int[vals.length];
			// A saved value of "120,80" gives [120, 80]; a non-numeric entry throws
			// NumberFormatException out of the constructor.
			for (int i = 0; i < vals.length; ++i) colWidths[i] = Integer.valueOf(vals[i]);
		}
	}
	
	public int getWidth(int index) {
		// With only two saved widths, index 2 falls through to the defaults and then to 150.
		if (colWidths != null && index < colWidths.length) return colWidths[index];
		if (defaultWidths != null && index < defaultWidths.length) return defaultWidths[index];
		return INITIAL_EMPTY_WIDTH;
	}
}
