/*
 * Shows per-symbol return statistics for one portfolio in a sortable virtual table inside an
 * Eclipse view. A portfolio selection from the listened providers, or a PORTFOLIO_MODIFIED
 * message, starts a background thread that fetches rows through PortfolioServices. The UI thread
 * then fills symbolReturns and symbolInfos and sets the item count, and the lazy content provider
 * pulls each row from symbolReturns by its index. Header clicks sort symbolReturns in place with
 * TableSorter. Row clicks publish the matching SymbolInfoDTO objects through setSelection, and
 * drags export the selected rows as ChartTransferType entries. Column widths come from the
 * TableStateSaver built in init, which the workbench calls before createPartControl.
 */
package com.privaria.portfolio.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.ModelManager;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.common.messaging.UserMessageListener;
import com.galnoza.gui.ChartTransfer;
import com.galnoza.gui.ChartTransferType;
import com.galnoza.gui.SWTTableToExcel;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolReturnsDTO;
import com.galnoza.services.client.UserMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;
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

public class SymbolReturnsView extends ViewPart implements ISelectionListener, UserMessageListener, IPropertyChangeListener, ISelectionProvider
{
	/**
	 * Orders rows by the column held in sortColumn, using indices 0 to 14 in SYMBOL_HEADERS order.
	 * Text columns compare in lowercase, so "abc" and "ABC" tie, and numeric columns use compareTo
	 * on the stats values. Any other index returns 0, which leaves the list order unchanged
	 * because Collections.sort is stable.
	 */
	private class TableSorter implements Comparator<SymbolReturnsDTO>
	{
		/**
		 * Starts at 0 (Ticker) until a header is clicked.
		 */
		private int sortColumn = 0;

		public int compare(SymbolReturnsDTO o1, SymbolReturnsDTO o2)
		{
			int rc = 0;
			switch (sortColumn)
			{
			case 0:
				rc = o1.getSymbolName().toLowerCase().compareTo(o2.getSymbolName().toLowerCase());
				break;
			case 1:
				rc = o1.getSecurityName().toLowerCase().compareTo(o2.getSecurityName().toLowerCase());
				break;
			case 2:
				rc = o1.getModelName().toLowerCase().compareTo(o2.getModelName().toLowerCase());
				break;
			case 3:
				rc = o1.getStats().getPurchaseSum().compareTo(o2.getStats().getPurchaseSum());
				break;
			case 4:
				rc = o1.getStats().getModelSalesSum().compareTo(o2.getStats().getModelSalesSum());
				break;
			case 5:
				rc = o1.getStats().getReallocSalesSum().compareTo(o2.getStats().getReallocSalesSum());
				break;
			case 6:
				rc = o1.getStats().getNetDollarPL().compareTo(o2.getStats().getNetDollarPL());
				break;
			case 7:
				rc = o1.getStats().getNetPercentPL().compareTo(o2.getStats().getNetPercentPL());
				break;
			case 8:
				// Boxes the int so that compareTo can be used; the same pattern is used for the
				// other int counts.
				rc = Integer.valueOf(o1.getStats().getModelTrades()).compareTo(o2.getStats().getModelTrades());
				break;
			case 9:
				rc = Integer.valueOf(o1.getStats().getReallocTrades()).compareTo(o2.getStats().getReallocTrades());
				break;
			case 10:
				rc = Integer.valueOf(o1.getStats().getWinners()).compareTo(o2.getStats().getWinners());
				break;
			case 11:
				rc = Integer.valueOf(o1.getStats().getLosers()).compareTo(o2.getStats().getLosers());
				break;
			case 12:
				// The winning-trade percentage is a primitive double, so it is boxed the same way.
				rc = Double.valueOf(o1.getStats().getPercentWinningTrades()).compareTo(
				    o2.getStats().getPercentWinningTrades());
				break;
			case 13:
				rc = o1.getStats().getSymbolErRatio().compareTo(o2.getStats().getSymbolErRatio());
				break;
			case 14:
				rc = o1.getStats().getPortfolioErRatio().compareTo(o2.getStats().getPortfolioErRatio());
				break;
			default:
				rc = 0;
				break;
			}

			// The direction is read from the table on every compare, so the header listener must
			// set it before sorting. SWT.DOWN reverses the order; UP or NONE keeps it ascending.
			if (tableViewer.getTable().getSortDirection() == SWT.DOWN)
			{
				rc = -rc;
			}
			return rc;
		}

