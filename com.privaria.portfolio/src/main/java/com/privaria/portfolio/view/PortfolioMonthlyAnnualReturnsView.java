/*
 * An Eclipse view that shows one portfolio's month-end and year-end percent changes in a table,
 * one row per calendar year from the portfolio's inception year through the current year.
 * Workbench selections, portfolio-modified messages and theme changes all lead to
 * selectionChanged. That method starts a low-priority thread that fetches stats from the portfolio
 * service and copies them into maps. The thread then posts a UI-thread runnable that rebuilds the
 * rows. init must run before createPartControl, because column widths come from tableStateSaver,
 * and a toolbar action exports the table to a spreadsheet.
 */
package com.privaria.portfolio.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.common.messaging.UserMessageListener;
import com.galnoza.gui.SWTTableToExcel;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.MonthYearStats;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.UserMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;

public class PortfolioMonthlyAnnualReturnsView extends ViewPart implements
		ISelectionListener, UserMessageListener, IPropertyChangeListener {

	/**
	 * Cell types for the spreadsheet export, one per column: the year column as text and the
	 * twelve month columns plus Annual as percent, so 14 entries to match SYMBOL_HEADERS and
	 * REPORT_HEADER_WIDTHS.
	 */
	private static final TableCellType[] HEADER_TYPES = { TableCellType.String,
			TableCellType.Percent, TableCellType.Percent,
			TableCellType.Percent, TableCellType.Percent,
			TableCellType.Percent, TableCellType.Percent,
			TableCellType.Percent, TableCellType.Percent,
			TableCellType.Percent, TableCellType.Percent,
			TableCellType.Percent, TableCellType.Percent, TableCellType.Percent };
	
	public static final String ID = "com.privaria.portfolio.view.PortfolioMonthlyAnnualReuturnsView";
	/**
	 * Default widths handed to TableStateSaver, which supplies each column's width when the
	 * columns are built.
	 */
	private static final int[] REPORT_HEADER_WIDTHS = { 60, 80, 80, 80, 80, 80,
			80, 80, 80, 80, 80, 80, 80, 80 };
	/**
	 * Column titles: a blank title over the year column, twelve months, then the annual figure.
	 */
	private static final String[] SYMBOL_HEADERS = { "", "Jan", "Feb", "Mar",
			"Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov",
			"Dec", "Annual" };

	/**
	 * Theme font id; a property change carrying this id re-themes the view.
	 */
	private static final String TABLE_DATA_FONT_ID = "PortfolioMonthlyAnnualReturnsView.TableDataFont";
	
	/**
	 * Set by the loader thread and read by handleMessages to decide whether a message concerns the
	 * portfolio on screen.
	 */
	private long currentPortfolioId;
	/**
	 * The most recently started loader; the next selectionChanged interrupts it and makes its own
	 * loader join it.
	 */
	private Thread loadThread;
	private Composite parent;
	private Section section;
	private Table table;
	private TableStateSaver tableStateSaver;
	private FormToolkit toolkit;
	
	/**
	 * Clears the view on the UI thread.
	 */
	private void clearViewAsync() {
		// Posted to the UI thread because callers include loader threads and message dispatch.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				// A failed load can end after the view is closed.
				if (table.isDisposed()) {
					return;
				}
				table.removeAll();
				section.setText("");
			}
		});
	}

	@Override
	public void createPartControl(final Composite parent) {
		this.parent = parent;
		parent.setLayout(new FillLayout());
		
		toolkit = new FormToolkit(parent.getDisplay());

		section = toolkit.createSection(parent, Section.EXPANDED
				| Section.TITLE_BAR);
		table = new Table(section, SWT.MULTI | SWT.FULL_SELECTION
				| SWT.BORDER | SWT.VIRTUAL);
		section.setClient(table);
        
		table.setLinesVisible(false);
		table.setHeaderVisible(true);

		// Columns are created in SYMBOL_HEADERS order; tableStateSaver.getWidth(i) needs init to
		// have run first.
		for (int i = 0; i < SYMBOL_HEADERS.length; i++) {
			TableColumn tc = new TableColumn(table, SWT.NONE);
			tc.setAlignment(SWT.RIGHT);
			tc.setText(SYMBOL_HEADERS[i]);
			tc.setWidth(tableStateSaver.getWidth(i));
		}

		// Listens to each provider id separately; dispose removes the same set.
		for (String provider : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().addSelectionListener(provider, this);
		}

		// Loads the last known portfolio at once, so a view opened after a selection is not empty.
		if (ListenerUtil.getInstance().isInited()) {
			selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
		}
		UserMessageDispatcher.getInstance().addListener(this);
		
		GradientTablePainter painter = new GradientTablePainter(table);
		table.addListener(SWT.EraseItem, painter);

		IActionBars actionBars = getViewSite().getActionBars();
		// Exports the current table rows with HEADER_TYPES so month cells are written as percents.
		Action linkAction = new Action(null, Action.AS_PUSH_BUTTON) {
			public void run() {
				new SWTTableToExcel().ToExcel(parent.getShell(), table,
						"monthyannualreturns.xlsx", HEADER_TYPES);
			}
		};
		linkAction.setToolTipText("Table To Spreadsheet");
		linkAction.setImageDescriptor(ImageDescriptor
				.createFromImage(ImageFactory.getInstance().getExcelImage()));
		actionBars.getToolBarManager().add(linkAction);

		Themer.fixTableForOS(table);
		// themeChanged also calls selectionChanged, so with a last portfolio present a second load
		// starts here and supersedes the one started above.
		themeChanged();
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
	}

	@Override
	public void dispose() {
		// Unregisters each listener that createPartControl added, so no callbacks reach the
		// disposed table.
		UserMessageDispatcher.getInstance().removeListener(this);
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);

		for (String provider : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().removeSelectionListener(provider, this);
		}
		
	    toolkit.dispose();
	    
		super.dispose();
	}

	@Override
	public void handleMessages(List<UserMessage> messages) {
		for (UserMessage message : messages) {
			if (message.getMessageType().equals(MessageType.PORTFOLIO_MODIFIED)) {
				long id = Long.valueOf(message.getMessage());
				if (id == currentPortfolioId) {
					selectionChanged(null,
							ListenerUtil.getInstance().getLastPortfolioInfoDTO());
				}
			} else if (message.getMessageType().equals(MessageType.PORTFOLIO_REMOVED)) {
				long id = Long.valueOf(message.getMessage());
				if (id == currentPortfolioId) {
					clearViewAsync();
				}
			}
		}
	}

	@Override
	public void init(final IViewSite site, final IMemento memento)
			throws PartInitException {
		super.init(site, memento);
		// The memento can be null on a view's first open; TableStateSaver takes it together with
		// the default widths.
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS,
				"tablewidths");
	}

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
       // Only this view's font id or a common theme property triggers a re-theme.
       if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty()))
       {
    	   themeChanged();
       } 
    }

	@Override
	public void saveState(final IMemento memento) {
		super.saveState(memento);

		// Column widths are stored under a "state" child of the view's memento.
		IMemento stateMemento = memento.createChild("state");
		tableStateSaver.saveState(stateMemento, table);
	}

	@Override
	public void selectionChanged(final IWorkbenchPart part,
			final ISelection selection) {
		// A null selection, for example when there is no last portfolio, starts no load.
		if (selection == null) {
			return;
		}
		
		// Waits for any earlier load to finish before starting a new one, so only one loader
		// writes currentPortfolioId and posts rows at a time. The new loader thread waits until that
		// load returns.
		final Thread previousThread = loadThread;
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}
		
		// A selection that is not a StructuredSelection throws ClassCastException here.
		StructuredSelection structured = (StructuredSelection) selection;
		final List<PortfolioInfoDTO> inObjects = new ArrayList<PortfolioInfoDTO>();
		// Only the first PortfolioInfoDTO in the selection is kept.
		for (Object object : structured.toArray()) {
			if (object instanceof PortfolioInfoDTO) {
				inObjects.add((PortfolioInfoDTO) object);
				break;
			}
		}

		// With no portfolio in the selection, nothing new loads and the table keeps its rows,
		// although the earlier loader has already been interrupted.
		if (inObjects.size() > 0) {
			Runnable r = new Runnable() {
				@Override
				public void run() {
					if (previousThread != null) {
						try {
							// If this thread is interrupted while waiting, a newer selection has
							// superseded it, so it quits without touching state.
							previousThread.join();
						} catch (InterruptedException e) {
							return;
						}
					}
					final PortfolioInfoDTO portfolioDto = inObjects.get(0);
					currentPortfolioId = portfolioDto
							.getId();

					PortfolioServices ps = ServicesUtil
							.getPortfolioServices();
					// The service call runs off the UI thread; a null result leaves both maps
					// empty.
					MonthYearStats dayStats = ps
							.getPortfolioDayStats(portfolioDto
									.getId());
					
					final Map<String,BigDecimal> endOfMonthPercentChange = new HashMap<String,BigDecimal>();
					final Map<String,BigDecimal> endOfYearPercentChange = new HashMap<String,BigDecimal>();
					
					if (dayStats != null) {
						for (MonthYearStats.EndOfMonthPercentChange.Entry e : dayStats.getEndOfMonthPercentChange().getEntry()) {
							endOfMonthPercentChange.put(e.getKey(),e.getValue());
						}
						for (MonthYearStats.EndOfYearPercentChange.Entry e : dayStats.getEndOfYearPercentChange().getEntry()) {
							endOfYearPercentChange.put(e.getKey(),e.getValue());
						} 
					}
					
					// Thread.interrupted also clears the flag; a superseded load returns here
					// instead of posting stale rows.
					if (Thread.interrupted()) {
						return;
					} 
					
					Display.getDefault().asyncExec(new Runnable() {
								@Override
								public void run() {
									if (table.isDisposed()) {
										return;
									}

									// Rows are rebuilt from scratch, with redraw off until the end
									// to avoid flicker.
									table.removeAll();
									table.setRedraw(false);

									// With no month data the table stays empty and only the title
									// is set.
									if (endOfMonthPercentChange.keySet().size() > 0) {
										
										Calendar inception = Calendar.getInstance();
										inception.setTime(ViewFormatter.toDate(portfolioDto.getInceptionDate()));									
										
										// Rows run from the inception year to the current year
										// inclusive: inception year Y and current year Y+2 give
										// three rows.
										int printYear = inception.get(Calendar.YEAR);
										
										Calendar now = Calendar.getInstance();
										int nowYear = now.get(Calendar.YEAR);							
										
										while (printYear <= nowYear) {
											
											TableItem item = new TableItem(
													table, SWT.NONE);
											
											String stringValues[] = new String[14];
											stringValues[0] = String.valueOf(printYear);
										
											for (int i=0;i<12;i++) {
												// Keys are "year:index" with month index 0 to 11
												// filling column index+1, so "Y:0" fills Jan and
												// "Y:11" fills Dec of year Y.
												String key = new StringBuilder(String.valueOf(printYear)).append(":").append(i).toString();
												if (endOfMonthPercentChange.containsKey(key)) {
													BigDecimal val = endOfMonthPercentChange.get(key);
													stringValues[i+1] = ViewFormatter.percentFormatter(val);	
													// Each month cell's colour comes from
													// ViewFormatter.getTextColor of its value.
													item.setForeground(i+1, ViewFormatter.getTextColor(val.doubleValue()));
												} else {
													// Months with no entry, such as those before
													// inception or not yet ended, show blank.
													stringValues[i+1] = new String("");
												}
											}
											
											// The year-end map is keyed with month index 11, so
											// year Y's annual figure is read from "Y:11".
											String endOfYearKey = new StringBuilder(String.valueOf(printYear)).append(":").append(11).toString();

											BigDecimal val = endOfYearPercentChange.get(endOfYearKey);
											if (val != null) {
												stringValues[13] =  ViewFormatter.percentFormatter(val);	
												item.setForeground(13, ViewFormatter.getTextColor(val.doubleValue()));
											} else {
												stringValues[13] = "";
											}
											// The year column uses the theme's table font colour
											// rather than a value-based colour.
											item.setForeground(0, Themer.getColor("Table.Font.Color"));
											
											item.setText(stringValues);
											
											printYear++;
										}

									} 
									
									// The title is set even when no rows were added.
									section.setText(portfolioDto.getName() + " Monthly / Annual Returns");
									
									section.layout();
									table.setRedraw(true);
								}
							});
				}
			};
			loadThread = new Thread(r);
			// A failed load clears the table, so it never shows the previous portfolio's rows under
			// the newly selected one.
			loadThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread thread, Throwable e) {
					e.printStackTrace();
					clearViewAsync();
				}
			});
			// Lowest priority, so the service call competes as little as possible with the UI.
			loadThread.setPriority(Thread.MIN_PRIORITY);
			loadThread.start();
		}
	}

	@Override
	public void setFocus() {
		this.table.setFocus();		
	}
	
	/**
	 * After the theme is reapplied, the rows are reloaded so that per-cell colours are taken
	 * again.
	 */
	private void themeChanged() {
		Themer.theme(section);
		Themer.theme(table);
		table.setFont(Themer.getFont(TABLE_DATA_FONT_ID));
		
		selectionChanged(null,
		        ListenerUtil.getInstance().getLastPortfolioInfoDTO());
		
	}

}
