/*
 * Lets a keystroke through only if it is a digit, '.', delete, backspace or one of the listed
 * control characters; range and number format are not checked here.
 */
package com.galnoza.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * Verify listener for % controls
 *
 */
public class PercentVerifyListener implements VerifyListener{

	public void verifyText(VerifyEvent e) {
		if (e.character == '\0' || e.character == 0x16 || Character.isDigit(e.character) || 
				e.character == '.' || e.character ==SWT.DEL || e.character == SWT.BS ){
			e.doit = true;
		}
		else e.doit = false;
		
	}

}
