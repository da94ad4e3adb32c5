/*
 * Builds a JFace menu of radio actions, one per lookback period, and tells each
 * ChartLookbackMenuListener which period the user turned on. createMenu fills two parallel lists,
 * actions and actionTypes, with matching indexes; setChartLookbackType relies on that pairing to
 * check an entry without notifying anyone. The Custom entry parses the stored start and stop
 * strings, opens a DateRangeDialog seeded with them and, on each Apply there, stores the new dates
 * as strings and notifies listeners again. createMenu must run before setChartLookbackType, and
 * both custom date strings must hold parseable dates before Custom is chosen.
 */
package com.galnoza.gui;

import com.privaria.common.ViewFormatter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;

/**
 * Menu that allows user to select the lookback time period.
 * 
 */

public class DateRangeMenu {

	/**
	 * Indexes line up with actionTypes; both lists are appended to on each createMenu call and
	 * never cleared.
	 */
	private List<IAction> actions = new ArrayList<IAction>();
	private List<ChartLookbackType> actionTypes = new ArrayList<ChartLookbackType>();
	/**
	 * Kept as text in ViewFormatter's date format and parsed back whenever Custom is chosen.
	 */
	private String customStartDate;
	private String customStopDate;
	private List<ChartLookbackMenuListener> listeners = Collections
			.synchronizedList(new ArrayList<ChartLookbackMenuListener>());
	private MenuManager menuManager;

	/**
	 * Adds a listener for date range changes.
	 * 
	 * @param l
	 */
	public void addListener(ChartLookbackMenuListener l) {
		listeners.add(l);
	}

