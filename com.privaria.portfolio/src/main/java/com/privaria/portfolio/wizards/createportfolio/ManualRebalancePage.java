/*
 * Wizard page where the user builds the list of manual rebalance dates held in the shared
 * portfolio of a TempPortfolio. A date can be chosen in a calendar widget, typed as M/D/YYYY text,
 * or set by the Today and Next Order Date buttons. These inputs keep each other in step by writing
 * into one another. The Add button appends a DasPortfolioRebalanceDTO unless its effective date is
 * already listed. The table is a virtual viewer that reads that list by index, so every change to
 * the list goes through updateRebalanceTable, and a PortfolioDisplay beside the inputs is
 * refreshed through dialogChanged.
 */
package com.privaria.portfolio.wizards.createportfolio;

import com.privaria.common.ImageFactory;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.galnoza.services.client.DasPortfolioRebalanceDTO;
import com.galnoza.services.client.ServicesUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class ManualRebalancePage extends WizardPage {

	/**
	 * Column 0 shows the formatted created timestamp and column 1 shows the effective date string
	 * as stored; any other index gets an empty string and no column has an image.
	 */
	private class ViewLabelProvider extends LabelProvider implements
			ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			DasPortfolioRebalanceDTO rebalance = (DasPortfolioRebalanceDTO) element;
			String retVal = "";
			if (columnIndex == 0) {
				retVal = ViewFormatter.dateFormatter(rebalance.getCreatedDate());
			} else if (columnIndex == 1) {
				retVal = rebalance.getEffectiveDate();
			}

			return retVal;
		}
	}

	/**
	 * The loop in createControl makes one column per entry, so the order here must match the
	 * column indices used by ViewLabelProvider.
	 */
	private static final String[] SYMBOL_HEADERS = new String[] { "Added Date",
			"Effective Date" };

	private TableViewer acTableViewer;
	private DateTime calendar;
	/**
	 * Assigned near the end of createControl; the listeners that call pd.updateText depend on it
	 * being set before any of their events fire.
	 */
	private PortfolioDisplay pd;
	private Text startCalText;
	/**
	 * Its portfolio's rebalance list is the model shared by the lazy content provider, delete, add
	 * and sort, all of which address it by position.
	 */
	private final TempPortfolio tempPortfolio;
	private FormToolkit toolkit;

	/**
	 * Only stores the shared TempPortfolio and page texts; no widgets exist until createControl
	 * runs.
	 */
	public ManualRebalancePage(TempPortfolio portfolio) {
		super("Manual Rebalance");
		this.setTitle("Portfolio Manual Rebalances");
		this.setDescription("You can add forced portfolio rebalances to your portfolio on this page.");
		this.tempPortfolio = portfolio;
	}

	@Override
	public void createControl(Composite parent) {
		Composite topContainer = new Composite(parent, SWT.NONE);
		// Three equal columns: the input section spans two of them and the PortfolioDisplay takes
		// the third.
		GridLayout layout = new GridLayout(3, true);
		topContainer.setLayout(layout);
		layout.marginHeight = 0;
		layout.marginWidth = 0;

		toolkit = new FormToolkit(parent.getDisplay());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

		Section inputSection = toolkit.createSection(topContainer,
				Section.TITLE_BAR | Section.EXPANDED);
		inputSection
				.setText("You can create and manage your manual portfolio rebalance times here.");
		inputSection.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));

		gd.horizontalSpan = 2;
		inputSection.setLayoutData(gd);
		Composite inputContainer = new Composite(inputSection, SWT.NONE);
		inputContainer.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));
		layout = new GridLayout();
		inputContainer.setLayout(layout);
		layout.numColumns = 1;
		layout.marginHeight = 20;
		layout.marginWidth = 0;

		Section dateSelectSection = toolkit.createSection(inputContainer,
				Section.TITLE_BAR | Section.EXPANDED);
		dateSelectSection.setText("Add Portfolio Full Rebalance");
		dateSelectSection.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		dateSelectSection.setLayoutData(gd);

		Composite dateComposite = new Composite(dateSelectSection, SWT.NONE);
		dateComposite.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));
		layout = new GridLayout(1, false);
		dateComposite.setLayout(layout);

		dateSelectSection.setClient(dateComposite);

		Composite btnComposite = new Composite(dateComposite, SWT.NONE);
		gd = new GridData(SWT.CENTER, SWT.FILL, true, true);
		layout = new GridLayout(4, false);
		btnComposite.setLayout(layout);
		btnComposite.setLayoutData(gd);

		Button todayDate = new Button(btnComposite, SWT.PUSH);
		todayDate.setText("Today");

		Button nextOrderBtn = new Button(btnComposite, SWT.PUSH);
		nextOrderBtn.setText("Next Order Date");

		startCalText = new Text(btnComposite, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.LEFT, SWT.FILL, false, false);
		startCalText.setLayoutData(gd);

		Label l = new Label(btnComposite, SWT.NONE);
		l.setText("(MM/DD/YYYY)");

		calendar = new DateTime(dateComposite, SWT.CALENDAR);
		Calendar c = ViewFormatter.getMidnightCalendar();
		c.setTime(c.getTime());
		calendar.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		gd = new GridData(SWT.CENTER, SWT.FILL, false, true);
		calendar.setLayoutData(gd);
		calendar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				// DateTime months are zero-based, so month 2 becomes "3"; day and month are not
				// zero-padded, giving for example "3/5/" followed by the year.
				String date = (calendar.getMonth() + 1) + "/"
						+ (calendar.getDay()) + "/" + calendar.getYear();
				// Setting the text fires the modify listener below, which parses it back into the
				// calendar and refreshes the display, so the display update here runs a second
				// time.
				startCalText.setText(date);
				pd.updateText(15);
				dialogChanged();
			}
		});

		startCalText.addVerifyListener(new VerifyListener() {

			/**
			 * Allows the entry of a date i.e. 6/17/2011
			 * 
			 * @param e
			 *            the verify event
			 */
			public void verifyText(VerifyEvent e) {
				// SWT reports character 0 for programmatic setText and for pasted text, so those
				// pass unfiltered. Typed keys are limited to digits, '/', backspace and delete.
				Character c = (Character) e.character;
				if (!(c.charValue() == 0 || c.charValue() == SWT.BS || c.charValue() == SWT.DEL
						|| Character.isDigit(c.charValue())
						|| (c.toString().compareTo("/") == 0))) {
					e.doit = false;
				}
			}

		});

		startCalText.addModifyListener(new ModifyListener() {
			/**
			 * When a valid date is entered, the calendar and the portfolio
			 * display are updated.
			 * 
			 * @param e
			 *            the Modify Event
			 */
			public void modifyText(ModifyEvent e) {
				// Partial or invalid input, such as "6/1" while still typing, throws
				// ParseException, which is swallowed, so the calendar and display keep their
				// previous state until the text parses.
				try {
					Date d = ViewFormatter.getDateFormat().parse(
							startCalText.getText());
					Calendar c = ViewFormatter.getMidnightCalendar();
					c.setTime(d);
					calendar.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
							c.get(Calendar.DAY_OF_MONTH));
					calendar.redraw();
					pd.updateText(15);
					dialogChanged();
				} catch (ParseException e1) {
				}
			}
		});

		// Only the year, month and day of the current time are used; the resulting setText
		// triggers the modify listener, which refreshes the portfolio display.
		todayDate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);

				Calendar c = Calendar.getInstance();
				calendar.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
				String date = (calendar.getMonth() + 1) + "/"
						+ (calendar.getDay()) + "/" + calendar.getYear();
				startCalText.setText(date);
			}
		});

		nextOrderBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);

				try {
					Calendar c = Calendar.getInstance();
					// The next market date arrives as a string and is parsed with the same format
					// as typed text; if it doesn't parse, the stack trace is printed and the
					// inputs stay unchanged.
					c.setTime(ViewFormatter.getDateFormat().parse(
							ServicesUtil.getSymbolServices()
									.getNextMarketDate()));
					calendar.setDate(c.get(Calendar.YEAR),
							c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
					String date = (calendar.getMonth() + 1) + "/"
							+ (calendar.getDay()) + "/" + calendar.getYear();
					startCalText.setText(date);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
		});
		Button addDateBtn = new Button(dateComposite, SWT.PUSH);
		addDateBtn.setText("Add Rebalance Date");
		gd = new GridData(SWT.CENTER, SWT.FILL, false, false);
		addDateBtn.setLayoutData(gd);

		Section acListSection = toolkit.createSection(inputContainer,
				Section.TITLE_BAR | Section.EXPANDED);
		acListSection.setText("Rebalance Dates");
		acListSection.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		acListSection.setLayoutData(gd);

		// SWT.VIRTUAL with the lazy content provider below means rows are requested by index on
		// demand, so the item count must be set explicitly, which updateRebalanceTable does.
		acTableViewer = new TableViewer(acListSection, SWT.MULTI | SWT.BORDER
				| SWT.FULL_SELECTION | SWT.VIRTUAL);
		acTableViewer.getTable().setHeaderVisible(true);
		acTableViewer.getTable().setLinesVisible(true);
		for (int i = 0; i < SYMBOL_HEADERS.length; i++) {
			final TableViewerColumn tc = new TableViewerColumn(acTableViewer,
					SWT.NONE);
			tc.getColumn().setText(SYMBOL_HEADERS[i]);
		}

		acTableViewer.getTable().addListener(SWT.MeasureItem, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// Adds 5 pixels to each measured cell width, so packed columns get a little
				// padding beyond their text.
				event.width += 5;
			}
		});

		acTableViewer.setContentProvider(new ILazyContentProvider() {
			@Override
			public void dispose() {
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}

			@Override
			public void updateElement(int index) {
				// Row i is filled with list element i; the item count must match the list size, or
				// this get throws for indices past the end.
				acTableViewer.replace(
						ManualRebalancePage.this.tempPortfolio.portfolio
								.getRebalances().get(index), index);
			}
		});

		acTableViewer.setLabelProvider(new ViewLabelProvider());
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		ToolBar toolBar = toolBarManager.createControl(acListSection);
		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setSelection(true);
		item.setToolTipText("Delete Selected Rebalance Dates");
		item.setImage(ImageFactory.getInstance().getxImage());
		item.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				List<DasPortfolioRebalanceDTO> toRemove = new ArrayList<DasPortfolioRebalanceDTO>();
				// Table rows are in list order, so each selected row index is also the position of
				// its DTO in the rebalance list.
				for (int index : acTableViewer.getTable().getSelectionIndices()) {
					toRemove.add(tempPortfolio.portfolio.getRebalances().get(
							index));
				}
				if (toRemove.size() > 0) {
					if (MessageDialog.openQuestion(Display.getCurrent()
							.getActiveShell(), "Delete Rebalances",
							"Are you sure you want to delete " + toRemove.size()
									+ " "
									+ (toRemove.size() == 1 ? "rebalance ?"
											: "rebalances ?"))) {
						// Removal depends on the DTO's equals; the table is refreshed below
						// whether or not the user confirmed.
						tempPortfolio.portfolio.getRebalances().removeAll(
								toRemove);
					}
					updateRebalanceTable();
					dialogChanged();
				}
			}
		});

		acTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// The first selected rebalance's effective date is copied into the calendar and
				// text field, so the date inputs follow the table selection.
				ISelection selection = acTableViewer.getSelection();
				if (selection != null) {
					try {
						DasPortfolioRebalanceDTO dto = (DasPortfolioRebalanceDTO) ((StructuredSelection) selection)
								.getFirstElement();
						Calendar c = Calendar.getInstance();
						c.setTime(ViewFormatter.getDateFormat().parse(
								dto.getEffectiveDate()));
						calendar.setDate(c.get(Calendar.YEAR),
								c.get(Calendar.MONTH),
								c.get(Calendar.DAY_OF_MONTH));
						String date = (calendar.getMonth() + 1) + "/"
								+ (calendar.getDay()) + "/"
								+ calendar.getYear();
						startCalText.setText(date);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		Themer.fixTableForOS(acTableViewer.getTable());

		acListSection.setClient(acTableViewer.getTable());
		acListSection.setTextClient(toolBar);
		dateSelectSection.setClient(dateComposite);
		inputSection.setClient(inputContainer);

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);

		// Created after the listeners are registered but before the initial setText below, whose
		// modify event calls pd.
		pd = new PortfolioDisplay(tempPortfolio, topContainer, SWT.NONE);

		pd.setLayoutData(gd);
		// Adds the selected calendar date as a rebalance unless it is already listed
		addDateBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Rebuilds the chosen day and formats it with dateFormatter, the same form used
				// for stored effective dates, so the duplicate check can compare strings.
				Calendar rbDate = ViewFormatter.getMidnightCalendar();
				rbDate.set(calendar.getYear(), calendar.getMonth(),
						calendar.getDay());
				String dateStr = ViewFormatter.dateFormatter(rbDate.getTime());
				boolean addOk = true;
				for (DasPortfolioRebalanceDTO dto : tempPortfolio.portfolio
						.getRebalances()) {
					// Exact string equality: an effective date stored in a different textual form
					// would not count as a duplicate.
					if (dto.getEffectiveDate().equals(dateStr)) {
						addOk = false;
						break;
					}
				}
				if (addOk) {
					DasPortfolioRebalanceDTO dto = new DasPortfolioRebalanceDTO();
					dto.setEffectiveDate(dateStr);
					try {
						// The created timestamp is the current time; updateRebalanceTable uses it
						// to order rebalances that share an effective date.
						dto.setCreatedDate(DatatypeFactory.newInstance()
								.newXMLGregorianCalendar(
										(GregorianCalendar) Calendar
												.getInstance()));
						tempPortfolio.portfolio.getRebalances().add(dto);
						updateRebalanceTable();
						dialogChanged();
					} catch (DatatypeConfigurationException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		// Setting the initial text fires the modify listener, which syncs the calendar and
		// refreshes the display before the page is shown.
		String date = (calendar.getMonth() + 1) + "/" + (calendar.getDay())
				+ "/" + calendar.getYear();
		startCalText.setText(date);
		setControl(topContainer);
		dialogChanged();
		packTables();

	}

	/**
	 * Refreshes the portfolio display and clears the error message; because updateStatus always
	 * receives null here, the page is always marked complete.
	 */
	private void dialogChanged() {
		pd.updateText(15);
		updateStatus(null);
	}

	@Override
	public void dispose() {
		// The toolkit is created in createControl, so it is released here before the page's own
		// disposal.
		toolkit.dispose();
		super.dispose();
	}

	@Override
	public Control getControl() {
		// Refreshes the portfolio display each time the wizard asks for the page's control.
		pd.updateText(15);
		return super.getControl();
	}

	private void packTables() {
		// Redraw is suspended while every column is packed, and then restored.
		acTableViewer.getTable().setRedraw(false);
		for (TableColumn tc : acTableViewer.getTable().getColumns()) {
			tc.pack();
		}
		acTableViewer.getTable().setRedraw(true);
	}

	@Override
	public void setVisible(boolean visible) {
		// Re-sorts and reloads the table from the shared list each time the page is shown or
		// hidden.
		super.setVisible(visible);
		updateRebalanceTable();
	}

	private void updateRebalanceTable() {
		// Sorts in place by parsed effective date ascending, then by created timestamp. Parsing
		// matters: as strings "10/1" sorts before "9/30", but as dates of the same year 9/30 comes
		// first. If a date fails to parse, compare returns 0 and the pair counts as equal.
		Collections.sort(tempPortfolio.portfolio.getRebalances(),
				new Comparator<DasPortfolioRebalanceDTO>() {
					@Override
					public int compare(DasPortfolioRebalanceDTO o1,
							DasPortfolioRebalanceDTO o2) {
						int dateCompare = 0;
						try {
							dateCompare = ViewFormatter.getDateFormat()
									.parse(o1.getEffectiveDate())
									.compareTo(
											ViewFormatter
													.getDateFormat()
													.parse(o2
															.getEffectiveDate()));
							if (dateCompare != 0)
								return dateCompare;
							else
								return o1.getCreatedDate().compare(
										o2.getCreatedDate());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						return dateCompare;
					}
				});
		// The item count is set before refresh so the virtual table requests exactly one row per
		// list element.
		acTableViewer
				.setItemCount(tempPortfolio.portfolio.getRebalances().size());
		acTableViewer.refresh();

		// Column packing is queued to run later on the UI thread, after the current event
		// finishes, rather than during the refresh.
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				packTables();
			}
		});
	}

	/**
	 * A null message clears the error and marks the page complete; a non-null message would show
	 * it and block completion.
	 */
	private void updateStatus(String message) {
		this.setErrorMessage(message);
		this.setPageComplete(message == null);
	}
}
