/*
 * Shows the orders of one portfolio in a virtual, sortable table and republishes the selected rows
 * as a selection of symbols. A workbench selection carrying a PortfolioInfoDTO starts a background
 * thread that fetches the orders from PortfolioServices. The thread then posts them to the UI
 * thread, which refills the shared orders list and sets the table's item count. The lazy content
 * provider, the column sorter, the row selection handler and the drag source all read orders by
 * table row index, so that list and the table rows must stay in step. The workbench calls init
 * before createPartControl, which needs the column widths built there; user messages about the
 * shown portfolio trigger a reload or a clear.
 */
package com.privaria.portfolio.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.TableColumnWidthSaver;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.common.messaging.UserMessageListener;
import com.galnoza.gui.ChartTransfer;
import com.galnoza.gui.ChartTransferType;
import com.galnoza.gui.SWTTableToExcel;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioOrderDTO;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolType;
import com.galnoza.services.client.UserMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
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
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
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

/**
 * Portfolio Orders View displays a table of the orders of a portfolio.
 */
public class PortfolioOrdersView extends ViewPart implements ISelectionListener, UserMessageListener,
        IPropertyChangeListener, ISelectionProvider {

	/**
	 * Orders two rows by the column last clicked. The direction is read from the table's own sort
	 * indicator rather than stored here; header clicks sort orders in place with this comparator
	 * and then refresh the virtual table.
	 */
	private class TableSorter implements Comparator<PortfolioOrderDTO>
	{
		/**
		 * Index into SYMBOL_HEADERS; it stays 0 (Execute Date) until a header is clicked.
		 */
		private int sortColumn = 0;
		
		public int compare(PortfolioOrderDTO o1,
				PortfolioOrderDTO o2) {
			
			int rc = 0;
			
			switch(sortColumn)
			{
				case 0:
				{
					// Both date strings are parsed by ViewFormatter.toDate before comparing, so
					// rows sort by the parsed dates rather than by the text of the date.
					rc = ViewFormatter.toDate(o1.getDate()).compareTo(ViewFormatter.toDate(o2.getDate()));
					break;
				}
				case 1:
				{
					// Text columns compare lowercased, so letter case does not affect the order.
					rc = o1.getSymbolName().toLowerCase().compareTo(o2.getSymbolName().toLowerCase());
					break;
				}
				case 2:
				{
					rc = o1.getSymbolSecurityName().toLowerCase().compareTo(o2.getSymbolSecurityName().toLowerCase());
					break;
				}
				case 3:
				{
					rc = o1.getSymbolModel().toLowerCase().compareTo(o2.getSymbolModel().toLowerCase());
					break;
				}
				case 4:
				{
					rc = o1.getOrderType().toLowerCase().compareTo(o2.getOrderType().toLowerCase());
					break;
				}
				case 5:
				{
					// Shares are boxed so Long.compareTo gives the sign without any subtraction.
					rc = Long.valueOf(o1.getShares()).compareTo(Long.valueOf(o2.getShares()));
					break;
				}
				case 6:
				{
					rc = o1.getCurrentPercent().compareTo(o2.getCurrentPercent());
					break;
				}
				case 7:
				{
					rc = o1.getProjectedPercent().compareTo(o2.getProjectedPercent());
					break;
				}
				case 8:
				{
					rc = o1.getPercentRedux().compareTo(o2.getPercentRedux());
					break;
				}
				case 9:
				{
					rc = o1.getPercentIncrease().compareTo(o2.getPercentIncrease());
					break;
				}
				default:
				{
					rc = 0;
					break;
				}
			}
			
			// Descending flips the sign: shares of 10 against 20 give -1, and with SWT.DOWN that
			// becomes 1, which puts the 20-share row first.
			if(tableViewer.getTable().getSortDirection() == SWT.DOWN)
			{
				rc = -rc;
			}
			
			return rc;
		}

		public int getSortColumn() {
			return sortColumn;
		}

		public void setSortColumn(int sortColumn) {
			this.sortColumn = sortColumn;
		}
	}
	
	/**
	 * Supplies the icon and text of each cell; the column indexes match SYMBOL_HEADERS.
	 */
	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object obj, int index) {
			Image retImage = null;

			PortfolioOrderDTO dsmd = (PortfolioOrderDTO) obj;
			// Only the first column carries an icon, chosen by whether the symbol is a mutual
			// fund.
			if (index == 0) {

				if (((PortfolioOrderDTO) dsmd).getSymbolType().equals(SymbolType.MUTUAL_FUND)) {
					retImage = ImageFactory.getInstance().getMutualFundImage();
				} else {
					retImage = ImageFactory.getInstance().getSymbolImage();
				}
			}

			return retImage;
		}

		public String getColumnText(Object obj, int index) {

			String retVal = "";

			PortfolioOrderDTO po = (PortfolioOrderDTO) obj;

			if (index == 0) {
				retVal = po.getDate();

			} else if (index == 1) {
				retVal = po.getSymbolName();

			} else if (index == 2) {
				retVal = po.getSymbolSecurityName();
			} else if (index == 3) {
				retVal = po.getSymbolModel();
			}
			else if (index == 4) {
				retVal = po.getOrderType();
			} else if (index == 5) {
				retVal = String.valueOf(po.getShares());
			} else if (index == 6) {
				retVal = ViewFormatter.percentFormatter(po.getCurrentPercent());
			} else if (index == 7) {
				retVal = ViewFormatter.percentFormatter(po.getProjectedPercent());
			} else if (index == 8) {
				// compareTo ignores scale, so a value such as 0.00 counts as zero and shows n/a,
				// where equals would have treated it as non-zero.
				BigDecimal zero = new BigDecimal("0");
				retVal = "n/a";
				if (po.getPercentRedux().compareTo(zero) != 0) {
					retVal = ViewFormatter.percentFormatter(po.getPercentRedux());
				}
			} else if (index == 9) {
				// Same zero rule as the % Redux column.
				BigDecimal zero = new BigDecimal("0");
				retVal = "n/a";
				if (po.getPercentIncrease().compareTo(zero) != 0) {
					retVal = ViewFormatter.percentFormatter(po.getPercentIncrease());
				}
			}

			return retVal;
		}
	}

	// Cell types of the spreadsheet export columns
	private static final TableCellType[] HEADER_TYPES = { TableCellType.Date, TableCellType.String, TableCellType.String, TableCellType.String,
			TableCellType.String, TableCellType.Integer, TableCellType.Percent, TableCellType.Percent, TableCellType.Percent, TableCellType.Percent };

	public static final String ID = "com.privaria.portfolio.view.PortfolioOrdersView";
	
	/**
	 * Default column widths handed to TableStateSaver in init, one per entry of SYMBOL_HEADERS in
	 * the same order.
	 */
	private static final int[] REPORT_HEADER_WIDTHS = {110, 70, 98, 92, 71, 85, 95, 70, 75, 80
	};

	private static final String[] SYMBOL_HEADERS = { "Execute Date", "Ticker", "Name", "Trade Sys", "Order Type", "Shares", "Current %",
			"Projected %", "% Redux", "% Increase" };

	/**
	 * Theme font key used for the table rows; propertyChange restyles the table when this key
	 * changes.
	 */
	private static final String TABLE_DATA_FONT_ID = "PortfolioOrdersView.TableDataFont";

	/**
	 * Id of the portfolio whose load last started. It is written on the load thread and compared
	 * with message ids in handleMessages.
	 */
	private long currentPortfolioId;

	/**
	 * Last selection published by setSelection; reset to null whenever a new portfolio selection
	 * arrives.
	 */
	private ISelection currentSelection;

	private List<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();

	/**
	 * Most recently started load; selectionChanged interrupts it, and the next load joins it.
	 */
	private Thread loadThread;

	/**
	 * Backing list of the virtual table: row i of the table shows orders.get(i). It is changed
	 * only in code that runs on the UI thread.
	 */
	private List<PortfolioOrderDTO> orders = new ArrayList<PortfolioOrderDTO>();

	private Composite parent;

	private Section section;

	private TableSorter tableSorter;

	private TableStateSaver tableStateSaver;

	private TableViewer tableViewer;

	private FormToolkit toolkit;

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	/**
	 * Clears the view.
	 */
	private void clearViewAsync() {
		// Posted to the UI thread because a load thread's uncaught-exception handler also calls
		// this.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// A failed load can end after the view is closed.
				if (tableViewer.getTable().isDisposed()) {
					return;
				}
				orders.clear();
				tableViewer.getTable().removeAll();
				section.setText("");
			}
		});
	}

	/**
	 * createPartControl
	 * 
	 * @see ViewPart.createPartControl
	 */
	public void createPartControl(Composite parent) {

		// Kept for the export action, which needs the shell.
		this.parent = parent;

		toolkit = new FormToolkit(parent.getDisplay());

		section = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);

		section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// SWT.VIRTUAL makes the table ask the content provider for each row only when that row is
		// needed.
		tableViewer = new TableViewer(section, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
		section.setClient(tableViewer.getTable());

		tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		tableViewer.getTable().setLinesVisible(false);
		tableViewer.getTable().setHeaderVisible(true);

		tableSorter = new TableSorter();
		
		for (int i = 0; i < SYMBOL_HEADERS.length; i++) {
			TableColumn tc = new TableColumn(tableViewer.getTable(), SWT.NONE);
			// Columns 5 to 9 hold numbers and are right-aligned.
			if(i > 4)
			{
				tc.setAlignment(SWT.RIGHT);
			}
			tc.setText(SYMBOL_HEADERS[i]);
			// tableStateSaver is created in init, which the workbench calls before
			// createPartControl.
			tc.setWidth(tableStateSaver.getWidth(i));
			
			// Copied to a final local so each listener captures its own column's index.
			final int index = i;
			tc.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					int dir = tableViewer.getTable().getSortDirection();
					if (tableViewer.getTable().getSortColumn() == tc) {
						// Clicking the current sort column toggles the direction; clicking another
						// column starts ascending.
						dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
					} else {
						dir = SWT.UP;
						tableViewer.getTable().setSortColumn(tc);
					}
					tableSorter.setSortColumn(index);
					tableViewer.getTable().setSortDirection(dir);
			        // Sorting the backing list and refreshing is enough, since the virtual table
			        // re-reads its rows by index.
			        Collections.sort(orders, tableSorter);
			        tableViewer.refresh();
				}
			});
		}

		// Listen to the selections of the known selection providers.
		for (String providerName : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().addSelectionListener(providerName, this);
		}
		// If a portfolio was already selected before this view opened, it is loaded right away.
		if (ListenerUtil.getInstance().isInited()) {
			selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
		}

		tableViewer.getTable().addListener(SWT.EraseItem, new GradientTablePainter(tableViewer.getTable()));

		// Publish the selected rows as a selection of symbols.
		tableViewer.getTable().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);

				List<SymbolInfoDTO> selectedList = new ArrayList<SymbolInfoDTO>();

				// Selection indices are also indexes into orders, because row i is filled from
				// orders.get(i).
				for (int selectedRow : tableViewer.getTable().getSelectionIndices()) {
					PortfolioOrderDTO po = orders.get(selectedRow);
					SymbolInfoDTO si = new SymbolInfoDTO();

					si.setId(po.getSymbolId());
					si.setSymbolName(po.getSymbolName());
					si.setModelName(po.getSymbolModel());
					si.setSecurityName(po.getSymbolSecurityName());
					si.setMutualFund(po.getSymbolType().equals(SymbolType.MUTUAL_FUND));

					selectedList.add(si);
				}

				StructuredSelection ss = new StructuredSelection(selectedList);
				setSelection(ss);
			}
		});

		ViewLabelProvider vlp = new ViewLabelProvider();
		tableViewer.setLabelProvider(vlp);
		tableViewer.setContentProvider(new ILazyContentProvider() {

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			public void updateElement(final int index) {
				// Called for each row the table needs; index stays below the item count set from
				// orders.size().
				tableViewer.replace(orders.get(index), index);
			}
		});

		// Add export to excel button
		IActionBars actionBars = getViewSite().getActionBars();
		Action linkAction = new Action(null, Action.AS_PUSH_BUTTON) {
			public void run() {
				SWTTableToExcel tableToExcel = new SWTTableToExcel();
				// HEADER_TYPES gives the cell type of each exported column; orders.xlsx is the
				// file name passed with them.
				tableToExcel.ToExcel(parent.getShell(), tableViewer.getTable(), "orders.xlsx", HEADER_TYPES);
			}
		};

		linkAction.setToolTipText("Table To Spreadsheet");
		linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getExcelImage()));

		actionBars.getToolBarManager().add(linkAction);

		UserMessageDispatcher.getInstance().addListener(this);

		Themer.fixTableForOS(tableViewer.getTable());
				
		// Applies the current theme once at startup; later changes arrive through propertyChange.
		themeChanged();

		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);

		// Create menu
		MenuManager menuManager = new MenuManager();
		Menu menu = menuManager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuManager, tableViewer);
		
		setDragNDrop();
		
		getSite().setSelectionProvider(this);
	}

	/**
	 * Dispose of resources when the View is closed
	 */
	@Override
	public void dispose() {

		// Each registration made in createPartControl is undone here, so the dispatcher, theme
		// manager and page stop calling into this view.
		UserMessageDispatcher.getInstance().removeListener(this);
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);

		for (String providerName : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().removeSelectionListener(providerName, this);
		}

		toolkit.dispose();

		super.dispose();
	}

	@Override
	public ISelection getSelection() {
		return currentSelection;
	}

	@Override
	public void handleMessages(List<UserMessage> messages) {

		for (UserMessage message : messages) {

			if (message.getMessageType().equals(MessageType.PORTFOLIO_MODIFIED)) {
				// The message text is parsed as the portfolio id.
				long id = Long.valueOf(message.getMessage());
				if (id == this.currentPortfolioId) {
					// Reloads through the last portfolio selection kept by ListenerUtil, not
					// through data in the message.
					selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
				}
			} else if (message.getMessageType().equals(MessageType.PORTFOLIO_REMOVED)) {
				long id = Long.valueOf(message.getMessage());
				if (id == this.currentPortfolioId) {
					// Removal of the shown portfolio empties the table and the section title.
					clearViewAsync();
				}
			}
		}
	}

	/**
	 * init
	 * 
	 * @see IViewPart.init
	 */
	public void init(IViewSite site, IMemento memento) throws PartInitException {

		super.init(site, memento);

		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
	}

	// ----------------------------------------------------------
	// Methods from IPropertyChangeListener

	public void propertyChange(PropertyChangeEvent event) {
		// Other theme properties are ignored.
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty())) {
			themeChanged();
		}
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	/**
	 * saveState
	 * 
	 * @see IViewPart.saveState
	 */
	public void saveState(IMemento memento) {

		super.saveState(memento);

		// Column widths are written under a child memento named state.
		IMemento stateMemento = memento.createChild("state");
		tableStateSaver.saveState(stateMemento, tableViewer.getTable());
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {

		// An earlier published symbol selection no longer applies once a new portfolio selection
		// arrives.
		currentSelection = null;
		
		// A null selection starts no load and leaves the table as it is.
		if (selection == null) {
			return;
		}

		// Only one load runs at a time. The previous load is interrupted and awaited on the new
		// load's thread so it cannot overwrite the newer result.
		final Thread previousThread = loadThread;
		// Interrupting wakes the previous thread if it is still joining its own predecessor.
		// Otherwise it sets the flag that thread checks after its service call.
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}

		StructuredSelection ss = (StructuredSelection) selection;
		final List<PortfolioInfoDTO> inObjects = new ArrayList<PortfolioInfoDTO>();

		// Only the first PortfolioInfoDTO in the selection is loaded; other elements are ignored.
		for (Object o : ss.toArray()) {
			if (o instanceof PortfolioInfoDTO) {
				inObjects.add((PortfolioInfoDTO) o);
				break;
			}
		}

		if (inObjects.size() > 0) {
			Runnable loadRunnable = new Runnable() {

				@Override
				public void run() {
					if (previousThread != null) {
						try {
							// Waiting here keeps UI updates in start order: the older thread
							// either drops its result or has queued it before this one can.
							previousThread.join();
						} catch (InterruptedException e1) {
							return;
						}
					}
					PortfolioInfoDTO portfolioDto = inObjects.get(0);
					currentPortfolioId = portfolioDto.getId();

					PortfolioServices ps = ServicesUtil.getPortfolioServices();

					// Blocking service call, made off the UI thread.
					final List<PortfolioOrderDTO> newOrders = ps.getPortfolioOrders(portfolioDto.getId());

					// Thread.interrupted reads and clears the flag, so a load superseded during
					// the fetch discards its orders.
					if (Thread.interrupted()) {
						return;
					}

					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							// The view may have been closed while the service call ran.
							if (tableViewer.getTable().isDisposed()) {
								return;
							}

							orders.clear();
							orders.addAll(newOrders);

							tableViewer.getTable().removeAll();
							// Each load resets the header indicator to Execute Date ascending.
							tableViewer.getTable().setSortDirection(SWT.UP);
							tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(0));
							
							int numPositions = orders.size();

							if (numPositions < 0) {
								numPositions = 0;
							}

							String str = numPositions == 1 ? "order" : "orders";
							section.setText(portfolioDto.getName() + " has " + numPositions + " " + str);
							section.layout();

							// The item count tells the virtual table how many rows it may request
							// through updateElement.
							tableViewer.setItemCount(orders.size());
							tableViewer.refresh();
						}
					});
				}
			};

			loadThread = new Thread(loadRunnable);
			// A failed load clears the table, so it never shows the previous portfolio's rows under
			// the newly selected one.
			loadThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread thread, Throwable e) {
					e.printStackTrace();
					clearViewAsync();
				}
			});
			loadThread.setPriority(Thread.MIN_PRIORITY);
			loadThread.start();
		}
	}
	
    /**
     * Lets the selected rows be dragged with ChartTransfer, one ChartTransferType per row carrying
     * the symbol id and name, marked as a symbol. Rows map to orders by selection index. An empty
     * selection cancels the drag by setting doit to false.
     */
    private void setDragNDrop()
    {
		// Setup drag'n'drop
		DragSource source = new DragSource(tableViewer.getControl(), DND.DROP_COPY);
		source.setTransfer(new Transfer[] {new ChartTransfer()});
		source.addDragListener(new DragSourceAdapter() 
		{
			@Override
			public void dragSetData(DragSourceEvent event) 
			{
				ArrayList<ChartTransferType> chartList = new ArrayList<ChartTransferType>();
				
				for (int selectedRow : tableViewer.getTable().getSelectionIndices()) 
				{
					PortfolioOrderDTO dto = orders.get(selectedRow);
					
					ChartTransferType cct = new ChartTransferType();
					cct.id = dto.getSymbolId();
					cct.name = dto.getSymbolName();
					cct.isSymbol = true;
					
					chartList.add(cct);
				}

				if(chartList.size() > 0)
				{
					event.data = chartList.toArray(new ChartTransferType[] {});
				}
				else
				{
					event.doit = false;
				}
			}
		});
    }

	/**
	 * Focus is assigned to the orders table.
	 * 
	 * @see ViewPart.setFocus
	 */
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}

	@Override
	public void setSelection(ISelection selection) {

		// notify all other listeners
		SelectionChangedEvent sce = new SelectionChangedEvent(this, selection);

		// currentSelection is updated before listeners are notified, so getSelection called from a
		// listener returns the new selection.
		currentSelection = selection;
		for (ISelectionChangedListener listener : listeners) {
			listener.selectionChanged(sce);
		}
	}

	/**
	 * Restyles the section and table from the current theme, then sets the row font. The
	 * TableColumnWidthSaver is built before setFont and restoreWidths runs after it, so the
	 * columns return to the widths they had before the font change.
	 */
	private void themeChanged() {
		Themer.theme(section);
		Themer.theme(tableViewer.getTable());

		TableColumnWidthSaver tcws = new TableColumnWidthSaver(tableViewer.getTable());
		tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));
		tcws.restoreWidths();
	}
}