		/**
		 * @return the sortColumn
		 */
		public int getSortColumn()
		{
			return sortColumn;
		}

		/**
		 * @param sortColumn
		 *            the sortColumn to set
		 */
		public void setSortColumn(int sortColumn)
		{
			this.sortColumn = sortColumn;
		}
	}

	/**
	 * Supplies each column's text, icon and color from a SymbolReturnsDTO row.
	 */
	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider
	{
		public Image getColumnImage(Object element, int columnIndex)
		{
			Image retImage = null;
			// The icon comes from symbolInfos, which is loaded together with the rows. A symbol
			// with no entry gets no icon, and only column 0 ever shows one.
			SymbolInfoDTO si = symbolInfos.get((((SymbolReturnsDTO) element).getSymbolId()));
			if (si != null)
			{
				if (columnIndex == 0)
				{
					if(si.isMutualFund())
					{
						retImage = ImageFactory.getInstance().getMutualFundImage();
					}
					else
					{
						retImage = ImageFactory.getInstance().getSymbolImage();
					}
				}
			}
			return retImage;
		}

		public String getColumnText(Object obj, int index)
		{
			SymbolReturnsDTO n = (SymbolReturnsDTO) obj;
			// An index outside 0 to 14 yields empty text.
			String retVal = "";
			if (index == 0)
			{
				retVal = n.getSymbolName();
			}
			else if (index == 1)
			{
				retVal = n.getSecurityName();
			}
			else if (index == 2)
			{
				retVal = n.getModelName();
			}
			else if (index == 3)
			{
				retVal = ViewFormatter.currencyFormatter(n.getStats().getPurchaseSum());
			}
			else if (index == 4)
			{
				retVal = ViewFormatter.currencyFormatter(n.getStats().getModelSalesSum());
			}
			else if (index == 5)
			{
				retVal = ViewFormatter.currencyFormatter(n.getStats().getReallocSalesSum());
			}
			else if (index == 6)
			{
				retVal = ViewFormatter.currencyFormatter(n.getStats().getNetDollarPL());
			}
			else if (index == 7)
			{
				retVal = ViewFormatter.percentFormatter(n.getStats().getNetPercentPL());
			}
			else if (index == 8)
			{
				retVal = String.valueOf(n.getStats().getModelTrades());
			}
			else if (index == 9)
			{
				retVal = String.valueOf(n.getStats().getReallocTrades());
			}
			else if (index == 10)
			{
				retVal = String.valueOf(n.getStats().getWinners());
			}
			else if (index == 11)
			{
				retVal = String.valueOf(n.getStats().getLosers());
			}
			else if (index == 12)
			{
				retVal = ViewFormatter.percentFormatter(n.getStats().getPercentWinningTrades());
			}
			else if (index == 13)
			{
				// The two ER ratios use the shared double format rather than the currency or
				// percent format.
				retVal = ViewFormatter.getDoubleFormat().format(n.getStats().getSymbolErRatio());
			}
			else if (index == 14)
			{
				retVal = ViewFormatter.getDoubleFormat().format(n.getStats().getPortfolioErRatio());
			}
			return retVal;
		}

		@Override
		public Color getForeground(Object element, int index)
		{
			Color retCol = null;
			SymbolReturnsDTO n = (SymbolReturnsDTO) element;
			// Only the P/L columns 6 and 7 are colored by the sign of their value; null keeps the
			// default color.
			if (index == 6)
			{
				retCol = ViewFormatter.getTextColor(n.getStats().getNetDollarPL().doubleValue());
			}
			else if (index == 7)
			{
				retCol = ViewFormatter.getTextColor(n.getStats().getNetPercentPL().doubleValue());
			}
			return retCol;
		}

		@Override
		public Color getBackground(Object element, int columnIndex)
		{
			// null leaves the background to the table, where GradientTablePainter handles
			// EraseItem.
			return null;
		}
	}

