/*
 * Shows, for one selected portfolio, the percent change of each month-end value against the same
 * month a fixed number of years earlier (two by default), as a year-by-month table, a monthly bar
 * chart and a one-row summary of statistics. A workbench selection, a toolbar lookback button, the
 * date range menu, a portfolio-modified message or a theme change all lead to selectionChanged.
 * That method starts a low-priority worker that loads the portfolio's month-end values and hands
 * them to the SWT thread, where printReturns fills both tables and the shared endOfMonthChanges
 * map. updateChart then reads that map on the Swing thread. The framework calls init before
 * createPartControl, and the table state savers and date range set up in init are used there.
 */
package com.privaria.portfolio.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.PortfolioInfoUtil;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.common.messaging.UserMessageListener;
import com.galnoza.MathUtil;
import com.galnoza.StatsResult;
import com.galnoza.gui.ChartLookbackMenuListener;
import com.galnoza.gui.ChartLookbackType;
import com.galnoza.gui.DateRangeMenu;
import com.galnoza.gui.SWTTableToExcel;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.MonthYearStats;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.PortfolioStatsKeys;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.UserMessage;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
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
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.time.Month;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class RollingReturns24View extends ViewPart implements ISelectionListener, UserMessageListener, IPropertyChangeListener,
ChartLookbackMenuListener {

	/**
	 * Export cell types for the 13 columns of the main table: the year column as text and one
	 * percent column for each month, passed to the spreadsheet export.
	 */
	private static final TableCellType[] HEADER_TYPES = {TableCellType.String,
		TableCellType.Percent,
		TableCellType.Percent,
		TableCellType.Percent,
		TableCellType.Percent,
		TableCellType.Percent,
		TableCellType.Percent,
		TableCellType.Percent,
		TableCellType.Percent,
		TableCellType.Percent,
		TableCellType.Percent,
		TableCellType.Percent,
		TableCellType.Percent};
	
	public static final String ID = "PortfolioViews.RollingReturns24";


	private final static int LOOKUP_YEARS = 2;

	private TableStateSaver tableStateSaver;
	private TableStateSaver statsTableStateSaver;
	/**
	 * Thirteen widths, one per SYMBOL_HEADERS entry, handed to the TableStateSaver in init;
	 * createPartControl reads the widths back from the saver by column index.
	 */
	private static final int[] TABLE_HEADER_WIDTHS = {
		53,
		75,75,75,75,75,75,75,75,75,75,75,75};
	/**
	 * Seven widths, one per SYMBOL_HEADERS_STATS entry, handled the same way for the stats table.
	 */
	private static final int[] STATS_TABLE_HEADER_WIDTHS = {
		100, 72,75,68,66,82,65};

	private Composite parent;
	private final static String SAVE_NAME = "rolling24returns.xlsx";

	private static final String[] SYMBOL_HEADERS = {"", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep","Oct","Nov","Dec"};
	private static final String[] SYMBOL_HEADERS_STATS = {"", "Best", "Worst","Average","Std. Dev", "Average DD", "Sharpe"};

	private static final String TABLE_DATA_FONT_ID = "RollingReturns24.TableDataFont";

	private JFreeChart chart;
	private ChartPanel chartPanel;
	private Composite chartParent;
	/**
	 * Id of the portfolio last loaded by a worker, compared against the ids in portfolio-modified
	 * and portfolio-removed messages.
	 */
	private long currentPortfolioId;
	/**
	 * Custom range bounds as strings in ViewFormatter's date format; they are parsed only when
	 * lookbackType is CUSTOM and are saved in the memento either way.
	 */
	private String customStartDate;
	private String customStopDate;
	private DateRangeMenu dateRangeMenu;
	private boolean showRangeLines = false;
	private boolean showDomainLines = false;

	/**
	 * Set on the SWT thread just before printReturns runs, which reads the Sharpe ratio from it.
	 */
	private MonthYearStats dayStats;
	/**
	 * Month keys "year:month" mapped to the change in percent units, that is val * 100, so a
	 * change of 0.2 is kept as 20.0. The SWT thread writes it and the Swing thread reads it, which
	 * is why it is a synchronized map.
	 */
	private Map<String, Double> endOfMonthChanges;

	/**
	 * Most recently started load worker; the next selection interrupts it and joins it.
	 */
	private Thread loadThread;
	private ChartLookbackType lookbackType = ChartLookbackType.FIVE_YEAR;
	private String NAME = "Rolling 24 Month Returns";
	private SashForm sash;
	/**
	 * Weights for the chart and the main table inside the sash; init replaces them with saved
	 * weights when both are stored.
	 */
	private int[] sashSplit = new int[]{50,50};
	private Section section;
	/**
	 * Set only by setStartStopValues: printReturns uses just the years of these dates, while
	 * updateChart filters its bars by the full dates.
	 */
	private Calendar startDate;
	private Table statsTable;
	private Calendar stopDate;
	private Table table;
	private FormToolkit toolkit;
	private Composite topArea;
	private String portfolioName;
	private Frame appletFrame;

	/**
	 * Empties both tables, the change map, the chart and the section title on the SWT thread, so
	 * it can be called from a worker or from a message handler.
	 */
	private void clearViewAsync() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// A failed load can end after the view is closed.
				if (table.isDisposed()) {
					return;
				}
				statsTable.removeAll();
				table.removeAll();
				endOfMonthChanges.clear();
				// With endOfMonthChanges already cleared, the chart is redrawn with an empty
				// series.
				updateChart();
				section.setText("");
			}
		});
	}
	
	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;
		// Created here rather than in the field declaration, so dispose and clearViewAsync depend
		// on createPartControl having run.
		endOfMonthChanges = Collections.synchronizedMap(new HashMap<String,Double>());
		parent.setLayout(new FillLayout());

		toolkit = new FormToolkit(parent.getDisplay());
		section = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);

		topArea = new Composite(section, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		topArea.setLayout(layout);

		statsTable = new Table(topArea, SWT.BORDER | SWT.MULTI);
		GridData statsTableGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		statsTable.setLayoutData(statsTableGridData);
		statsTable.setLinesVisible(false);
		statsTable.setHeaderVisible(true);

		/**
		 * Add Stats table columns.
		 */
		for(int i = 0; i < SYMBOL_HEADERS_STATS.length; i++) {
			// Widths come from the saver, so widths restored from the memento take the place of
			// the defaults.
			TableColumn tc = new TableColumn(statsTable, SWT.NONE);
			tc.setAlignment(SWT.RIGHT);
			tc.setText(SYMBOL_HEADERS_STATS[i]);
			tc.setWidth(statsTableStateSaver.getWidth(i));
		}

		// The sash holds two children, the embedded chart composite and the main table, matching
		// the two weights applied at the end of this method.
		sash = new SashForm(topArea, SWT.VERTICAL);
		GridData sashGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		sash.setLayoutData(sashGridData);

		section.setClient(topArea);

		/**
		 * Create the Chart
		 * */
		chartParent = sash;
		// Line chart whose renderer is replaced below with a bar renderer; the range axis is
		// labelled with getName().
		chart = ChartFactory.createXYLineChart(
				"",
				"Date",
				getName(),
				null,
				PlotOrientation.VERTICAL,
				false,
				true,
				false
				); 

		((NumberAxis)chart.getXYPlot().getRangeAxis()).setAutoRangeIncludesZero(false);

		// The range axis is drawn on the right, and the line above lets the axis range leave out
		// zero.
		chart.getXYPlot().setRangeAxisLocation(0,AxisLocation.BOTTOM_OR_RIGHT);

		XYBarRenderer xybarrenderer = new XYBarRenderer();
		chart.getXYPlot().setRenderer(xybarrenderer);
		xybarrenderer.setShadowVisible(false);
		xybarrenderer.setBarPainter(new StandardXYBarPainter());
		Color start = new Color(255, 140, 0,240);
		Color end = new Color(0, 0, 0,200);
		GradientPaint gpaint = new GradientPaint(0, 0, start, 0, 0, end);
		xybarrenderer.setSeriesPaint(0, gpaint);
		xybarrenderer.setSeriesOutlinePaint(0, Themer.getAWTColor("Chart.Label.Color"));
		xybarrenderer.setDrawBarOutline(true);

		// The default domain axis is replaced with a date axis, so each bar sits in the middle of
		// its month and is labelled with a short month and two-digit year.
		chart.getXYPlot().setDomainAxis(new DateAxis("Date"));

		DateAxis da = (DateAxis)chart.getXYPlot().getDomainAxis();
		SimpleDateFormat sdf = new SimpleDateFormat("MMM''yy");
		da.setDateFormatOverride(sdf);
		da.setTickMarkPosition(DateTickMarkPosition.MIDDLE);

		chart.getXYPlot().getDomainAxis(0).setLowerMargin(0.005);
		chart.getXYPlot().getDomainAxis(0).setUpperMargin(0.005);

		// JFreeChart is a Swing component, so it is placed in an AWT frame bridged into SWT; from
		// then on chart changes go through SwingUtilities in updateChart.
		Composite composite = new Composite(sash, SWT.EMBEDDED | SWT.NO_BACKGROUND);
		this.appletFrame = SWT_AWT.new_Frame(composite);

		chartPanel = new ChartPanel(chart,false,true,true,false,false);
		appletFrame.add(chartPanel);

		// Virtual table with full-row and multiple selection; rows are created in printReturns.
		table = new Table(sash, SWT.VIRTUAL | SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		table.setLinesVisible(false);
		table.setHeaderVisible(true);

		for(int i = 0; i < SYMBOL_HEADERS.length; i++) {
			TableColumn tc = new TableColumn(table, SWT.NONE);
			tc.setAlignment(SWT.RIGHT);
			tc.setText(SYMBOL_HEADERS[i]);
			tc.setWidth(tableStateSaver.getWidth(i));
		}

		IActionBars bars = this.getViewSite().getActionBars();
		ChartLookbackType[] buttons = new ChartLookbackType[] { 
				ChartLookbackType.ONE_MONTH, 
				ChartLookbackType.THREE_MONTH, 
				ChartLookbackType.SIX_MONTH, 
				ChartLookbackType.YEAR_TO_DATE, 
				ChartLookbackType.ONE_YEAR, 
				ChartLookbackType.TWO_YEAR,
				ChartLookbackType.THREE_YEAR, 
				ChartLookbackType.FIVE_YEAR,
				ChartLookbackType.TEN_YEAR,
				ChartLookbackType.ALL};

		// One push button per lookback period. Each one resets the date range, reloads the last
		// selected portfolio and keeps the date range menu showing the same period.
		for (final ChartLookbackType b : buttons) {
			Action linkAction = new Action(null, IAction.AS_PUSH_BUTTON) {
				public void run() {
					lookbackType = b;
					setStartStopValues();
					selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
					dateRangeMenu.setChartLookbackType(lookbackType);
				}
			};
			linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getChartIntervalImage(b)));
			bars.getToolBarManager().add(linkAction);
		}

		// Exports the main table, not the stats table, using HEADER_TYPES to type each column.
		Action linkAction = new Action(null, IAction.AS_PUSH_BUTTON) {
			public void run() {
				new SWTTableToExcel().ToExcel(parent.getShell(),table, getSaveName(), HEADER_TYPES);
			}
		};
		linkAction.setToolTipText("Table To Spreadsheet");
		linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getExcelImage()));
		bars.getToolBarManager().add(linkAction);

		// Pressing the drop-down button itself opens the same menu that its arrow shows, built
		// from the toolbar control.
		final Action configMenu = new Action(null, IAction.AS_DROP_DOWN_MENU) {
			public void run() {
				Control c = ((ToolBarManager)getViewSite().getActionBars().getToolBarManager()).getControl();
				Menu m = this.getMenuCreator().getMenu(c);
				m.setVisible(true);
			}
		};

		dateRangeMenu = new DateRangeMenu();
		dateRangeMenu.createMenu(lookbackType);
		dateRangeMenu.addListener(this);
		
		dateRangeMenu.setCustomStartDate(customStartDate);
		dateRangeMenu.setCustomStopDate(customStopDate);
		
		configMenu.setMenuCreator(new IMenuCreator() {
			private Menu menu;

			// Only the Control form of getMenu is used by this drop-down; the Menu form returns
			// nothing.
			public Menu getMenu(Menu parent) {
				return null;
			}
			@Override
			public Menu getMenu(Control parent) {
				// The menu is built again on each request, and the previous one is disposed so
				// menus do not pile up.
				if(menu != null) {
					menu.dispose();
				}

				menu = new Menu(parent);
				dateRangeMenu.getMenuManager().fill(menu, -1);

				Action disAction = new Action("Domain Lines Visible", Action.AS_CHECK_BOX) {
					public void run() {
						showDomainLines = isChecked();
						chart.getXYPlot().setDomainGridlinesVisible(showDomainLines);
					}
				};
				ActionContributionItem aci = new ActionContributionItem(disAction);
				aci.fill(menu, -1);
				// The check state is set from the current fields, so the boxes match the saved
				// grid line settings each time the menu opens.
				disAction.setChecked(showDomainLines);

				Action nisAction = new Action("Range Lines Visible", Action.AS_CHECK_BOX) {
					public void run() {
						showRangeLines = isChecked();
						chart.getXYPlot().setRangeGridlinesVisible(showRangeLines);
					}
				};
				aci = new ActionContributionItem(nisAction);
				aci.fill(menu, -1);
				nisAction.setChecked(showRangeLines);
				return menu;
			}

			@Override
			public void dispose() {
				if(menu != null) {
					menu.dispose();
				}
			}
		});

		ActionContributionItem aci = new ActionContributionItem(configMenu);
		configMenu.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getSettingsImage()));
		bars.getToolBarManager().add(aci);
		// Applies the grid line settings restored in init before the chart is first shown.
		chart.getXYPlot().setDomainGridlinesVisible(showDomainLines);
		chart.getXYPlot().setRangeGridlinesVisible(showRangeLines);

		// add the listener
		for(String s : ListenerUtil.selectionProviders() ) {
			this.getViewSite().getPage().addSelectionListener(s, this);
		}
		// When the listener utility already has a selection, that portfolio loads at once instead
		// of waiting for the next selection event.
		if(ListenerUtil.getInstance().isInited()) {
			// init with last selection
			this.selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
		}
		UserMessageDispatcher.getInstance().addListener(this);
		GradientTablePainter tableGradientPainter = new GradientTablePainter(table);
		table.addListener(SWT.EraseItem, tableGradientPainter);
		// Two weights, one per sash child created above; the sash must have exactly these two
		// children at this point.
		sash.setWeights(sashSplit);
		Themer.fixTableForOS(table);
		Themer.fixTableForOS(statsTable);
		// themeChanged also calls selectionChanged, so a load started just above is interrupted
		// and started again with the themed widgets.
		this.themeChanged();
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
	}

	@Override
	public void dispose() {
		// Removes this view from the message dispatcher, the theme manager and each selection
		// provider, so no callback reaches its disposed widgets.
		endOfMonthChanges.clear();
		UserMessageDispatcher.getInstance().removeListener(this);
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
		for(String s : ListenerUtil.selectionProviders() ) {
			this.getViewSite().getPage().removeSelectionListener(s, this);
		}
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Overridable font id for the table data.
	 */
	protected String getFontID() {
		return TABLE_DATA_FONT_ID;
	}

	/**
	 * Years between the compared month-ends; an override returning 3 would compare each month with
	 * the same month three years earlier.
	 */
	protected int getLookupYears() {
		return LOOKUP_YEARS;
	}

	/**
	 * Used as the chart's range axis label, in the section title after the portfolio name and in
	 * the chart series name.
	 */
	protected String getName() {
		return NAME;
	}

	protected String getSaveName() {
		return SAVE_NAME;
	}

	@Override
	public void handleMessage(final ChartLookbackType chtype) {
		lookbackType = chtype;
		if(lookbackType.equals(ChartLookbackType.CUSTOM)) {
			customStartDate = dateRangeMenu.getCustomStartDate();
			customStopDate = dateRangeMenu.getCustomStopDate();
		}
		setStartStopValues();
		selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
	}

	@Override
	public void handleMessages(final List<UserMessage> messages) {
		for(UserMessage m : messages) {
			if(m.getMessageType().equals(MessageType.PORTFOLIO_MODIFIED)) {
				long id = Long.valueOf(m.getMessage());
				if(id ==  currentPortfolioId) {
					selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
				}
			} else if(m.getMessageType().equals(MessageType.PORTFOLIO_REMOVED)) {
				long id = Long.valueOf(m.getMessage());
				if(id ==  currentPortfolioId) {
					clearViewAsync();
				}
			}
		}
	}

	/**
	 * Restores saved widths, sash weights, lookback type, custom dates and grid line flags from
	 * the "state" child written by saveState, then works out the date range.
	 */
	public  void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		tableStateSaver = new TableStateSaver(memento, TABLE_HEADER_WIDTHS, "tablewidths");
		statsTableStateSaver = new TableStateSaver(memento, STATS_TABLE_HEADER_WIDTHS, "statstablewidths");
		if (memento != null && memento.getChild("state") != null) {
			// Both weights must be present; with only one stored, the 50/50 default is kept.
			if (memento.getChild("state").getInteger(this.getClass().getName() + ".weight0") != null && 
					memento.getChild("state").getInteger(this.getClass().getName() + ".weight1") != null){
				sashSplit = new int[]{ memento.getChild("state").getInteger(this.getClass().getName() + ".weight0"),
						memento.getChild("state").getInteger(this.getClass().getName() + ".weight1")};
			}

			if(memento.getChild("state").getBoolean("lookbackType") != null) {
				lookbackType = ChartLookbackType.valueOf(memento.getChild("state").getString("lookbackType"));
			}

			if(memento.getChild("state").getBoolean("customStartDate") != null) {
				customStartDate = memento.getChild("state").getString("customStartDate");
			}

			if(memento.getChild("state").getBoolean("customStopDate") != null) {
				customStopDate = memento.getChild("state").getString("customStopDate");
			}

			if(memento.getChild("state").getBoolean("showDomainLines")!= null) {
				showDomainLines = memento.getChild("state").getBoolean("showDomainLines");
			}

			if(memento.getChild("state").getBoolean("showRangeLines")!= null) {
				showRangeLines = memento.getChild("state").getBoolean("showRangeLines");
			}
		}
		Calendar now = Calendar.getInstance();
		// With no saved custom range, the custom dates default to a span from five years ago to
		// today.
		if(customStopDate == null || customStartDate == null) {
			customStopDate = ViewFormatter.dateFormatter(now.getTime());
			now.add(Calendar.YEAR, -5);
			customStartDate = ViewFormatter.dateFormatter(now.getTime());
		}
		setStartStopValues();
	}

	/**
	 * Fills one table row per year from the first year that has something to compare up to
	 * stopDate's year. Each cell compares the month-end value of that year with the same month
	 * lookBackYears earlier, and the collected changes feed the stats row.
	 */
	private void printReturns(PortfolioInfoDTO portfolio, Map<String, BigDecimal> endOfMonthValues, int lookBackYears) {
		int printYear = startDate.get(Calendar.YEAR);
		// For ALL, the rows start at the portfolio's inception year instead of the year of the 1st
		// of January start date.
		if(lookbackType.equals(ChartLookbackType.ALL)) {
			Calendar inception = Calendar.getInstance();
			inception.setTime(ViewFormatter.toDate(portfolio.getInceptionDate()));
			printYear = inception.get(Calendar.YEAR);
		}
		int stopYear = stopDate.get(Calendar.YEAR);

		// Moves printYear forward to the first year where at least one month exists lookBackYears
		// earlier. With no such year, printYear ends past stopYear and no rows are added.
		boolean found = false;
		// find the first month you can print

		for(; printYear <= stopYear; printYear++) {

			for(int i = 0; i < 12; i++) {
				// Month indexes run from 0 to 11 in the keys, so with a two-year lookback "Y:0" is
				// compared with "(Y-2):0".
				String lastKey = (printYear - lookBackYears) + ":" + i;
				if(endOfMonthValues.containsKey(lastKey)) {
					found = true;
					break;
				}
			}
			if(found) {
				break;
			}
		}

		// The map is rebuilt from the rows printed here, so the chart and the stats only use
		// comparisons that are shown in the table.
		endOfMonthChanges.clear();
		for(; printYear <= stopYear; printYear++) {
			TableItem item = new TableItem(table, SWT.NONE);
			String[] vals = new String[13];
			vals[0] = String.valueOf(printYear);
			for(int i = 0; i < 12; i++) {
				String key = printYear + ":" + i;
				String lastKey = (printYear - lookBackYears) + ":" + i;
				// A month needs both its own value and the value lookBackYears earlier; otherwise
				// the cell stays blank and nothing is added for it.
				if(endOfMonthValues.containsKey(lastKey) && endOfMonthValues.containsKey(key)) {
					double val = ViewFormatter.percentDiff(endOfMonthValues.get(lastKey).doubleValue(), endOfMonthValues.get(key).doubleValue());
					vals[i+1] = ViewFormatter.percentFormatter(val);
					item.setForeground(0, Themer.getColor("Table.Font.Color"));
					item.setForeground(i+1, ViewFormatter.getTextColor(val));
					// Kept in percent units; the stats below divide by 100 again before
					// formatting.
					endOfMonthChanges.put(key, (val * 100));
				} else {
					vals[i+1] = "";
				}
				// The whole row is written again after each month, so after the twelfth pass it
				// holds the year and all twelve cells.
				item.setText(vals);
			}
		}
		Map<PortfolioStatsKeys, String> map = PortfolioInfoUtil.toMap(portfolio);
		statsTable.removeAll();
		// The stats row is added only when at least one month could be compared; otherwise the
		// stats table stays empty.
		if(endOfMonthChanges.size() > 0) {
			// Best, worst, average and standard deviation come from every change printed above,
			// across all rows and not just the chart's date range.
			StatsResult stats = MathUtil.runStats(endOfMonthChanges.values());
			TableItem item = new TableItem(statsTable, SWT.NONE);
			item.setText(new String[]{
					portfolio.getName(),
					ViewFormatter.percentFormatter(stats.getMax() /100.0),
					ViewFormatter.percentFormatter(stats.getMin()/100.0),
					ViewFormatter.percentFormatter(stats.getMean()/100.0),
					ViewFormatter.percentFormatter(stats.getStddev() /100.0),
					ViewFormatter.getDoubleFormat().format(new BigDecimal(map.get(PortfolioStatsKeys.DRAWDOWN_AVE_PERCENT))),
					ViewFormatter.getDoubleFormat().format(dayStats.getSharpe())
			});
			// Colours follow the sign of the unscaled values; the drawdown column keeps the
			// default colour.
			item.setForeground(1, ViewFormatter.getTextColor(stats.getMax()));
			item.setForeground(2, ViewFormatter.getTextColor(stats.getMin()));
			item.setForeground(3, ViewFormatter.getTextColor(stats.getMean()));
			item.setForeground(4, ViewFormatter.getTextColor(stats.getStddev()));
			item.setForeground(6, ViewFormatter.getTextColor(dayStats.getSharpe().doubleValue()));
		}
	}

	/**
	 * Reapplies the theme when the table font or any listed chart colour changes, or when Themer
	 * reports a common theme event.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if(event.getProperty().equals(this.getFontID()) ||
				Themer.isCommonEvent(event.getProperty()) ||
				Themer.isCommonEvent(event.getProperty()) ||
				event.getProperty().equals("Chart.Background.Color.Start") ||
				event.getProperty().equals("Chart.Label.Color") ||
				event.getProperty().equals("Range.Grid.Color") ||
				event.getProperty().equals("Domain.Grid.Color") ||
				event.getProperty().equals("Chart.Outline.Color") ||
				event.getProperty().equals("Chart.Border.Color") ||
				event.getProperty().equals("Chart.Legend.Background.Color") ||
				event.getProperty().equals("Chart.Legend.Border.Color") ||
				event.getProperty().equals("Chart.Background.Color.Finish")
				) {
			themeChanged();
		}
	}
	@Override
	public void saveState(IMemento memento) {
		// These keys must match the ones read back in init; the sash weights are keyed by the
		// runtime class name.
		IMemento stateMemento = memento.createChild("state");
		stateMemento.putInteger(this.getClass().getName() + ".weight0", sash.getWeights()[0]);
		stateMemento.putInteger(this.getClass().getName() + ".weight1", sash.getWeights()[1]);
		stateMemento.putString("lookbackType", lookbackType.toString());
		stateMemento.putString("customStartDate", customStartDate);
		stateMemento.putString("customStopDate", customStopDate);
		stateMemento.putBoolean("showDomainLines", showDomainLines);
		stateMemento.putBoolean("showRangeLines", showRangeLines);
		tableStateSaver.saveState(stateMemento, table);
		statsTableStateSaver.saveState(stateMemento, statsTable);
		super.saveState(memento);
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// The selection must be a StructuredSelection; only the first PortfolioInfoDTO in it is
		// loaded.
		if(selection == null){ return; }
		// A load still running is interrupted, and the new worker joins it before it starts, so
		// only one worker fills the shared fields at a time. The interrupt only sets a flag, checked
		// once after the service call, so this join blocks the new worker until that call returns.
		final Thread previousThread = loadThread;
		if(loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}

		StructuredSelection structuredSelection = (StructuredSelection) selection;
		List<PortfolioInfoDTO> inObjects = new ArrayList<PortfolioInfoDTO>();
		for(Object obj : structuredSelection.toArray()) {
			if(obj instanceof PortfolioInfoDTO) {
				inObjects.add((PortfolioInfoDTO)obj);
				break;
			}
		}

		// A fresh map for each call, holding the service's month-end entries keyed "year:month",
		// so a worker that is replaced never writes into the map of the next one.
		HashMap<String, BigDecimal>  endOfMonthPercentChange = new HashMap<String, BigDecimal>();

		if(inObjects.size() > 0) {
			Runnable r = new Runnable() {
				public void run() {
					// Joining the previous worker puts loads in order; a worker interrupted while
					// it waits gives up, since a newer selection has already started its own
					// worker.
					if(previousThread != null) {
						try {
							previousThread.join();
						} catch (InterruptedException e1) {
							return;
						}
					}
					PortfolioInfoDTO portfolioDto = inObjects.get(0);
					currentPortfolioId = portfolioDto.getId();
					PortfolioServices ps = ServicesUtil.getPortfolioServices();
					// The loaded stats are kept local here and copied into the shared fields on the
					// SWT thread, right before they are used.
					MonthYearStats loadedStats = ps.getPortfolioDayStats(portfolioDto.getId());

					// With no stats returned, the map stays empty and the SWT step clears the
					// stats table and the chart data.
					endOfMonthPercentChange.clear();

					if(loadedStats != null) {
						for(MonthYearStats.EndOfMonthValue.Entry e : loadedStats.getEndOfMonthValue().getEntry()) {
							endOfMonthPercentChange.put(e.getKey(), e.getValue());
						}
					}
					// A worker interrupted during the service call drops its results, so a stale
					// portfolio never reaches the tables.
					if(Thread.interrupted()) {
						return;
					}
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							// The view can be closed while the load is still running.
							if(table.isDisposed()) {
								return;
							}
							portfolioName = portfolioDto.getName();
							dayStats = loadedStats;
							table.removeAll();
							// Redraw is switched off while rows are rebuilt and switched back on
							// before the chart update.
							table.setRedraw(false);
							if(endOfMonthPercentChange.keySet().size() > 0) {
								printReturns(portfolioDto, endOfMonthPercentChange, getLookupYears());
							} else {
								statsTable.removeAll();
								endOfMonthChanges.clear();
							}
							section.setText(portfolioDto.getName() + " " + getName());
							section.layout();
							table.setRedraw(true);
							updateChart();
						}

					});
				}
			};
			// The worker is kept in loadThread so the next selection can interrupt and join it.
			loadThread = new Thread(r);
			// A failed load clears the table, so it never shows the previous portfolio's rows under
			// the newly selected one.
			loadThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread thread, Throwable e) {
					e.printStackTrace();
					clearViewAsync();
				}
			});
			// Low priority keeps the service call from competing with the user interface threads.
			loadThread.setPriority(Thread.MIN_PRIORITY);
			loadThread.start();
		}
	}

	@Override
	public void setFocus() {
		table.setFocus();
	}

	/**
	 * Derives the date range from lookbackType, counting back from midnight today, then widens it
	 * to whole months: startDate to the 1st and stopDate to the last day of its month.
	 */
	private void setStartStopValues() {
		stopDate = ViewFormatter.getMidnightCalendar();
		startDate = ViewFormatter.getMidnightCalendar();
		switch(lookbackType) {
		case ONE_MONTH:
			startDate.add(Calendar.MONTH, -1);
			break;
		case THREE_MONTH:
			startDate.add(Calendar.MONTH, -3);
			break;
		case SIX_MONTH:
			startDate.add(Calendar.MONTH, -6);
			break;
		case NINE_MONTH:
			startDate.add(Calendar.MONTH, -9);
			break;
		// Year to date starts on the 1st of January of the current year.
		case YEAR_TO_DATE:
			startDate.set(Calendar.DAY_OF_YEAR, 1);
			startDate.set(Calendar.MONTH, 0);
			break;
		case ONE_YEAR:
			startDate.add(Calendar.YEAR, -1);
			break;
		case TWO_YEAR:
			startDate.add(Calendar.YEAR, -2);
			break;
		case THREE_YEAR:
			startDate.add(Calendar.YEAR, -3);
			break;
		case FIVE_YEAR:
			startDate.add(Calendar.YEAR, -5);
			break;
		case TEN_YEAR:
			startDate.add(Calendar.YEAR, -10);
			break;
		case TWENTY_YEAR:
			startDate.add(Calendar.YEAR, -20);
			break;
		case ALL:
			startDate.set(Calendar.YEAR, 1980);
			startDate.set(Calendar.MONTH, 0);
			startDate.set(Calendar.DAY_OF_MONTH, 1);
			break;
		// For a custom range both strings are parsed; if one fails to parse, the dates that failed
		// keep today's date and the error is only printed.
		case CUSTOM:
			try {
				startDate.setTime(ViewFormatter.getDateFormat().parse(customStartDate));
				stopDate.setTime(ViewFormatter.getDateFormat().parse(customStopDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		startDate.set(Calendar.DAY_OF_MONTH, 1);
		// getActualMaximum gives the month's real length, so a stop in a 30-day month becomes the
		// 30th.
		stopDate.set(Calendar.DAY_OF_MONTH, stopDate.getActualMaximum(Calendar.DAY_OF_MONTH));
	}


	/**
	 * Re-themes every widget and the chart, reloads the data so rows are rebuilt with the new
	 * colours, then sends a synthetic resize so the sash lays out the embedded chart again.
	 */
	private void themeChanged() {
		Themer.theme(topArea);
		Themer.theme(section);
		Themer.theme(table);
		Themer.theme(sash);
		Themer.theme(statsTable);
		Themer.theme(chart, chartParent, true, true);
		Themer.theme(chart.getXYPlot(), this.getFontID());
		table.setFont(Themer.getFont(this.getFontID()));
		selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
		Event e = new Event();
		e.widget = chartParent;
		e.type = SWT.Resize;
		chartParent.notifyListeners(SWT.Resize, e);
	}

	/**
	 * Rebuilds the chart dataset from endOfMonthChanges on the Swing thread, keeping only months
	 * that fall inside startDate and stopDate.
	 */
	public void updateChart() {
		SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						XYPlot plot = chart.getXYPlot();
						// The old dataset is removed first, so an empty map leaves an empty chart.
						plot.setDataset(0, null);
						TimeSeries ts = new TimeSeries(portfolioName + " " + getName());
						Calendar checkDate = ViewFormatter.getMidnightCalendar();
						// Each key is compared as the 1st of its month at midnight, which is how
						// startDate is set, so the first month of the range passes the start
						// check.
						checkDate.set(Calendar.DAY_OF_MONTH, 1);

						// Iterating a synchronized map needs its lock, since the SWT thread may
						// clear or fill it during the loop.
						synchronized(endOfMonthChanges) {
							for(String dateKey  : endOfMonthChanges.keySet()) {
								Double val = endOfMonthChanges.get(dateKey);
								String[] vals = dateKey.split(":");
								int year = Integer.valueOf(vals[0]);
								int month = Integer.valueOf(vals[1]);
								checkDate.set(Calendar.MONTH, month);
								checkDate.set(Calendar.YEAR, year);
								if(checkDate.compareTo(startDate) >= 0 && checkDate.compareTo(stopDate) <= 0) {
									// JFreeChart months run from 1 to 12 while the keys use 0 to
									// 11, so "Y:0" becomes January of year Y.
									RegularTimePeriod time = new Month(month+1, year);
									ts.add(time, val);
								}
							}
						}

						TimeSeriesCollection dataset = new TimeSeriesCollection();
						dataset.addSeries(ts);
						// Tooltips show the series name, the bar's date and its value in percent
						// units.
						plot.getRenderer().setBaseToolTipGenerator(new StandardXYToolTipGenerator(
								"{0}: ({1}, {2})", new SimpleDateFormat("yyyy-MM-dd"), NumberFormat.getInstance()));
						plot.setDataset(dataset);
					}
				}
				);
	}
}