	/**
	 * Build the lookback time interval menu
	 * 
	 * @param lookbackType
	 * @return MenuManager based on the lookback type desired
	 */
	public MenuManager createMenu(final ChartLookbackType lookbackType) {
		menuManager = new MenuManager("Time Interval");

		// For radio actions JFace also runs the entry being turned off; the isChecked test lets
		// only the newly selected entry notify listeners.
		IAction act = new Action("1 Month", IAction.AS_RADIO_BUTTON) {
			public void run() {
				if (isChecked()) {
					updateListeners(ChartLookbackType.ONE_MONTH);
				}
			}
		};
		// Only the entry matching lookbackType starts checked; this initial check does not notify
		// listeners.
		if (lookbackType.equals(ChartLookbackType.ONE_MONTH)) {
			act.setChecked(true);
		}
		this.menuManager.add(act);
		actions.add(act);
		actionTypes.add(ChartLookbackType.ONE_MONTH);

		act = new Action("3 Months", IAction.AS_RADIO_BUTTON) {
			public void run() {
				if (isChecked()) {
					updateListeners(ChartLookbackType.THREE_MONTH);
				}
			}
		};
		if (lookbackType.equals(ChartLookbackType.THREE_MONTH)) {
			act.setChecked(true);
		}
		this.menuManager.add(act);
		actions.add(act);
		actionTypes.add(ChartLookbackType.THREE_MONTH);

		act = new Action("6 Months", IAction.AS_RADIO_BUTTON) {
			public void run() {
				if (isChecked()) {
					updateListeners(ChartLookbackType.SIX_MONTH);
				}
			}
		};
		if (lookbackType.equals(ChartLookbackType.SIX_MONTH)) {
			act.setChecked(true);
		}
		this.menuManager.add(act);
		actions.add(act);
		actionTypes.add(ChartLookbackType.SIX_MONTH);

		act = new Action("9 Months", IAction.AS_RADIO_BUTTON) {
			public void run() {
				if (isChecked()) {
					updateListeners(ChartLookbackType.NINE_MONTH);
				}
			}
		};
		if (lookbackType.equals(ChartLookbackType.NINE_MONTH)) {
			act.setChecked(true);
		}
		this.menuManager.add(act);
		actions.add(act);
		actionTypes.add(ChartLookbackType.NINE_MONTH);

		act = new Action("Year To Date", IAction.AS_RADIO_BUTTON) {
			public void run() {
				if (isChecked()) {
					updateListeners(ChartLookbackType.YEAR_TO_DATE);
				}
			}
		};
		if (lookbackType.equals(ChartLookbackType.YEAR_TO_DATE)) {
			act.setChecked(true);
		}
		this.menuManager.add(act);
		actions.add(act);
		actionTypes.add(ChartLookbackType.YEAR_TO_DATE);

		act = new Action("1 Year", IAction.AS_RADIO_BUTTON) {
			public void run() {
				if (isChecked()) {
					updateListeners(ChartLookbackType.ONE_YEAR);
				}
			}
		};
		if (lookbackType.equals(ChartLookbackType.ONE_YEAR)) {
			act.setChecked(true);
		}
		this.menuManager.add(act);
		actions.add(act);
		actionTypes.add(ChartLookbackType.ONE_YEAR);

		act = new Action("2 Years", IAction.AS_RADIO_BUTTON) {
			public void run() {
				if (isChecked()) {
					updateListeners(ChartLookbackType.TWO_YEAR);
				}
			}
		};
		if (lookbackType.equals(ChartLookbackType.TWO_YEAR)) {
			act.setChecked(true);
		}
		this.menuManager.add(act);
		actions.add(act);
		actionTypes.add(ChartLookbackType.TWO_YEAR);

		act = new Action("3 Years", IAction.AS_RADIO_BUTTON) {
			public void run() {
				if (isChecked()) {
					updateListeners(ChartLookbackType.THREE_YEAR);
				}
			}
		};
		if (lookbackType.equals(ChartLookbackType.THREE_YEAR)) {
			act.setChecked(true);
		}
		this.menuManager.add(act);
		actions.add(act);
		actionTypes.add(ChartLookbackType.THREE_YEAR);

		act = new Action("5 Years", IAction.AS_RADIO_BUTTON) {
			public void run() {
				if (isChecked()) {
					updateListeners(ChartLookbackType.FIVE_YEAR);
				}
			}
		};
		if (lookbackType.equals(ChartLookbackType.FIVE_YEAR)) {
			act.setChecked(true);
		}
		this.menuManager.add(act);
		actions.add(act);
		actionTypes.add(ChartLookbackType.FIVE_YEAR);

		act = new Action("10 Years", IAction.AS_RADIO_BUTTON) {
			public void run() {
				if (isChecked()) {
					updateListeners(ChartLookbackType.TEN_YEAR);
				}
			}
		};
		if (lookbackType.equals(ChartLookbackType.TEN_YEAR)) {
			act.setChecked(true);
		}
		this.menuManager.add(act);
		actions.add(act);
		actionTypes.add(ChartLookbackType.TEN_YEAR);

		act = new Action("20 Years", IAction.AS_RADIO_BUTTON) {
			public void run() {
				if (isChecked()) {
					updateListeners(ChartLookbackType.TWENTY_YEAR);
				}
			}
		};
		if (lookbackType.equals(ChartLookbackType.TWENTY_YEAR)) {
			act.setChecked(true);
		}
		this.menuManager.add(act);
		actions.add(act);
		actionTypes.add(ChartLookbackType.TWENTY_YEAR);

		act = new Action("All", IAction.AS_RADIO_BUTTON) {
			public void run() {
				if (isChecked()) {
					updateListeners(ChartLookbackType.ALL);
				}
			}
		};
		if (lookbackType.equals(ChartLookbackType.ALL)) {
			act.setChecked(true);
		}
		this.menuManager.add(act);
		actions.add(act);
		actionTypes.add(ChartLookbackType.ALL);

		// Notifies CUSTOM right after opening the dialog with the current dates, then again after
		// every Apply once the new dates are stored, so listeners can read them back through the
		// getters.
		act = new Action("Custom...", IAction.AS_RADIO_BUTTON) {
			public void run() {
				if (isChecked()) {
					try {
						DateRangeDialog drd = new DateRangeDialog();
						Calendar customStart = Calendar.getInstance();
						Calendar customStop = Calendar.getInstance();
						customStart.setTime(ViewFormatter.getDateFormat()
								.parse(customStartDate));
						customStop.setTime(ViewFormatter.getDateFormat()
								.parse(customStopDate));
						drd.open(Display.getDefault().getActiveShell(),
								customStart, customStop);
						updateListeners(ChartLookbackType.CUSTOM);
						// Attached after open, which returns without waiting for the user, so it
						// is in place before any Apply click is handled.
						drd.addChangeListener(new DateRangeChangeListener() {
							public void dateRangeChanged(Calendar startDate,
									Calendar stopDate) {
								customStartDate = ViewFormatter
										.dateFormatter(startDate.getTime());
								customStopDate = ViewFormatter
										.dateFormatter(stopDate.getTime());
								updateListeners(ChartLookbackType.CUSTOM);
							}
						});
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		};
		if (lookbackType.equals(ChartLookbackType.CUSTOM)) {
			act.setChecked(true);
		}
		this.menuManager.add(act);
		actions.add(act);
		actionTypes.add(ChartLookbackType.CUSTOM);

		return this.menuManager;
	}

	/**
	 * @return the customStartDate
	 */
	public String getCustomStartDate() {
		return customStartDate;
	}

	/**
	 * @return the customStopDate
	 */
	public String getCustomStopDate() {
		return customStopDate;
	}

	/**
	 * @return the menuManager
	 */
	public MenuManager getMenuManager() {
		return menuManager;
	}

	/**
	 * Removes the listener
	 * 
	 * @param l
	 */
	public void removeListener(ChartLookbackMenuListener l) {
		listeners.remove(l);
	}

	/**
	 * Checks only the menu entry of the given interval
	 * 
	 * @param type
	 *            new interval
	 */
	public void setChartLookbackType(ChartLookbackType type) {
		// Unchecks every entry, then checks the one at the index of type in actionTypes; type must
		// have been added by createMenu, or indexOf gives -1 and get throws. Listeners are not
		// notified.
		for (IAction a : actions) {
			a.setChecked(false);
		}
		actions.get(actionTypes.indexOf(type)).setChecked(true);
	}

	/**
	 * @param customStartDate
	 */
	public void setCustomStartDate(String customStartDate) {
		// Only affects the start date the next Custom dialog opens with; listeners are not
		// notified.
		this.customStartDate = customStartDate;
	}

	/**
	 * Only affects the stop date the next Custom dialog opens with; listeners are not notified.
	 */
	public void setCustomStopDate(String customStopDate) {
		this.customStopDate = customStopDate;
	}

	/**
	 * Replacing the manager leaves the actions lists alone; they still refer to the entries of the
	 * menu createMenu built.
	 */
	public void setMenuManager(MenuManager menuManager) {
		this.menuManager = menuManager;
	}

	/**
	 * Calls listeners one by one on the calling thread, in the order they were added.
	 */
	private void updateListeners(ChartLookbackType type) {
		for (ChartLookbackMenuListener l : listeners) {
			l.handleMessage(type);
		}
	}
}
