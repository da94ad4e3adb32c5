package com.privaria.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class draws a striped table with gradient filled rows.
 */
public class GradientTablePainter implements Listener {
	
	private Table table;
	
	public GradientTablePainter(Table table) {
		this.table = table;
	}

	public void handleEvent(Event event) {
		GC gc = event.gc;
		TableItem ti = (TableItem) event.item;
		// indexOf returns -1 for an item that is not in the table. Since -1 % 2 is -1, such a row
		// gets the Row2 colours.
		int rowIndex = table.indexOf(ti);
		
		// Fix the clipping to go all the way up to the header.
		Rectangle r = table.getClientArea();
		// The clipping is only widened when the client area starts above the top edge. Otherwise
		// the clipping given by the event is kept.
		if (r.y < 0) {
			r.y = 0;
			gc.setClipping(r);
		}
		
		if ((event.detail & SWT.SELECTED) != 0) {
			// Setup for drawing a highlighted row.
			gc.setForeground(Themer.getColor("Table.Selection.Color"));
			gc.setBackground(Themer.getColor("Table.Background.Color"));
		} else {
			// Setup for drawing even/odd rows.
			if (rowIndex % 2 == 0) {
				gc.setForeground(Themer.getColor("Table.Row1.Gradient.Start.Color"));
				gc.setBackground(Themer.getColor("Table.Row1.Gradient.Stop.Color"));
			} else {
				gc.setForeground(Themer.getColor("Table.Row2.Gradient.Start.Color"));
				gc.setBackground(Themer.getColor("Table.Row2.Gradient.Stop.Color"));
			}
		}
		
		// Draw the background for the row.
		Rectangle rect = event.getBounds();

		//--This method will draw gradient fill rectangles. The horizontal parameter
		//  specifies the direction of the gradient. If true then the gradient is drawn
		//  horizontally from left to right otherwise it is drawn vertically from top to bottom.
		gc.fillGradientRectangle(rect.x, rect.y, rect.width, rect.height, true);

		// The foreground still holds the gradient colour here. Selected rows need the font colour
		// for their text.
		if ((event.detail & SWT.SELECTED) != 0) {
			gc.setForeground(Themer.getColor("Table.Font.Color"));
		}

		// Clearing these bits tells the table that the selection highlight and background are
		// already drawn. Without this, the table would paint over the gradient.
		event.detail &= ~SWT.SELECTED;
		event.detail &= ~SWT.BACKGROUND;
	}	

}
