/*
 * Shows the open positions of one selected portfolio as an Eclipse view: a virtual table with a
 * cash row on top and one row per held symbol, plus an optional sector pie chart above it.
 * Selecting a portfolio elsewhere in the workbench starts a background thread that fetches the
 * portfolio's day values and symbols, then posts a UI-thread task that rebuilds the shared
 * displayData list and the table from them. Each new selection interrupts the previous load and
 * waits for it, so only one load fills displayData at a time. Sorting, row painting, theming,
 * spreadsheet export and drag-out all read displayData by table row index. Selected symbol rows
 * are republished to the workbench as SymbolInfoDTO selections.
 */
package com.privaria.portfolio.view;

import com.privaria.common.Constants;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.SymbolInfoUtil;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.ModelManager;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.common.messaging.UserMessageListener;
import com.galnoza.MathUtil;
import com.galnoza.gui.ChartTransfer;
import com.galnoza.gui.ChartTransferType;
import com.galnoza.gui.SWTTableToExcel;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.PortfolioDataDTO;
import com.galnoza.services.client.PortfolioDayValue;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.PortfolioSymbolDTO;
import com.galnoza.services.client.PortfolioSymbolStatsKeys;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolStats;
import com.galnoza.services.client.SymbolType;
import com.galnoza.services.client.UserMessage;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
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

public class OpenPositionsView extends ViewPart implements ISelectionListener, UserMessageListener, IPropertyChangeListener, ISelectionProvider
{

	/**
	 * Spreadsheet cell type for each column, in the same order as SYMBOL_HEADERS (19 entries
	 * each); passed to the spreadsheet export so each exported column gets its type.
	 */
	private static final TableCellType[] HEADER_TYPES = { TableCellType.String, TableCellType.String, TableCellType.String, TableCellType.Integer, TableCellType.Percent, TableCellType.Date,
			TableCellType.Numeric, TableCellType.String, TableCellType.Money, TableCellType.Numeric, TableCellType.Percent, TableCellType.Numeric, TableCellType.Numeric, TableCellType.Integer,
			TableCellType.Integer, TableCellType.String, TableCellType.String, TableCellType.String, TableCellType.Numeric, };

	public static final String ID = "PortfolioViews.OpenPositions";
	/**
	 * A column's position here is the index that TableSorter.compare, getColumnText,
	 * getColumnImage and getForeground switch on, so reordering headers means changing all of
	 * those switches too.
	 */
	private static final String[] SYMBOL_HEADERS = new String[] { "Ticker", "Name", "Trade Sys", "Shares", "% Portfolio", "Entry Date", "Entry Price", "Last Trade", "Last Price", "$ Profit",
			"% Profit", "Ave Long", "Ave Long SD", "Max Held", "Current", "Type", "Sector", "Group", "ER Ratio", };
	/**
	 * Nineteen default column widths, one per header, handed to TableStateSaver in init together
	 * with the memento.
	 */
	private static final int[] REPORT_HEADER_WIDTHS = new int[] { 87, 84, 70, 75, 96, 80, 91, 109, 63, 86, 65, 83, 66, 60, 101, 150, 201, 70, 70 };

	/**
	 * Built in init, which the workbench runs before createPartControl, so the per-column width
	 * lookup during column creation finds it set.
	 */
	private TableStateSaver tableStateSaver;

	private static final String TABLE_DATA_FONT_ID = "OpenPositionsView.TableDataFont";

	/**
	 * Restored from the memento in init, written in saveState and toggled by the "Chart Visible"
	 * toolbar action; a load only updates the pie chart while this is true.
	 */
	private boolean chartVisible = false;
	/**
	 * Set by the load thread to the portfolio it is loading; handleMessages compares incoming
	 * portfolio ids against it to decide whether to reload or clear.
	 */
	private long currentPortfolioId;
	/**
	 * Cleared on every incoming workbench selection and set by setSelection when table rows are
	 * selected.
	 */
	private ISelection currentSelection;

	/**
	 * Parses each symbol's entry date string; used only inside the UI-thread task that builds the
	 * rows.
	 */
	private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Rows backing the virtual table, in table order; when present, row 0 is the cash entry. Each
	 * load or clear swaps in a new list instead of emptying the old one.
	 */
	public List<DisplayData> displayData;
	private List<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();
	/**
	 * Most recent load thread; the next selectionChanged interrupts it and the following load
	 * joins it before starting.
	 */
	private Thread loadThread;
	private Composite parent;

	private Section section;
	private SectorBreakdownPieChart sectorBreakdownPieChart;
	private TableSorter tableSorter;

	private TableViewer tableViewer;
	private FormToolkit toolkit;

