/*
 * Sizes each child of a composite to the largest square that fits inside it and centers it there;
 * the preferred size is just the composite's current size, and the hints are ignored.
 */
package com.galnoza.gui;

import java.io.Serializable;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

public class SquareLayout extends Layout implements Serializable{

	private static final long serialVersionUID = 1L;

	protected Point computeSize(Composite composite, int wHint, int hHint,
			boolean flushCache) {
		return composite.getSize();
	}

	protected void layout(Composite composite, boolean flushCache) {
		for (Control c : composite.getChildren()) {
			if (composite.getSize().x > composite.getSize().y)
				c.setSize(composite.getSize().y, composite.getSize().y);
			else
				c.setSize(composite.getSize().x, composite.getSize().x);
			// For a 300x200 composite, a child becomes 200x200 at (50, 0).
			c.setLocation(
					composite.getSize().x / 2 - c.getSize().x / 2,
					composite.getSize().y / 2 - c.getSize().y / 2);

		}
	}
}
