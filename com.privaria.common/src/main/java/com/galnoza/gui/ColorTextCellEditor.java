/*
 * Text cell editor whose control shows dark blue text on white, and which keeps its own handle to
 * that text widget for callers.
 */
package com.galnoza.gui;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * A cell editor (plugin) that supports editable colored text.
 * 
 *
 */
public class ColorTextCellEditor extends TextCellEditor {
	
	private Text text;

	public ColorTextCellEditor() {
		super();
	}

	public ColorTextCellEditor(Composite parent, int style) {
		super(parent, style);
	}

	public ColorTextCellEditor(Composite parent) {
		super(parent);
	}

	@Override
	protected Control createControl(Composite parent) {
		Control c = super.createControl(parent);
		c.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		c.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
		// The cast assumes the superclass builds a Text control; this handle is what getText
		// returns.
		text = (Text) c;
		return c;
	}

	public Text getText() {
		return text;
	}

	/**
	 * Replacing the handle only changes what getText returns, not the control the editor itself
	 * uses.
	 */
	public void setText(Text text) {
		this.text = text;
	}

	
	

}
