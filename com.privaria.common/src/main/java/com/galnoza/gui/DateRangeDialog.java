/*
 * Builds and opens a modal dialog with side-by-side start and stop sections, each pairing a
 * MM/DD/YYYY text field with a calendar widget so that both show the same day: picking a day
 * writes the text, and text that parses moves the calendar. Apply re-parses both text fields and
 * passes the two resulting calendars to every registered DateRangeChangeListener, leaving the
 * dialog open; Close shuts it. Disposing the shell empties the listener list and releases the form
 * toolkit, so listeners must be added again for each open.
 */
package com.galnoza.gui;

import com.privaria.common.ViewFormatter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Dialog that allows user to manually or graphically select a start date and
 * stop date.
 * 
 */
public class DateRangeDialog {

	/**
	 * Listeners are notified on Apply in the order they were added; the list is emptied when the
	 * dialog shell is disposed.
	 */
	private List<DateRangeChangeListener> listeners = Collections
			.synchronizedList(new ArrayList<DateRangeChangeListener>());

	/**
	 * Add a date range change listener to the list of listeners that will be
	 * notified
	 * 
	 * @param dateRangeChangeListener
	 *            listener to add
	 */
	public void addChangeListener(
			DateRangeChangeListener dateRangeChangeListener) {
		listeners.add(dateRangeChangeListener);
	}