	private TableViewer tableViewer;
	private FormToolkit toolkit;
	private Section section;
	private TableSorter tableSorter;
	private PortfolioInfoDTO portfolioDto;
	/**
	 * Holds the most recent background load. selectionChanged interrupts it, and the next load
	 * joins it.
	 */
	private Thread loadThread;
	private Composite parent;
	/**
	 * Backing list for the virtual table: row i shows symbolReturns.get(i). It is only changed on
	 * the UI thread, and sorting reorders it in place.
	 */
	private List<SymbolReturnsDTO> symbolReturns = new ArrayList<SymbolReturnsDTO>();
	/**
	 * Maps symbol id to SymbolInfoDTO and is rebuilt with each load. It feeds the icons and the
	 * selection published to listeners.
	 */
	private Map<Long, SymbolInfoDTO> symbolInfos = new HashMap<Long, SymbolInfoDTO>();
	private List<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();
	/**
	 * Holds the last selection passed to setSelection. It is reset to null on each portfolio
	 * selection change.
	 */
	private ISelection currentSelection;

	private TableStateSaver tableStateSaver;
	public static final String ID = "PortfolioViews.SymbolReturns";
	private final static String TABLE_DATA_FONT_ID = "SymbolReturnsView.TableDataFont";

	/**
	 * Column widths in SYMBOL_HEADERS order, passed to TableStateSaver. The widths, headers and
	 * types arrays must all keep the same 15 columns in the same order.
	 */
	private final static int[] REPORT_HEADER_WIDTHS =
	{	92,184,93,92,113,104,90,90,88,83,62,56,84,110,112};

	private static final String[] SYMBOL_HEADERS =
	{ "Ticker", "Name", "Trade Sys", "Buy $", "Model Sales $", "Realloc Sales $",
			"Net $ P/L", "Net % P/L", "Mod. Trades", "Rallc. Trades", "Winners", "Losers",
			"% Winners", "ER Ratio Symbol", "ER Ratio Portfolio" };

	/**
	 * Cell type for each column, used by the spreadsheet export.
	 */
	private static final TableCellType[] HEADER_TYPES =
	{ TableCellType.String, TableCellType.String, TableCellType.String, TableCellType.Money,
			TableCellType.Money, TableCellType.Money, TableCellType.Money, TableCellType.Percent,
			TableCellType.Integer, TableCellType.Integer, TableCellType.Integer,
			TableCellType.Integer, TableCellType.Percent, TableCellType.Numeric,
			TableCellType.Numeric };
	/**
	 * Id of the portfolio being loaded or shown. handleMessages compares incoming ids with it.
	 */
	private long currentPortfolioId;

