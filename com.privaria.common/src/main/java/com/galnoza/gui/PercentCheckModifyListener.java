/*
 * Colors a text field pale red while its content is not a number from 0 to 100, and white
 * otherwise.
 */
package com.galnoza.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * Modify listener for % controls. Control is colored red if text is not valid
 * 
 */
public class PercentCheckModifyListener implements ModifyListener {
	public void modifyText(ModifyEvent e) {
		Text source = (Text) e.getSource();
		// Reset first, so a field that becomes valid or empty loses the red left by an earlier
		// edit.
		source.setBackground(e.display.getSystemColor(SWT.COLOR_WHITE));
		try {
			if (source.getText().length() > 0) {
				Double val = Double.valueOf(source.getText());
				if (val < 0 || val > 100) {
					Color c = new Color(e.display, 255, 130, 130);
					source.setBackground(c);
				}
			}
		} catch (Exception ex) {
			// Text that does not parse, such as "5..5", gets the same red.
			Color c = new Color(e.display, 255, 130, 130);
			source.setBackground(c);
		}
	}
}