	/**
	 * Generate and open the date range selection dialog centered on the
	 * parent
	 * 
	 * @param parent
	 *            composite who will be parent to the new dialog
	 * @param startDate
	 *            Initial start date
	 * @param stopDate
	 *            Initial stop date
	 */
	public void open(Composite parent, Calendar startDate, Calendar stopDate) {
		// Returns as soon as the shell is shown; it runs no event loop, so listeners may still be
		// added after this call and before the user presses Apply.
		final FormToolkit toolkit = new FormToolkit(parent.getDisplay());

		// Parented on the active shell rather than on parent's shell; parent supplies only the
		// display and the reference used for centering.
		final Shell dialog = new Shell(Display.getCurrent().getActiveShell(),
				SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		dialog.setText("Date Range Selection");
		// Two equal columns: start section on the left, stop section on the right, with the button
		// bar spanning both below.
		dialog.setLayout(new GridLayout(2, true));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true);

		// start date selection (section style flags 320)
		Section startSection = toolkit.createSection(dialog, 320);
		startSection.setText("Start Date");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 1;
		startSection.setLayoutData(gd);

		Composite startContainer = new Composite(startSection, SWT.NONE);
		startContainer.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));
		startContainer.setLayout(new GridLayout(2, false));
		startSection.setClient(startContainer);

		Label l = new Label(startContainer, SWT.NONE);
		l.setText("Manual Date Entry (MM/DD/YYYY)");
		
		final Text startCalText = new Text(startContainer, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		startCalText.setLayoutData(gd);
		
		// step 1 : create the calendar object to select the start date
		final DateTime startCal = new DateTime(startContainer, SWT.CALENDAR);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 4;
		startCal.setLayoutData(gd);
		startCal.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// DateTime months run from 0, hence the +1: January 5, 2020 is written as
				// 1/5/2020.
				String date = (startCal.getMonth() + 1) + "/"
						+ startCal.getDay() + "/" + startCal.getYear();
				startCalText.setText(date);
			}
		});
		startCalText.addVerifyListener(new VerifyListener(){
			public void verifyText(VerifyEvent e) {
				Character c = e.character;
				// Allows key events with no character (0), backspace (8), delete, digits and '/'; anything
				// else is vetoed.
				if(c != 0 && c != 8 && c != SWT.DEL && !Character.isDigit(c) && c != '/'){
					e.doit = false;	
				}
			}
		});
		// Runs on every edit; text that fails to parse is ignored, so the calendar only follows
		// the field once the text forms a date.
		startCalText.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				try {
					Date d = ViewFormatter.getDateFormat().parse(startCalText.getText());
					Calendar c = ViewFormatter.getMidnightCalendar();
					c.setTime(d);
					// Calendar months are also zero-based, so they pass to DateTime unchanged.
					startCal.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
					startCal.redraw();
				} catch (ParseException pe) {
					// gracefully fail;
				}
			}
		});
		// Calendar.DATE is the day of month; the calendar is set after its listeners are attached
		// and then mirrored into the text field below.
		startCal.setDate(startDate.get(Calendar.YEAR),
				startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
		
		// step 1.1 : setup the date selection string
		String date = (startCal.getMonth() + 1) + "/" + startCal.getDay()
				+ "/" + startCal.getYear();
		// Setting the text also runs the modify listener above, which parses it back into the
		// calendar.
		startCalText.setText(date);

		// stop date selection
		Section stopSection = toolkit.createSection(dialog, 320);
		stopSection.setText("Stop Date");
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		stopSection.setLayoutData(gd);

		Composite stopContainer = new Composite(stopSection, SWT.NONE);
		stopContainer.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));
		stopContainer.setLayout(new GridLayout(2, false));
		stopSection.setClient(stopContainer);
		
		l = new Label(stopContainer, SWT.NONE);
		l.setText("Manual Date Entry (MM/DD/YYYY)");
		
		final Text stopCalText = new Text(stopContainer, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		stopCalText.setLayoutData(gd);
		
		// step 1 : create the calendar object to select the stop date
		final DateTime stopCal = new DateTime(stopContainer, SWT.CALENDAR);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 4;
		stopCal.setLayoutData(gd);
		stopCal.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				String date = (stopCal.getMonth() + 1) + "/"
						+ stopCal.getDay() + "/" + stopCal.getYear();
				stopCalText.setText(date);
			}
		});
		stopCalText.addVerifyListener(new VerifyListener(){
			public void verifyText(VerifyEvent e) {
				Character c = e.character;
				// Same filter as the start field: only digits, '/', backspace, delete and key
				// events without a character get through.
				if(c != 0 && c != 8 && c != SWT.DEL && !Character.isDigit(c) && c != '/'){
					e.doit = false;	
				}
			}
		});
		// Mirrors the start field: a parseable stop date moves the stop calendar, anything else is
		// ignored.
		stopCalText.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				try {
					Date d = ViewFormatter.getDateFormat().parse(stopCalText.getText());
					Calendar c = ViewFormatter.getMidnightCalendar();
					c.setTime(d);
					stopCal.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
					stopCal.redraw();
				} catch (ParseException pe) {
					// gracefully fail;
				}
			}
		});
		// Initial stop date, copied to the text field below in the same M/D/YYYY form as the
		// start.
		stopCal.setDate(stopDate.get(Calendar.YEAR),
				stopDate.get(Calendar.MONTH), stopDate.get(Calendar.DATE));
		
		// step 1.1 : setup the date selection string
		date = (stopCal.getMonth() + 1) + "/" + stopCal.getDay() + "/"
				+ stopCal.getYear();
		stopCalText.setText(date);

		// bottom button bar section
		Composite btnContainer = new Composite(dialog, SWT.NONE);
		btnContainer.setLayout(new RowLayout());
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 2;
		// Pushes the Apply and Close buttons to the right end of the spanning row.
		gd.horizontalAlignment = SWT.END;
		btnContainer.setLayoutData(gd);

		final Button apply = new Button(btnContainer, SWT.PUSH);
		apply.setText("Apply");

		final Button cancel = new Button(btnContainer, SWT.PUSH);
		cancel.setText("Close");

		// One listener serves both buttons: Apply is recognised by identity, and any other widget
		// closes the dialog.
		Listener listener = new Listener() {
			@Override
			public void handleEvent(final Event event) {
				if (event.widget == apply) {
					// The text fields, not the calendars, are the source of the dates; if either
					// fails to parse, no listener is notified and an error box is shown over the
					// still-open dialog.
					try {
						Date d = ViewFormatter.getDateFormat().parse(startCalText.getText());
						Calendar startCal = ViewFormatter.getMidnightCalendar();
						startCal.setTime(d);
						
						d = ViewFormatter.getDateFormat().parse(stopCalText.getText());
						Calendar stopCal = ViewFormatter.getMidnightCalendar();
						stopCal.setTime(d);
						
						// Each listener gets the same two Calendar objects, so a listener that
						// changes them changes what later listeners see.
						for (DateRangeChangeListener l : listeners) {
							l.dateRangeChanged(startCal, stopCal);
						}
					} catch (ParseException e) {
						e.printStackTrace();
						MessageBox box = new MessageBox(dialog, SWT.ICON_ERROR | SWT.OK);
						box.setText("Date Range Selection");
						box.setMessage("Invalid date. Please enter dates as MM/DD/YYYY.");
						box.open();
					}
				} else {
					dialog.close();
				}
			}
		};
		apply.addListener(SWT.Selection, listener);
		cancel.addListener(SWT.Selection, listener);

		// Build the dialog, and set it on its way...
		dialog.pack();
		ViewFormatter.centerDialog(parent.getShell(), dialog.getShell());
		dialog.open();
		// Runs when the shell is disposed, including through Close: it empties the listeners, so
		// this object needs listeners added again before another open, and releases the toolkit
		// created at the start.
		dialog.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				listeners.clear();
				toolkit.dispose();
			}
		});
	}

	/**
	 * Remove a date range change listener to the list of listeners that will be
	 * notified
	 * 
	 * @param dateRangeChangeListener
	 *            listener to remove
	 */
	public void removeChangeListener(
			DateRangeChangeListener dateRangeChangeListener) {
		// Removing a listener that was never added leaves the list unchanged.
		listeners.remove(dateRangeChangeListener);
	}
}