	/**
	 * The constructor.
	 */
	public SymbolReturnsView()
	{
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Posts the clearing to the UI thread, so it can be called from the load thread or from
	 * message handling.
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
				// Clearing the list and removing the items together keeps row indices and list
				// positions in step.
				symbolReturns.clear();
				tableViewer.getTable().removeAll();
				section.setText("");
			}
		});
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent)
	{
		// Kept so the export action can get the shell.
		this.parent = parent;
		toolkit = new FormToolkit(parent.getDisplay());
		section = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);

		// SWT.VIRTUAL with an ILazyContentProvider means rows are created only when needed,
		// through updateElement.
		tableViewer = new TableViewer(section, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION|SWT.VIRTUAL);
		section.setClient(tableViewer.getTable());
		tableViewer.getTable().setLinesVisible(false);
		tableViewer.getTable().setHeaderVisible(true);

		tableSorter = new TableSorter();
		for(int i=0;i<SYMBOL_HEADERS.length;i++)
		{
			TableColumn tc = new TableColumn(tableViewer.getTable(),SWT.NONE);
			// Columns from index 3 on are numeric and are aligned right.
			if(i>2)
			{
				tc.setAlignment(SWT.RIGHT);
			}
			tc.setText(SYMBOL_HEADERS[i]);
			// tableStateSaver already exists here because init runs first.
			tc.setWidth(tableStateSaver.getWidth(i));

			// A final copy of the loop index for the anonymous listener.
			final int index = i;

			tc.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e) {

					// Clicking the current sort column toggles between UP and DOWN, and clicking
					// another column starts at UP. For example, clicking "Buy $" twice sorts it
					// ascending, then descending.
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
					tableSorter.setSortColumn(index);
					tableViewer.getTable().setSortDirection(dir);

					// Sorting the backing list and then refreshing makes the virtual rows fetch
					// their data again in the new order.
					Collections.sort(symbolReturns, tableSorter);
					tableViewer.refresh();
				}
			});
		}

		// Listens for portfolio selections from every provider id that ListenerUtil lists.
		for (String providerId : ListenerUtil.selectionProviders())
		{
			getViewSite().getPage().addSelectionListener(providerId, this);
		}
		
		// Loads a portfolio that was selected before this view opened. The providers are set
		// further down, which still works because the load's table update is queued with asyncExec
		// and runs after this method returns.
		if(ListenerUtil.getInstance().isInited())
		{
			selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
		}
		PlatformUI.getWorkbench().getHelpSystem().setHelp(section, "org.eclipse.helprcp.message");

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
				// The index from the virtual table maps directly into symbolReturns.
				tableViewer.replace(symbolReturns.get(index), index);
			}
		});
		tableViewer.getTable().addListener(SWT.EraseItem, new GradientTablePainter(tableViewer.getTable()));
		tableViewer.getTable().addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				super.widgetSelected(e);
				
				List<SymbolInfoDTO> selectedList = new ArrayList<SymbolInfoDTO>();
				// The published selection holds SymbolInfoDTO objects rather than row DTOs, one
				// for each selected row, in selection-index order.
				for(int selectedIndex : tableViewer.getTable().getSelectionIndices())
				{
					SymbolReturnsDTO dto = symbolReturns.get(selectedIndex);
					selectedList.add(symbolInfos.get(dto.getSymbolId()));
				}
				StructuredSelection ss = new StructuredSelection(selectedList);
				setSelection(ss);
			}
		});

		//set up the link to export
		IActionBars actionBars = getViewSite().getActionBars();
		Action linkAction = new Action(null, Action.AS_PUSH_BUTTON)
		{
			@Override
			public void run()
			{
				// Exports the table as displayed to symbolreturns.xlsx, typing each column with
				// HEADER_TYPES.
				SWTTableToExcel ste = new SWTTableToExcel();
				ste.ToExcel(parent.getShell(), tableViewer.getTable(), "symbolreturns.xlsx", HEADER_TYPES);
			}
		};
		linkAction.setToolTipText("Table To Spreadsheet");
		linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getExcelImage()));
		actionBars.getToolBarManager().add(linkAction);

		// Receives portfolio messages through handleMessages; dispose removes the listener.
		UserMessageDispatcher.getInstance().addListener(this);
		
		// Applies the theme once now; later theme changes arrive through propertyChange.
		themeChanged();
		
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
		
		Themer.fixTableForOS(tableViewer.getTable());
		
		// Registering the context menu with the site lets menu contributions add items to it.
		MenuManager menuManager = new MenuManager();
		Menu menu = menuManager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuManager, tableViewer);
		
		setDragNDrop();
		
		// The view publishes its own SymbolInfoDTO selection instead of the viewer's row
		// selection.
		getSite().setSelectionProvider(this);
	}

	@Override
	public void dispose()
	{
		// Removes each listener that createPartControl added.
		UserMessageDispatcher.getInstance().removeListener(this);

		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
		
		for (String providerId : ListenerUtil.selectionProviders())
		{
			getViewSite().getPage().removeSelectionListener(providerId, this);
		}

		toolkit.dispose();
		symbolInfos.clear();
		super.dispose();
	}

	@Override
	public ISelection getSelection()
	{
		return currentSelection;
	}

	@Override
	public void handleMessages(List<UserMessage> messages)
	{
		// The message text is expected to be a numeric portfolio id; Long.valueOf throws
		// NumberFormatException otherwise.
		for (UserMessage message : messages)
		{
			if (message.getMessageType().equals(MessageType.PORTFOLIO_MODIFIED))
			{
				long id = Long.valueOf(message.getMessage());
				if(id == currentPortfolioId)
				{
					// Reloads the portfolio ListenerUtil last saw selected, not portfolioDto.
					selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
				}
			}
			else if(message.getMessageType().equals(MessageType.PORTFOLIO_REMOVED))
			{
				long id = Long.valueOf(message.getMessage());
				if(id == currentPortfolioId)
				{
					clearViewAsync();
				}
			}
		}
	}

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException
	{
		super.init(site, memento);
		// Created here because createPartControl reads column widths from it. The memento can be
		// null for a newly opened view.
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// Reacts only to this view's table font or to the theme keys Themer treats as common.
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty()))
		{
			themeChanged();
		}
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		listeners.remove(listener);
	}

	@Override
	public void saveState(IMemento memento)
	{
		super.saveState(memento);
		// Column state is written under a "state" child of the memento.
		IMemento stateMemento = memento.createChild("state");
		tableStateSaver.saveState(stateMemento, tableViewer.getTable());
	}

	/**
	 * Selection changed query portfolio objects and create table
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection)
	{
		// Cleared on every call, including a null selection, so getSelection returns null until a
		// row is clicked again; listeners are not notified.
		currentSelection = null;
		
		if (selection == null)
		{
			return;
		}

		// Only one load runs at a time. The new load thread waits until the older thread ends, and that
		// thread drops its result if it sees the interrupt after the service call.
		final Thread previousThread = loadThread;
		if (previousThread != null && previousThread.isAlive())
		{
			previousThread.interrupt();
		}

		// The providers must send a StructuredSelection; any other ISelection type throws
		// ClassCastException here.
		StructuredSelection ss = (StructuredSelection) selection;
		final List<PortfolioInfoDTO> inObjects = new ArrayList<PortfolioInfoDTO>();

		for (Object o : ss.toArray())
		{
			if (o instanceof PortfolioInfoDTO)
			{
				inObjects.add((PortfolioInfoDTO) o);
				// Only the first PortfolioInfoDTO is used. If there is none, no load starts, and
				// the interrupted older thread drops its result.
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
					// A failure clears the table, so it never shows the previous portfolio's rows
					// under the newly selected one.
					try
					{
						if (previousThread != null)
						{
							// Blocks until the older load ends. If this thread is interrupted
							// while waiting, the InterruptedException reaches the catch block and
							// the view is cleared.
							previousThread.join();
						}
						portfolioDto = inObjects.get(0);
						// Set before the fetch so that messages for this portfolio already match
						// during the load.
						currentPortfolioId = portfolioDto.getId();
						PortfolioServices ps = ServicesUtil.getPortfolioServices();
						List<SymbolReturnsDTO> newReturns = ps.getSymbolReturns(portfolioDto
								.getId());

						// Thread.interrupted also clears the flag. A newer selection interrupted
						// this load, so the newer load's rows win.
						if (Thread.interrupted())
						{
							return;
						}

						Display.getDefault().asyncExec(new Runnable()
						{
							@Override
							public void run()
							{
								final List<Long> ids;
								final List<String> modelNames;

								// The view may have been closed while the service call ran.
								if (tableViewer.getTable().isDisposed())
								{
									return;
								}

								ids = new ArrayList<Long>();
								modelNames = new ArrayList<String>();

								symbolReturns.clear();
								symbolReturns.addAll(newReturns);

								for (SymbolReturnsDTO dto : symbolReturns)
								{
									ids.add(dto.getSymbolId());
									modelNames.add(dto.getModelName());
								}

								symbolInfos.clear();
								// Looks up the symbol info for all rows in one call, made on the
								// UI thread.
								List<SymbolInfoDTO> infos = ModelManager.getInstance().getSymbolInfosFromIds(
										ids, modelNames, true, false);
								for (SymbolInfoDTO dto : infos)
								{
									symbolInfos.put(dto.getId(), dto);
								}
								tableViewer.getTable().removeAll();

								// With the lazy provider, only the count is set, and rows fill in
								// as they become visible.
								tableViewer.setItemCount(symbolReturns.size());
								tableViewer.refresh();
								// Sets the header indicator to Ticker ascending. symbolReturns is
								// not sorted here, so rows keep the order the service returned.
								tableViewer.getTable().setSortDirection(SWT.UP);
								tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(0));
								
								section.setText(inObjects.get(0).getName()
										+ " Portfolio Symbol Returns");

								section.layout();
							}
						});
					}
					catch (Exception e)
					{
						// Any exception from the join, the service or the queueing clears the
						// table.
						clearViewAsync();
					}
				}
			};
			loadThread = new Thread(r);
			// Low priority lets the fetch yield to the UI thread.
			loadThread.setPriority(Thread.MIN_PRIORITY);
			loadThread.start();
		}
	}

	/**
	 * Lets selected rows be dragged as chart entries marked as symbols. An empty selection sets
	 * doit to false, which cancels the drag.
	 */
	private void setDragNDrop()
	{
		DragSource source = new DragSource(tableViewer.getControl(), DND.DROP_COPY);
		source.setTransfer(new Transfer[]{new ChartTransfer()});
		source.addDragListener(new DragSourceAdapter()
		{
			@Override
			public void dragSetData(DragSourceEvent event) 
			{
				List<ChartTransferType> chartList = new ArrayList<ChartTransferType>();
				for(int selectedIndex : tableViewer.getTable().getSelectionIndices())
				{
					SymbolReturnsDTO dto = symbolReturns.get(selectedIndex);
					ChartTransferType cct = new ChartTransferType();
					cct.id = dto.getSymbolId();
					cct.name = dto.getSymbolName();
					cct.isSymbol = true;
					chartList.add(cct);
				}
				if(chartList.size()>0)
				{
					event.data = chartList.toArray(new ChartTransferType[]{});
				}
				else
				{
					event.doit = false;
				}
			}
		});
	}
	
	/**
	 * Passing the focus request to the table control.
	 */
	public void setFocus()
	{
		tableViewer.getTable().setFocus();
	}

	@Override
	public void setSelection(ISelection selection)
	{
		SelectionChangedEvent sce = new SelectionChangedEvent(this, selection);
		// currentSelection is stored before listeners are told, so a listener that calls
		// getSelection during the event gets the new selection.
		currentSelection = selection;
		// Listeners are notified on the calling thread, in the order they registered.
		for (ISelectionChangedListener listener : listeners)
		{
			listener.selectionChanged(sce);
		}
	}

	/**
	 * Reapplies the theme colors and the table font, then refreshes so the visible rows redraw
	 * with them.
	 */
	private void themeChanged()
	{
		Themer.theme(section);
		Themer.theme(tableViewer.getTable());
		tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));
		tableViewer.refresh();
	}
}