	public OpenPositionsView()
	{
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener
	 * (org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Resets the view to an empty table and blank title on the UI thread, so it can be called from
	 * the load thread's exception handler and from message handling.
	 */
	private void clearViewAsync()
	{
		Display.getDefault().asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				// A failed load can end after the view is closed.
				if (tableViewer.getTable().isDisposed())
				{
					return;
				}
				// An empty list rather than null keeps the row lookups done by the content
				// provider, the sorter and selection handling working.
				displayData = new ArrayList<DisplayData>();
				tableViewer.getTable().removeAll();
				section.setText("");
			}
		});
	}

	@Override
	public void createPartControl(Composite parent)
	{
		this.parent = parent;
		parent.setLayout(new FillLayout());
		toolkit = new FormToolkit(parent.getDisplay());
		// A title-bar section whose client composite stacks the pie chart above the table in a
		// single-column grid.
		section = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);
		Composite topComposite = new Composite(section, SWT.NONE);

		GridLayout gl = new GridLayout();
		gl.horizontalSpacing = 0;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.verticalSpacing = 2;
		topComposite.setLayout(gl);

		section.setClient(topComposite);

		// Created before the table so it sits above it; hidden unless chartVisible was restored as
		// true.
		sectorBreakdownPieChart = new SectorBreakdownPieChart(topComposite);
		sectorBreakdownPieChart.setVisible(chartVisible);

		// SWT.VIRTUAL with the lazy content provider below means rows are only materialised when
		// the table asks for an index.
		tableViewer = new TableViewer(topComposite, SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.BORDER);
		tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tableViewer.getTable().setLinesVisible(false);
		tableViewer.getTable().setHeaderVisible(true);
		tableSorter = new TableSorter();

		for (int i = 0; i < SYMBOL_HEADERS.length; i++)
		{
			final TableColumn tc = new TableColumn(tableViewer.getTable(), SWT.NONE);
			// Columns 0 to 2 hold text and stay left aligned; every later column is right aligned.
			if (i > 2)
			{
				tc.setAlignment(SWT.RIGHT);
			}
			tc.setText(SYMBOL_HEADERS[i]);
			tc.setWidth(tableStateSaver.getWidth(i));

			// A final copy of the loop index for the listener; this is the column number the
			// sorter switches on.
			final int index = i;
			tc.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					// Clicking the current sort column flips direction; clicking another column
					// starts ascending. For example, clicking Shares twice sorts UP, then DOWN.
					int dir = tableViewer.getTable().getSortDirection();
					if (tableViewer.getTable().getSortColumn() == tc)
					{
						dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
					}
					else
					{
						dir = SWT.UP;
						tableViewer.getTable().setSortColumn(tc);
					}

					// The sorter reads the direction from the table on each compare, so the
					// direction must be set before the sort runs.
					tableSorter.setSortColumn(index);
					tableViewer.getTable().setSortDirection(dir);
					if (displayData != null)
					{
						// Sorts the backing list itself, so table row i and displayData.get(i)
						// stay the same row after the refresh.
						Collections.sort(displayData, tableSorter);
					}
					tableViewer.refresh();
				}
			});
		}

		ViewLabelProvider vlp = new ViewLabelProvider();
		tableViewer.setLabelProvider(vlp);

		tableViewer.setContentProvider(new ILazyContentProvider()
		{
			@Override
			public void dispose()
			{
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
			{
			}

			@Override
			public void updateElement(int index)
			{
				// Row index maps straight to displayData, relying on the item count set by the
				// load matching the list size.
				tableViewer.replace(displayData.get(index), index);
			}
		});

		// Listens to the selection of each provider id from ListenerUtil; dispose removes the same
		// set.
		for (String providerId : ListenerUtil.selectionProviders())
		{
			getViewSite().getPage().addSelectionListener(providerId, this);
		}

		UserMessageDispatcher.getInstance().addListener(this);

		// Paints each row background as a vertical gradient before the text is drawn: the
		// selection colour for selected rows, green for row 0 (the cash row after a load),
		// otherwise alternating themed colours by row parity.
		tableViewer.getTable().addListener(SWT.EraseItem, new Listener()
		{
			@Override
			public void handleEvent(Event event)
			{
				TableItem ti = (TableItem) event.item;
				int rowIndex = tableViewer.getTable().indexOf(ti);

				GC gc = event.gc;
				Rectangle area = tableViewer.getTable().getClientArea();
				// When the client area starts above 0, it is clipped to begin at 0 before any
				// filling.
				if (area.y < 0)
				{
					area.y = 0;
					gc.setClipping(area);
				}

				if ((event.detail & SWT.SELECTED) != 0)
				{
					gc.setForeground(Themer.getColor("Table.Selection.Color"));
					gc.setBackground(Themer.getColor("Table.Background.Color"));
				}
				else if (event.item == tableViewer.getTable().getItem(0))
				{
					gc.setForeground(Constants.COLOR_TABLE_GREEN);
					gc.setBackground(Themer.getColor("Table.Background.Color"));
				}
				else
				{
					if (rowIndex % 2 == 0)
					{
						gc.setForeground(Themer.getColor("Table.Row1.Gradient.Start.Color"));
						gc.setBackground(Themer.getColor("Table.Row1.Gradient.Stop.Color"));
					}
					else
					{
						gc.setForeground(Themer.getColor("Table.Row2.Gradient.Start.Color"));
						gc.setBackground(Themer.getColor("Table.Row2.Gradient.Stop.Color"));
					}
				}

				Rectangle rect = event.getBounds();
				gc.fillGradientRectangle(rect.x, rect.y, rect.width, rect.height, true);

				// After the gradient, a selected row's text colour is set back to the themed font
				// colour.
				if ((event.detail & SWT.SELECTED) != 0)
				{
					gc.setForeground(Themer.getColor("Table.Font.Color"));
				}

				// Clearing these bits stops SWT from drawing its own selection highlight and
				// background over the gradient.
				event.detail &= ~SWT.SELECTED;
				event.detail &= ~SWT.BACKGROUND;
			}
		});

		// Turns the selected table rows into a workbench selection of SymbolInfoDTOs built from
		// each row's fields; the cash row is left out, so selecting only cash publishes an empty
		// selection.
		tableViewer.getTable().addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				super.widgetSelected(e);
				List<SymbolInfoDTO> selectedList = new ArrayList<SymbolInfoDTO>();

				for (int selectedRow : tableViewer.getTable().getSelectionIndices())
				{
					DisplayData dd = displayData.get(selectedRow);
					if (!dd.isCashEntry)
					{
						SymbolInfoDTO si = new SymbolInfoDTO();
						si.setSymbolName(dd.name);
						si.setModelName(dd.modelName);
						si.setId(dd.symbolId);
						si.setSecurityName(dd.secName);
						si.setMutualFund(dd.isMutualFund);
						selectedList.add(si);
					}
				}

				StructuredSelection ss = new StructuredSelection(selectedList);
				setSelection(ss);
			}
		});

		// Theming applied here and in themeChanged must run after the table exists; themeChanged
		// also starts a load of the last selected portfolio.
		Themer.fixTableForOS(tableViewer.getTable());

		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
		themeChanged();

		IActionBars actionBars = getViewSite().getActionBars();
		Action act = new Action(null, Action.AS_PUSH_BUTTON)
		{
			@Override
			public void run()
			{
				// Exports the visible table to a spreadsheet, typing cells with HEADER_TYPES.
				new SWTTableToExcel().ToExcel(parent.getShell(), tableViewer.getTable(), "openpositions.xlsx", HEADER_TYPES);
			}
		};
		act.setToolTipText("Table To Spreadsheet");
		act.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getExcelImage()));
		actionBars.getToolBarManager().add(act);

		// Toggling the chart also reloads the last selected portfolio, because the chart only
		// receives data during a load while it is visible.
		act = new Action("Chart Visible", Action.AS_CHECK_BOX)
		{
			@Override
			public void run()
			{
				chartVisible = isChecked();
				sectorBreakdownPieChart.setVisible(chartVisible);
				selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
			}
		};
		act.setToolTipText("Show Chart");
		act.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getPieChartImage()));
		actionBars.getToolBarManager().add(act);
		act.setChecked(chartVisible);

		MenuManager menuManager = new MenuManager();
		Menu menu = menuManager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
		// Registers the context menu with the site so menu contributions can target this table
		// viewer.
		getSite().registerContextMenu(menuManager, tableViewer);

		setDragNDrop();
		// The view itself is the selection provider, so workbench listeners receive what
		// setSelection publishes.
		getSite().setSelectionProvider(this);
	}

	@Override
	public void dispose()
	{
		// Undoes each listener registration made in createPartControl, then disposes the form
		// toolkit.
		UserMessageDispatcher.getInstance().removeListener(this);
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);

		for (String providerId : ListenerUtil.selectionProviders())
		{
			getViewSite().getPage().removeSelectionListener(providerId, this);
		}
		toolkit.dispose();
		super.dispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ISelectionProvider#getSelection()
	 */
	@Override
	public ISelection getSelection()
	{
		return currentSelection;
	}

	/**
	 * Each message's text holds a portfolio id; messages for any portfolio other than the one
	 * shown are ignored.
	 */
	@Override
	public void handleMessages(List<UserMessage> messages)
	{
		long id;
		for (UserMessage message : messages)
		{
			if (message.getMessageType().equals(MessageType.PORTFOLIO_MODIFIED))
			{
				id = Long.valueOf(message.getMessage());

				if (id == currentPortfolioId)
				{
					// A modified portfolio triggers a full reload of the last selected portfolio
					// from ListenerUtil, not of the id in the message.
					selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
				}
			}
			else if (message.getMessageType().equals(MessageType.PORTFOLIO_REMOVED))
			{
				id = Long.valueOf(message.getMessage());
				if (id == currentPortfolioId)
				{
					// A removed portfolio empties the table instead of reloading it.
					clearViewAsync();
				}
			}
		}
	}

	/**
	 * Runs before createPartControl. With no memento, or no saved flag, chartVisible keeps its
	 * default of false.
	 */
	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException
	{
		super.init(site, memento);
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");

		if (memento != null && memento.getChild("state") != null)
		{
			// getBoolean returns a Boolean, and the null check prevents unboxing a missing value.
			if (memento.getChild("state").getBoolean("chartVisible") != null)
			{
				chartVisible = memento.getChild("state").getBoolean("chartVisible");
			}
		}

	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// Only the table font or a common theme property causes a re-theme, which also reloads the
		// data.
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty()))
		{
			themeChanged();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ISelectionProvider
	 * #removeSelectionChangedListener
	 * (org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		listeners.remove(listener);
	}

	@Override
	public void saveState(IMemento memento)
	{
		// Writes the "state" child that init reads back: the chart flag plus the table state.
		IMemento stateMemento = memento.createChild("state");
		stateMemento.putBoolean("chartVisible", chartVisible);

		tableStateSaver.saveState(stateMemento, tableViewer.getTable());
		super.saveState(memento);
	}

	/**
	 * Starts a background load for the first PortfolioInfoDTO in the selection. A null selection
	 * returns before any load is interrupted; a selection without a portfolio still interrupts the
	 * running load but starts none.
	 */
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection)
	{
		currentSelection = null;

		if (selection == null)
		{
			return;
		}

		// The previous load is interrupted and waited for, so that two loads never fill
		// displayData at the same time. The join runs on the new load's thread until that load ends.
		final Thread previousThread = loadThread;
		if (loadThread != null && loadThread.isAlive())
		{
			loadThread.interrupt();
		}

		StructuredSelection ss = (StructuredSelection) selection;
		final List<PortfolioInfoDTO> inObjects = new ArrayList<PortfolioInfoDTO>();

		for (Object o : ss.toArray())
		{
			if (o instanceof PortfolioInfoDTO)
			{
				inObjects.add((PortfolioInfoDTO) o);
				// Only the first portfolio found is used, even if several are selected.
				break;
			}
		}

		if (inObjects.size() > 0)
		{
			Runnable r = new Runnable()
			{
				@Override
				public void run()
				{
					// If this thread is itself interrupted while waiting, a newer selection has
					// already replaced it, so it stops without loading.
					if (previousThread != null)
					{
						try
						{
							previousThread.join();
						}
						catch (InterruptedException e)
						{
							return;
						}
					}
					final PortfolioInfoDTO portfolioDto = inObjects.get(0);
					// Set from the background thread before the fetch, so messages for this
					// portfolio are matched even while it is still loading.
					currentPortfolioId = portfolioDto.getId();
					Set<Long> inIds = new HashSet<Long>();
					inIds.add(portfolioDto.getId());
					// Fetches the data for the single id and picks it back out of the returned map
					// by the same id.
					final PortfolioDataDTO dataDto = ModelManager.getInstance().getPortfolioDataDTOsFromIds(inIds).get(currentPortfolioId);

					PortfolioServices ps = ServicesUtil.getPortfolioServices();
					final List<PortfolioSymbolDTO> symbols = ps.getPortfolioSymbols(portfolioDto.getId());

					final List<PortfolioSymbolDTO> longSymbols = new ArrayList<PortfolioSymbolDTO>();
					final PortfolioSymbolDTO cashDTO = new PortfolioSymbolDTO();

					// Checked after the fetches and before touching the UI, so a newer selection
					// that interrupted this thread drops these results; the check also clears the
					// interrupt flag.
					if (Thread.interrupted())
					{
						return;
					}

					// Table, section and displayData changes run on the UI thread, the only thread
					// that reads displayData.
					Display.getDefault().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							if (tableViewer.getTable().isDisposed())
							{
								return;
							}

							tableViewer.getTable().removeAll();
							displayData = new ArrayList<DisplayData>();
							// Only the header's sort indicator is reset; the rows stay in load
							// order with cash first.
							tableViewer.getTable().setSortDirection(SWT.UP);
							tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(0));

							// With no day values, no rows are added at all, not even cash, and the
							// title reports 0 positions.
							if (dataDto.getDayValues().size() > 0)
							{
								// The last day value is the most recent one, and its stocks plus
								// cash give the portfolio total.
								PortfolioDayValue mrValue = dataDto.getDayValues().get(dataDto.getDayValues().size() - 1);
								BigDecimal pfValue = mrValue.getStocks().add(mrValue.getCash());
								// Cash share of total value to 6 places, for example cash 2500 and
								// stocks 7500 give 2500 / 10000 = 0.25. A zero total gives 0.
								double cashPercent = pfValue.compareTo(BigDecimal.ZERO) == 0 ? 0 : mrValue.getCash().divide(pfValue, 6, BigDecimal.ROUND_HALF_UP).doubleValue();
								DisplayData dd = new DisplayData();
								dd.name = "Cash";
								dd.percentPortfolio = cashPercent;
								dd.lastPrice = mrValue.getCash().doubleValue();
								dd.isCashEntry = true;
								dd.secName = "";
								displayData.add(dd);

								// cashDTO only feeds the pie chart, as its cash slice.
								cashDTO.setCurrentPercent(new BigDecimal(cashPercent));
								cashDTO.setSectorName("Cash");

								for (PortfolioSymbolDTO psDTO : symbols)
								{
									Map<PortfolioSymbolStatsKeys, String> portfolioSymbolStatsMap = SymbolInfoUtil.toPortfolioSymbolStatsMap(psDTO);

									// Symbols with no stats or no entry date are skipped, so they
									// add neither a row, a count nor a chart slice.
									if (portfolioSymbolStatsMap.size() == 0 || portfolioSymbolStatsMap.get(PortfolioSymbolStatsKeys.ENTRY_DATE) == null)
									{
										continue;
									}

									SymbolStats stats = psDTO.getSymbolStats();
									longSymbols.add(psDTO);
									double curPrice = stats.getLastClose();
									double entryPrice = Double.valueOf(portfolioSymbolStatsMap.get(PortfolioSymbolStatsKeys.ENTRY_PRICE));
									// Per-share figures: an entry price of 50 and last close of 55
									// give dollarProfit 5 and perProfit 5 / 50 = 0.1.
									double dollarProfit = curPrice - entryPrice;
									double perProfit = dollarProfit / entryPrice;
									double symbolPercentPortfolio = psDTO.getCurrentPercent().doubleValue();
									Date entryDate = null;
									try
									{
										// A date that does not parse leaves entryDate null.
										entryDate = dateFormat.parse(portfolioSymbolStatsMap.get(PortfolioSymbolStatsKeys.ENTRY_DATE));
									}
									catch (ParseException e)
									{
									}

									dd = new DisplayData();
									dd.symbolId = psDTO.getSymbolId();
									dd.secName = psDTO.getSecurityName();
									dd.dollarProfit = dollarProfit;
									dd.entryDate = entryDate;
									dd.entryPrice = entryPrice;
									dd.lastPrice = stats.getLastClose();
									dd.modelName = psDTO.getModelName();
									dd.percentPortfolio = symbolPercentPortfolio;
									dd.percentProfit = perProfit;
									dd.name = psDTO.getSymbolName();
									dd.isMutualFund = psDTO.getSymbolType().equals(SymbolType.MUTUAL_FUND);
									dd.lastTrade = psDTO.getLastTrade();
									dd.isStale = psDTO.isStale();
									dd.aveLong = stats.getTradeProfileMean();
									dd.aveLongStdDev = stats.getTradeProfileStdDev();
									dd.maxDaysHeld = stats.getMaxDaysHeld();
									dd.currentDaysHeld = stats.getCurrentDuration();
									// Classifies the current holding period against the trade
									// profile mean and standard deviation; the resulting text also
									// picks the Type column colour.
									dd.type = MathUtil.getDurationType(stats.getCurrentDuration(), stats.getTradeProfileMean(), stats.getTradeProfileStdDev());
									dd.sector = psDTO.getSectorName();
									dd.group = psDTO.getGroupName();
									dd.shares = psDTO.getShares();
									dd.erratio = stats.getErRatio();
									displayData.add(dd);
								}
							}

							// One row is the cash entry, so it is not counted. For example, cash
							// plus 3 symbols gives 4 rows and the title "has 3 open positions";
							// exactly 1 uses the singular "position"; an empty list is clamped to
							// 0.
							int numPositions = displayData.size() - 1;

							if (numPositions < 0)
							{
								numPositions = 0;
							}

							String str = numPositions == 1 ? "position" : "positions";
							section.setText(portfolioDto.getName() + " has " + numPositions + " open " + str);
							section.layout();
							// Tells the virtual table how many rows exist; it then asks the
							// content provider for each visible index.
							tableViewer.setItemCount(displayData.size());
							tableViewer.refresh();

							if (chartVisible)
							{
								// The chart is updated through SwingUtilities on the Swing event
								// thread, not the SWT UI thread.
								SwingUtilities.invokeLater(new Runnable()
								{
									@Override
									public void run()
									{
										// Cash is appended last, after the UI task has finished
										// adding the symbol entries.
										longSymbols.add(cashDTO);
										sectorBreakdownPieChart.updateAsPercentHoldings(longSymbols);
									}
								});
							}
						}
					});
				}
			};
			// A new low-priority thread for each portfolio selection.
			loadThread = new Thread(r);
			// A failed load clears the table, so it never shows the previous portfolio's rows under
			// the newly selected one.
			loadThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
			{
				@Override
				public void uncaughtException(Thread thread, Throwable e)
				{
					e.printStackTrace();
					clearViewAsync();
				}
			});
			loadThread.setPriority(Thread.MIN_PRIORITY);
			loadThread.start();
		}
	}

	/**
	 * Lets selected symbol rows be dragged out as ChartTransferType copies carrying each row's
	 * symbol id and name.
	 */
	private void setDragNDrop()
	{
		DragSource source = new DragSource(tableViewer.getControl(), DND.DROP_COPY);
		source.setTransfer(new Transfer[] { new ChartTransfer() });
		source.addDragListener(new DragSourceAdapter()
		{
			public void dragSetData(DragSourceEvent event)
			{
				int index = 0;
				int[] selIndices = null;

				// row 0 is the cash entry, which is not dragged
				if (tableViewer.getTable().getSelectionIndices()[0] == 0)
				{
					selIndices = Arrays.copyOfRange(tableViewer.getTable().getSelectionIndices(), 1, tableViewer.getTable().getSelectionIndices().length);
				}
				else
				{
					selIndices = tableViewer.getTable().getSelectionIndices();
				}

				if (selIndices.length > 0)
				{
					// Sized to the rows left after the cash row is dropped, and filled in
					// selection order through index.
					event.data = new ChartTransferType[selIndices.length];

					for (int selIndex : selIndices)
					{
						DisplayData dd = displayData.get(selIndex);
						ChartTransferType cct = new ChartTransferType();
						cct.id = dd.symbolId;
						cct.name = dd.name;
						cct.isSymbol = true;
						((ChartTransferType[]) event.data)[index++] = cct;
					}
				}
				else
				{
					// Setting doit to false cancels the drag when no symbol row is selected.
					event.doit = false;
				}
			}
		});

	}

	@Override
	public void setFocus()
	{
		tableViewer.getTable().setFocus();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse
	 * .jface.viewers.ISelection)
	 */
	@Override
	public void setSelection(ISelection selection)
	{
		// currentSelection is stored before listeners are notified, so getSelection called from a
		// listener returns the new selection.
		SelectionChangedEvent sce = new SelectionChangedEvent(this, selection);
		// Kept so getSelection returns the most recent table selection until the next portfolio
		// selection clears it.
		currentSelection = selection;

		for (ISelectionChangedListener listener : listeners)
		{
			listener.selectionChanged(sce);
		}
	}

	/**
	 * Applies the current theme to the section and table, sets the themed table font, reloads the
	 * last selected portfolio and re-themes the chart.
	 */
	private void themeChanged()
	{
		Themer.theme(section);
		Themer.theme(tableViewer.getTable());
		tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));
		selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
		sectorBreakdownPieChart.themeChanged();
	}

	/**
	 * One table row. For the cash entry only name, percentPortfolio, lastPrice (the cash amount),
	 * isCashEntry and secName are set; the remaining reference fields stay null.
	 */
	private class DisplayData
	{
		double aveLong;
		double aveLongStdDev;
		long currentDaysHeld;
		double dollarProfit;
		Date entryDate;
		double entryPrice;
		double erratio;
		String group;
		boolean isCashEntry;
		boolean isMutualFund;
		boolean isStale;
		double lastPrice;
		String lastTrade;
		long maxDaysHeld;
		String modelName;
		String name;
		double percentPortfolio;
		double percentProfit;
		String secName;
		String sector;
		long shares;
		long symbolId;
		String type;
	}

	/**
	 * Orders rows by the clicked column, honouring the table's current sort direction.
	 */
	private class TableSorter implements Comparator<DisplayData>
	{
		private int sortColumn = 0;

		@Override
		public int compare(DisplayData o1, DisplayData o2)
		{
			int rc = 0;

			// cash always goes on top
			if (o1.isCashEntry)
			{
				// The cash result is fixed before any direction flip, so cash stays first both
				// ascending and descending.
				rc = -1;
			}
			else if (o2.isCashEntry)
			{
				rc = 1;
			}
			else
			{
				switch (sortColumn)
				{
				case 0:
					// Name, security name, model, sector and group compare case-insensitively;
					// last trade and type compare case-sensitively.
					rc = o1.name.toLowerCase().compareTo(o2.name.toLowerCase());
					break;
				case 1:
					rc = o1.secName.toLowerCase().compareTo(o2.secName.toLowerCase());
					break;
				case 2:
					rc = o1.modelName.toLowerCase().compareTo(o2.modelName.toLowerCase());
					break;
				case 3:
					rc = Long.valueOf(o1.shares).compareTo(Long.valueOf(o2.shares));
					break;
				case 4:
					rc = Double.valueOf(o1.percentPortfolio).compareTo(Double.valueOf(o2.percentPortfolio));
					break;
				case 5:
					rc = o1.entryDate.compareTo(o2.entryDate);
					break;
				case 6:
					rc = Double.valueOf(o1.entryPrice).compareTo(Double.valueOf(o2.entryPrice));
					break;
				case 7:
					rc = o1.lastTrade.compareTo(o2.lastTrade);
					break;
				case 8:
					rc = Double.valueOf(o1.lastPrice).compareTo(Double.valueOf(o2.lastPrice));
					break;
				case 9:
					rc = Double.valueOf(o1.dollarProfit).compareTo(Double.valueOf(o2.dollarProfit));
					break;
				case 10:
					rc = Double.valueOf(o1.percentProfit).compareTo(Double.valueOf(o2.percentProfit));
					break;
				case 11:
					rc = Double.valueOf(o1.aveLong).compareTo(Double.valueOf(o2.aveLong));
					break;
				case 12:
					rc = Double.valueOf(o1.aveLongStdDev).compareTo(Double.valueOf(o2.aveLongStdDev));
					break;
				case 13:
					rc = Long.valueOf(o1.maxDaysHeld).compareTo(Long.valueOf(o2.maxDaysHeld));
					break;
				case 14:
					rc = Long.valueOf(o1.currentDaysHeld).compareTo(Long.valueOf(o2.currentDaysHeld));
					break;
				case 15:
					rc = o1.type.compareTo(o2.type);
					break;
				case 16:
					rc = o1.sector.toLowerCase().compareTo(o2.sector.toLowerCase());
					break;
				case 17:
					rc = o1.group.toLowerCase().compareTo(o2.group.toLowerCase());
					break;
				case 18:
					rc = Double.valueOf(o1.erratio).compareTo(Double.valueOf(o2.erratio));
					break;
				default:
					// A column outside 0 to 18 leaves every pair equal.
					rc = 0;
					break;
				}
				// The direction is read from the table each time, so flipping it in the header
				// listener affects the next sort.
				if (tableViewer.getTable().getSortDirection() == SWT.DOWN)
				{
					rc = -rc;
				}
			}
			return rc;
		}

		public int getSortColumn()
		{
			return sortColumn;
		}

		public void setSortColumn(int sortColumn)
		{
			this.sortColumn = sortColumn;
		}
	}

	/**
	 * Supplies text, icons and text colours for each cell by column index, matching the order of
	 * SYMBOL_HEADERS.
	 */
	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider
	{
		@Override
		public Color getBackground(Object element, int columnIndex)
		{
			// No background colour, so the gradient painted in the EraseItem listener shows
			// through.
			return null;
		}

		@Override
		public Image getColumnImage(Object obj, int index)
		{
			Image retImage = null;
			DisplayData dd = (DisplayData) obj;

			// Column 0 always gets an icon, the cash row included: the mutual fund icon or the
			// plain symbol icon.
			if (index == 0)
			{
				if (dd.isMutualFund)
				{
					retImage = ImageFactory.getInstance().getMutualFundImage();
				}
				else
				{
					retImage = ImageFactory.getInstance().getSymbolImage();
				}
			}
			else if (index == 7)
			{
				if (!dd.isCashEntry)
				{
					if (dd.isStale)
					{
						retImage = ImageFactory.getInstance().getStaleImage();
					}
					else
					{
						retImage = ImageFactory.getInstance().getNonStaleImage();
					}
				}
			}
			else if (index == 8)
			{
				if (!dd.isCashEntry)
				{
					// A profit of exactly 0 counts as down; column 8 follows dollarProfit and
					// column 9 follows percentProfit.
					if (dd.dollarProfit > 0)
					{
						retImage = ImageFactory.getInstance().getUpArrowImage();
					}
					else
					{
						retImage = ImageFactory.getInstance().getDownArrowImage();
					}
				}
			}
			else if (index == 9)
			{
				if (!dd.isCashEntry)
				{
					if (dd.percentProfit > 0)
					{
						retImage = ImageFactory.getInstance().getUpArrowImage();
					}
					else
					{
						retImage = ImageFactory.getInstance().getDownArrowImage();
					}
				}
			}

			return retImage;
		}

		@Override
		public String getColumnText(Object obj, int index)
		{
			String retVal = "";
			DisplayData dd = (DisplayData) obj;

			switch (index)
			{
			case 0:
				retVal = dd.name;
				break;
			case 1:
				retVal = dd.secName;
				break;
			case 2:
				// The cash row only fills the name, security name, percent of portfolio, last
				// trade and last price columns.
				if (!dd.isCashEntry)
					retVal = dd.modelName;
				break;
			case 3:
				if (!dd.isCashEntry)
					retVal = String.valueOf(dd.shares);
				break;
			case 4:
				retVal = ViewFormatter.percentFormatter(dd.percentPortfolio);
				break;
			case 5:
				if (!dd.isCashEntry)
				{
					retVal = ViewFormatter.dateFormatter(dd.entryDate);
				}
				break;
			case 6:
				if (!dd.isCashEntry)
					retVal = ViewFormatter.getRawCurrencyFormat().format(dd.entryPrice);
				break;
			case 7:
				retVal = dd.lastTrade;
				break;
			case 8:
				if (!dd.isCashEntry)
				{
					retVal = ViewFormatter.getRawCurrencyFormat().format(dd.lastPrice);
				}
				else
				{
					// Cash shows its amount through currencyFormatter, while symbol prices use the
					// raw currency format.
					retVal = ViewFormatter.currencyFormatter(dd.lastPrice);
				}
				break;
			case 9:
				if (!dd.isCashEntry)
				{
					retVal = ViewFormatter.getRawCurrencyFormat().format(dd.dollarProfit);
				}
				break;
			case 10:
				if (!dd.isCashEntry)
				{
					retVal = ViewFormatter.percentFormatter(dd.percentProfit);
				}
				break;
			case 11:
				if (!dd.isCashEntry)
				{
					retVal = ViewFormatter.getDoubleFormat().format(dd.aveLong);
				}
				break;
			case 12:
				if (!dd.isCashEntry)
				{
					retVal = ViewFormatter.getDoubleFormat().format(dd.aveLongStdDev);
				}
				break;
			case 13:
				if (!dd.isCashEntry)
				{
					retVal = String.valueOf(dd.maxDaysHeld);
				}
				break;
			case 14:
				if (!dd.isCashEntry)
				{
					retVal = String.valueOf(dd.currentDaysHeld);
				}
				break;
			case 15:
				if (!dd.isCashEntry)
				{
					retVal = dd.type;
				}
				break;
			case 16:
				if (!dd.isCashEntry)
				{
					retVal = dd.sector;
				}
				break;
			case 17:
				if (!dd.isCashEntry)
				{
					retVal = dd.group;
				}
				break;
			case 18:
				if (!dd.isCashEntry)
				{
					retVal = ViewFormatter.getDoubleFormat().format(dd.erratio);
				}
				break;
			}
			return retVal;
		}

		@Override
		public Color getForeground(Object element, int columnIndex)
		{
			Color retCol = null;
			DisplayData dd = (DisplayData) element;

			switch (columnIndex)
			{
			// Last Trade turns the themed stale colour for stale rows; a null return keeps the
			// default colour.
			case 7:
				if (dd.isStale)
				{
					retCol = Themer.getColor("Stale.Symbol.Color");
				}
				break;
			case 8:
				if (!dd.isCashEntry)
				{
					// Columns 8 and 9 are both coloured by dollarProfit, and column 10 by
					// percentProfit, so a symbol's price and profit columns share its gain or loss
					// colour.
					retCol = ViewFormatter.getTextColor(dd.dollarProfit);
				}
				break;
			case 9:
				if (!dd.isCashEntry)
				{
					retCol = ViewFormatter.getTextColor(dd.dollarProfit);
				}
				break;
			case 10:
				if (!dd.isCashEntry)
				{
					retCol = ViewFormatter.getTextColor(dd.percentProfit);
				}
				break;
			case 15:
				if (!dd.isCashEntry)
				{
					// The Type column is coloured from the duration type text set during the load.
					retCol = ViewFormatter.getDurationColor(dd.type);
				}
				break;
			}

			return retCol;
		}
	}
}
