/*
 * Lets the user set the portfolio's inception date either on a calendar widget or by typing
 * MM/DD/YYYY, keeping the two inputs in step and writing each accepted date into the shared
 * TempPortfolio. Every change refreshes the PortfolioDisplay and re-runs validation, which
 * requires the date to be at least DAY_BACK_CHECK days before today's midnight; otherwise an error
 * is shown and the page is marked incomplete. createControl builds all widgets and the display, so
 * it must run before setVisible, getControl or dispose touch them. getControl reloads the fields
 * from the portfolio so values changed elsewhere show when the page is revisited.
 */
package com.privaria.portfolio.wizards.createportfolio;

import com.privaria.common.ViewFormatter;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class InceptionDatePage extends WizardPage {
	private DateTime calendar;
	private final TempPortfolio tempPortfolio;
	private PortfolioDisplay pd;
	private FormToolkit toolkit;
	private Text startCalText;
	/**
	 * Days back from today's midnight that the latest allowed inception date lies; a date exactly
	 * this many days back still passes.
	 */
	private static final int DAY_BACK_CHECK = 31;
	private static final String DESCRIPTION = "The inception date has been set to provide a five-year back test for your portfolio. " +
			"This enables you to review historical data and see how the VPM model has performed with the stocks, " +
			"mutual funds, indexes, market sectors, or industry groups of your choice.  We suggest you use a minimum date of 6 months prior to todays date. " +
			"We recommend only experienced VPM users modify this setting.  If you do modify this date DO NOT Set this date to a date that is LESS than " +
			"30 days from TODAY'S DATE!";

	/**
	 * Constructor for InceptionDatePage.
	 */
	public InceptionDatePage(TempPortfolio portfolio) {
		super("Inception Date");
		setTitle("Inception Date");
		setDescription("Set the Inception Date");
		tempPortfolio = portfolio;
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite topContainer = new Composite(parent, SWT.NONE);
		// Three equal columns: the input section spans two of them and the PortfolioDisplay fills
		// the third.
		GridLayout layout = new GridLayout(3, true);
		topContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		
		toolkit = new FormToolkit(parent.getDisplay());

		// set the layout of the page
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		
		Section inputSection = toolkit.createSection(topContainer, ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR | Section.DESCRIPTION);
		inputSection.setDescription(DESCRIPTION);
		inputSection.setText("Enter the inception date for your portfolio here.");
		inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		inputSection.setLayoutData(gd);

		Composite inputContainer = new Composite(inputSection, SWT.NONE);
		inputContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		layout = new GridLayout();
		inputContainer.setLayout(layout);
		layout.numColumns = 1;
		layout.marginHeight = 20;
		layout.marginWidth = 0;
		inputSection.setClient(inputContainer);
		
		Composite textInputContainer = new Composite(inputContainer, SWT.NONE);
		textInputContainer.setLayout(new GridLayout(2, false));
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		textInputContainer.setLayoutData(gd);
		
		Label l = new Label(textInputContainer, SWT.NONE);
		l.setText("Manual Date Entry (MM/DD/YYYY)");
		
		startCalText = new Text(textInputContainer, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		startCalText.setLayoutData(gd);
		
		calendar = new DateTime(inputContainer, SWT.CALENDAR);
		Calendar c = ViewFormatter.getMidnightCalendar();
		c.setTime(ViewFormatter.toDate(tempPortfolio.portfolio.getInceptionDate()));
		// DateTime months are zero-based like Calendar.MONTH, so the value is passed without
		// adjustment.
		calendar.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		gd = new GridData(SWT.CENTER, SWT.NONE, false, false);
		
		calendar.setLayoutData(gd);
		calendar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				// Left-to-right evaluation adds 1 to the month as a number before string
				// concatenation, so a widget month of 0 and day 15 yields "1/15/..."; the string
				// is parsed and reformatted before being stored.
				tempPortfolio.portfolio.setInceptionDate(ViewFormatter.dateFormatter(ViewFormatter.toDate(calendar.getMonth() + 1 + "/" + calendar.getDay() + "/" + calendar.getYear())));
				String date = (calendar.getMonth() + 1) + "/" + calendar.getDay() + "/"
					+ calendar.getYear();
				// Setting the text fires the ModifyListener, which parses it back, re-sets the
				// calendar and stores the same date again.
				startCalText.setText(date);
				pd.updateText(4);
				dialogChanged();
			}
		});
		
		// allow only digits, '/' and control characters in the manual date field
		startCalText.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				Character c = e.character;
				// Character 0 marks changes not typed as one key, such as setText, so those pass;
				// besides that only backspace (8), DEL, digits and '/' are allowed.
				if(c!= (char) 0 && c != (char) 8 && c != SWT.DEL && !Character.isDigit(c) && c != '/'){
					e.doit = false;
				}
			}
		});
		
		startCalText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				try {
				// While the user is mid-entry the text usually fails to parse; the exception is
				// swallowed, leaving the calendar, the stored date and the page status as they
				// were.
				Date d = ViewFormatter.getDateFormat().parse(startCalText.getText());
				Calendar c = ViewFormatter.getMidnightCalendar();
				c.setTime(d);
				calendar.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				calendar.redraw();
				tempPortfolio.portfolio.setInceptionDate(ViewFormatter.dateFormatter(ViewFormatter.toDate(calendar.getMonth() + 1 + "/" + calendar.getDay() + "/" + calendar.getYear())));
				pd.updateText(4);
				dialogChanged();
				} catch (ParseException e1) {/*Do Nothing*/}
			}
		});
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The display must exist before setValuesFromPortfolio runs, because its setText triggers
		// the ModifyListener, which calls pd.updateText.
		pd = new PortfolioDisplay(tempPortfolio, topContainer, SWT.NONE);
		pd.setLayoutData(gd);

		//set values if re-entering this page
		setValuesFromPortfolio();

		setControl(topContainer);
		// Validates the loaded date so the page's completeness is correct before the user changes
		// anything.
		dialogChanged();
	}

	/**
	 * Returns whether the date lies at least DAY_BACK_CHECK days before today.
	 */
	protected boolean isDateOk(Date date) {
		Calendar now = ViewFormatter.getMidnightCalendar();
		// Moves the cutoff back DAY_BACK_CHECK days from today's midnight; both calendars are
		// midnight-based so the time of day does not affect the comparison.
		now.add(Calendar.DATE, -DAY_BACK_CHECK);
		Calendar inCal = ViewFormatter.getMidnightCalendar();
		inCal.setTime(date);

		// Only a date strictly after the cutoff fails, so a date equal to the cutoff is accepted.
		if (inCal.after(now)) {
			return false;
		}

		return true;
	}

	/**
	 * Focuses the manual date field with the cursor at its end.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		startCalText.setFocus();
		// Places the caret after the last character rather than selecting the text.
		startCalText.setSelection(startCalText.getText().length());
	}

	private void setValuesFromPortfolio(){
		Calendar c = ViewFormatter.getMidnightCalendar();
		c.setTime(ViewFormatter.toDate(tempPortfolio.portfolio.getInceptionDate()));
		calendar.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		String date = (calendar.getMonth() + 1) + "/" + calendar.getDay() + "/"
			+ calendar.getYear();
		startCalText.setText(date);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#dispose()
	 */
	@Override
	public void dispose() {
		// The toolkit is created by this page in createControl, so it is disposed here before the
		// page itself.
		toolkit.dispose();
		super.dispose();
	}
	
	@Override
	public Control getControl(){
		// Other pages share the same TempPortfolio, so the display and fields are refreshed from
		// it each time the control is requested.
		pd.updateText(4);
		setValuesFromPortfolio();
		return super.getControl();
	}

	private void dialogChanged() {
		Calendar c = ViewFormatter.getMidnightCalendar();
		// Validates the stored inception date rather than the widget, so a typed entry that failed
		// to parse is not what gets checked.
		c.setTime(ViewFormatter.toDate(tempPortfolio.portfolio.getInceptionDate()));
		if (!isDateOk(c.getTime())) {
			Calendar backDate = ViewFormatter.getMidnightCalendar();
			backDate.add(Calendar.DATE, -DAY_BACK_CHECK);
			updateStatus("Inception date must be on or prior to "
					+ ViewFormatter.dateFormatter(backDate.getTime()));
			return;
		}

		updateStatus(null);
	}

	private void updateStatus(String message) {
		setErrorMessage(message);
		// The page is complete only when no error message is set.
		setPageComplete(message == null);
	}
}
