/*
 * Canvas that paints a gradient bar with a shadowed text label. It listens to its own paint events
 * from construction until dispose, and computeSize fixes the preferred size at 50 by 18 whatever
 * the hints.
 */
package com.privaria.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Header label drawn over a gradient background.
 */
public class MHeader extends Canvas implements PaintListener {
	private String text;
	
	@Override
	public void dispose() {
		removePaintListener(this);
		super.dispose();
	}
	
	public MHeader(Composite parent, int style) {
		super(parent, style);
		addPaintListener(this);
	}

	/**
	 * Text must be set before the first paint, since drawString rejects null; setText does not
	 * redraw, so callers call redraw to show new text.
	 */
	public void paintControl(PaintEvent e) {
		GC gc = e.gc;
		gc.setForeground(e.display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND));
		Rectangle rect = getClientArea(); // canvas client area
		gc.setAlpha(100);
		gc.fillGradientRectangle(rect.x, rect.y + 2, rect.width - rect.x, rect
				.height
				- rect.y, true);
		// A new font is made on every paint and disposed once both strings are drawn.
		Font f = new Font(getDisplay(), "Sans", 8, SWT.BOLD);
		gc.setFont(f);

		gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
		gc.setAlpha(50);
		// Drawn first in black at alpha 50, one pixel right of and below the final text, this copy
		// acts as a drop shadow under the opaque one at (2,2).
		gc.drawString(getText(), rect.x + 3, rect.y + 3, true);
		
		gc.setAlpha(255);
		gc.setForeground(e.display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND));
		gc.drawString(getText(), rect.x + 2, rect.y + 2, true);
		f.dispose();

		// Highlight border
		gc.setForeground(e.display.getSystemColor(SWT.COLOR_WHITE));
		gc.drawLine(rect.x, 1, rect.width - rect.x, 1);

		// Shadow
		gc.setAlpha(100);
		gc.setForeground(e.display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND));
		gc.drawLine(rect.x, 0, rect.width - rect.x, 0);
	}

	public Point computeSize(int wHint, int hHint, boolean changed) {
		return new Point(50, 18);
	}

	
	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
	

}
