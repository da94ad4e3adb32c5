/*
 * Shows one portfolio's trade log in a sortable virtual table inside an Eclipse view, with an
 * extra row for each day that has a nonzero management fee. A portfolio selection from the
 * workbench starts a background thread. That thread gathers the fee rows and trade orders,
 * computes each row's total and posts the rows to the UI thread. There they replace tableData, are
 * sorted newest first and are counted in the section title. Header clicks re-sort tableData in
 * place with the shared TableSorter, and the lazy content provider and label provider read rows
 * from it by index. Selecting or dragging rows publishes their symbols and skips fee rows, while
 * messages about the shown portfolio reload or clear the view.
 */
package com.privaria.portfolio.view;

import com.privaria.common.Constants;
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
import com.galnoza.services.client.PortfolioDataDTO;
import com.galnoza.services.client.PortfolioDayValue;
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
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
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

public class PortfolioTradeLogView extends ViewPart implements ISelectionListener,
        UserMessageListener, IPropertyChangeListener, ISelectionProvider {

	/**
	 * Orders rows by the column in sortColumn, then negates the result when the table's sort
	 * direction is SWT.DOWN, so one comparator serves both directions.
	 */
	private class TableSorter implements Comparator<DisplayData> {

		/**
		 * Index into SYMBOL_HEADERS, set by header clicks and reset to 0 after each load.
		 */
		private int sortColumn = 0;

		@Override
		public int compare(DisplayData o1, DisplayData o2) {
			int rc = 0;
			// Column 8, the ticket charge, has no case and falls to default, so every pair
			// compares equal and the stable Collections.sort keeps the current order.
			switch (sortColumn) {
			case 0:
				// Rows on the same date are ordered by ticker in reverse: for "AAA" and "BBB" on
				// one day, "BBB".compareTo("AAA") is positive, so "AAA" sorts after "BBB" before
				// any direction flip.
				if (o1.date.compareTo(o2.date) == 0) {
					if (o1.order == null || o2.order == null) {
						rc = -1;
					}
					else {
						rc = o2.order.getSymbolName().compareTo(o1.order.getSymbolName());
					}
				}
				else {
					rc = o1.date.compareTo(o2.date);
				}
				break;
			case 1:
				rc = o1.order.getSymbolName().compareTo(o2.order.getSymbolName());
				break;
			case 2:
				// Both names are lowered first, so security names compare without regard to case.
				rc = o1.order.getSymbolSecurityName().toLowerCase()
						.compareTo(o2.order.getSymbolSecurityName().toLowerCase());
				break;
			case 3:
				rc = o1.order.getSymbolModel().compareTo(o2.order.getSymbolModel());
				break;
			case 4:
				rc = o1.order.getOrderType().compareTo(o2.order.getOrderType());
				break;
			case 5:
				rc = Long.valueOf(o1.order.getShares()).compareTo(
						Long.valueOf(o2.order.getShares()));
				break;
			case 6:
				rc = o1.order.getProjectedPrice().compareTo(o2.order.getProjectedPrice());
				break;
			case 7:
				rc = o1.order.getFilledPrice().compareTo(o2.order.getFilledPrice());
				break;
			case 9:
				rc = o1.total.compareTo(o2.total);
				break;
			default:
				rc = 0;
				break;
			}

			// The direction is read from the table widget, so callers must set it before sorting,
			// as the header listener does.
			if (tableViewer.getTable().getSortDirection() == SWT.DOWN) {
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
	 * One table row, either a trade order or one day's management fee; fee rows carry a
	 * placeholder order whose symbol fields are empty strings.
	 */
	private class DisplayData {
		public Date date;
		public PortfolioOrderDTO order;
		/**
		 * For orders, the filled price times shares plus or minus the trade cost; for fee rows,
		 * the fee amount.
		 */
		public BigDecimal total;
		public boolean isMgmtFee = false;
		public BigDecimal mgmtFees;
	}

	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider {

		/**
		 * Only column 0 of order rows gets an icon, chosen by whether the symbol is a mutual fund.
		 */
		public Image getColumnImage(Object obj, int index) {
			Image retImage = null;
			DisplayData po = (DisplayData) obj;
			if (index == 0 && !po.isMgmtFee) {
				if (po.order.getSymbolType().equals(SymbolType.MUTUAL_FUND)) {
					retImage = ImageFactory.getInstance().getMutualFundImage();
				}
				else {
					retImage = ImageFactory.getInstance().getSymbolImage();
				}
			}
			return retImage;
		}

		public String getColumnText(Object obj, int index) {
			String retVal = "";
			DisplayData po = (DisplayData) obj;
			// Order rows show the order's own date string in column 0, while fee rows format their
			// Date value.
			if (!po.isMgmtFee) {
				if (index == 0) {
					retVal = po.order.getDate();
				}
				else if (index == 1) {
					retVal = po.order.getSymbolName();
				}
				else if (index == 2) {
					retVal = po.order.getSymbolSecurityName();
				}
				else if (index == 3) {
					retVal = po.order.getSymbolModel();
				}
				else if (index == 4) {
					retVal = po.order.getOrderType();
				}
				else if (index == 5) {
					retVal = String.valueOf(po.order.getShares());
				}
				else if (index == 6) {
					retVal = ViewFormatter.getSymbolValueFormatter().format(
							po.order.getProjectedPrice());
				}
				else if (index == 7) {
					retVal = ViewFormatter.getSymbolValueFormatter().format(
							po.order.getFilledPrice());
				}
				else if (index == 8) {
					// The ticket charge is the portfolio's single trade cost, the same for every
					// order row, read from the portfolioDto field set when a load is posted.
					retVal = ViewFormatter.currencyFormatter(portfolioDto.getTradeCost());
				}
				else if (index == 9) {
					retVal = ViewFormatter.currencyFormatter(po.total);
				}
			}
			else {
				// Fee rows fill only the date, the "Mgmt Fee" label under Trade Sys and the fee
				// under Total; column 8 matches no branch and stays empty.
				if (index == 0) {
					retVal = ViewFormatter.dateFormatter(po.date);
				}
				else if (index == 1) {
					retVal = "";
				}
				else if (index == 2) {
					retVal = "";
				}
				else if (index == 3) {
					retVal = "Mgmt Fee";
				}
				else if (index == 4) {
					retVal = "";
				}
				else if (index == 5) {
					retVal = "";
				}
				else if (index == 6) {
					retVal = "";
				}
				else if (index == 7) {
					retVal = "";
				}
				else if (index == 9) {
					retVal = ViewFormatter.currencyFormatter(po.mgmtFees);
				}
			}
			return retVal;
		}
	}

	/**
	 * SYMBOL_HEADERS, REPORT_HEADER_WIDTHS and HEADER_TYPES each hold ten entries in the same
	 * column order, and one column index is used across all three.
	 */
	private static final String[] SYMBOL_HEADERS = new String[] { "Date", "Ticker", "Name",
			"Trade Sys", "Type", "Shares", "Projected Price", "Filled Price", "Ticket Charge",
			"Total" };

	private static final int[] REPORT_HEADER_WIDTHS = new int[] { 122, 64, 80, 100, 85, 72, 95,
			95, 81, 80 };

	/**
	 * Cell types passed to the spreadsheet export so each column is written as a date, text,
	 * number or money value.
	 */
	private static final TableCellType[] HEADER_TYPES = new TableCellType[] { TableCellType.Date,
			TableCellType.String, TableCellType.String, TableCellType.String, TableCellType.String,
			TableCellType.Integer, TableCellType.Numeric, TableCellType.Numeric,
			TableCellType.Money, TableCellType.Money };

	public static final String ID = "com.privaria.portfolio.view.PortfolioTradeLogView";

	private static final String TABLE_DATA_FONT_ID = "PortfolioTradeLogView.TableDataFont";

	/**
	 * The last value passed to setSelection; selectionChanged resets it to null on each call.
	 */
	private ISelection currentSelection;

	private List<ISelectionChangedListener> listeners = new ArrayList<>();

	/**
	 * The most recently started loader; the next selection interrupts it and its successor joins
	 * it, so loads run one after another.
	 */
	private Thread loadThread;

	private PortfolioInfoDTO portfolioDto;

	private Section section;

	/**
	 * Rows behind the virtual table, changed only on the UI thread and sorted in place so that
	 * table row i is tableData.get(i).
	 */
	private List<DisplayData> tableData = new ArrayList<>();

	private TableViewer tableViewer;

	private FormToolkit toolkit;
	private TableStateSaver tableStateSaver;
	/**
	 * Id of the portfolio whose rows are shown, compared with message ids in handleMessages; it
	 * stays 0 until the first load is posted.
	 */
	private long currentPortfolioId;

	private Composite parent;

	private TableSorter tableSorter;

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	public void createPartControl(final Composite parent) {
		this.parent = parent;
		toolkit = new FormToolkit(parent.getDisplay());

		int props = Section.TITLE_BAR | Section.EXPANDED;
		section = toolkit.createSection(parent, props);

		// With SWT.VIRTUAL the table asks the lazy content provider for rows as they become
		// visible, so the item count must be set to tableData.size() after each change.
		tableViewer = new TableViewer(section, SWT.VIRTUAL | SWT.MULTI | SWT.FULL_SELECTION
				| SWT.BORDER);
		section.setClient(tableViewer.getTable());
		tableViewer.getTable().setLinesVisible(false);
		tableViewer.getTable().setHeaderVisible(true);

		tableSorter = new TableSorter();

		for (int i = 0; i < SYMBOL_HEADERS.length; i++) {
			final TableColumn tc = new TableColumn(tableViewer.getTable(), SWT.NONE);
			// Columns from index 5, Shares onward, hold numbers and are right-aligned.
			if (i > 4) {
				tc.setAlignment(SWT.RIGHT);
			}
			tc.setText(SYMBOL_HEADERS[i]);
			tc.setWidth(tableStateSaver.getWidth(i));
			final int index = i;
			tc.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// Clicking the current sort column flips the direction; clicking another
					// column makes it the sort column in ascending order.
					int dir = tableViewer.getTable().getSortDirection();
					if (tableViewer.getTable().getSortColumn() == tc) {
						dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
					}
					else {
						dir = SWT.UP;
						tableViewer.getTable().setSortColumn(tc);
					}
					tableSorter.setSortColumn(index);

					tableViewer.getTable().setSortDirection(dir);
					// Sorting reorders tableData itself because the virtual table maps rows by
					// index; refresh then redraws them in the new order.
					Collections.sort(tableData, tableSorter);
					tableViewer.refresh();
				}
			});
		}
		// Registers for each provider id ListenerUtil lists; dispose removes the same
		// registrations.
		for (final String providerId : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().addSelectionListener(providerId, this);
		}

		// When ListenerUtil is already set up, its last portfolio is loaded at once instead of
		// waiting for the next selection.
		if (ListenerUtil.getInstance().isInited()) {
			selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
		}

		final ViewLabelProvider vlp = new ViewLabelProvider();
		tableViewer.setLabelProvider(vlp);
		tableViewer.setContentProvider(new ILazyContentProvider() {

			@Override
			public void dispose() {
				// do nothing
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				// do nothing
			}

			// Called for each row the virtual table needs; the size check ignores requests while
			// tableData is empty.
			@Override
			public void updateElement(int index) {
				if (tableData.size() > 0) {
					tableViewer.replace(tableData.get(index), index);
				}
			}
		});

		tableViewer.getTable().addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);

				List<SymbolInfoDTO> selectedList = new ArrayList<>();
				Set<String> added = new HashSet<>();
				// Builds one SymbolInfoDTO per distinct ticker and trade system pair: two rows for
				// ticker X under model M give one entry, keyed "X,M". Fee rows are left out.
				for (final int row : tableViewer.getTable().getSelectionIndices()) {
					PortfolioOrderDTO dto = tableData.get(row).order;
					if (tableData.get(row).isMgmtFee == false
							&& added.contains(dto.getSymbolName() + "," + dto.getSymbolModel()) == false) {
						SymbolInfoDTO sidto = new SymbolInfoDTO();

						selectedList.add(sidto);

						sidto.setSymbolName(dto.getSymbolName());
						sidto.setModelName(dto.getSymbolModel());
						sidto.setId(dto.getSymbolId());
						sidto.setSecurityName(dto.getSymbolSecurityName());
						sidto.setMutualFund(dto.getSymbolType().equals(SymbolType.MUTUAL_FUND));
						added.add(dto.getSymbolName() + "," + dto.getSymbolModel());
					}
				}

				StructuredSelection selection = new StructuredSelection(selectedList);
				// Published through this view's own listeners, since the view is the site's
				// selection provider.
				setSelection(selection);
			}
		});

		// Starting sort state before any load: Date column, descending.
		tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(0));
		tableViewer.getTable().setSortDirection(SWT.DOWN);

		IActionBars actionBars = getViewSite().getActionBars();
		Action linkAction = new Action(null, Action.AS_PUSH_BUTTON) {

			@Override
			public void run() {
				// Writes the table to a spreadsheet named portfoliotradelog.xlsx, with cells typed
				// by HEADER_TYPES.
				new SWTTableToExcel().ToExcel(parent.getShell(), tableViewer.getTable(),
						"portfoliotradelog.xlsx", HEADER_TYPES);
			}
		};
		linkAction.setToolTipText("Table To Spreadsheet");
		linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
				.getExcelImage()));

		actionBars.getToolBarManager().add(linkAction);

		// Paints row backgrounds: selection, management fees and alternating rows
		tableViewer.getTable().addListener(SWT.EraseItem, new Listener() {

			@Override
			public void handleEvent(Event event) {
				TableItem ti = (TableItem) event.item;
				// The row's position picks the alternating colors: row 0 uses the Row1 pair, row 1
				// the Row2 pair, and so on.
				int rowIndex = tableViewer.getTable().indexOf(ti);

				GC gc = event.gc;
				Rectangle area = tableViewer.getTable().getClientArea();

				// A negative client-area y is raised to 0, and the result becomes the clip
				// rectangle before painting.
				if (area.y < 0) {
					area.y = 0;
					gc.setClipping(area);
				}

				// The item data is the DisplayData that the content provider set through replace.
				DisplayData dd = (DisplayData) event.item.getData();

				if ((event.detail & SWT.SELECTED) != 0) {
					gc.setForeground(Themer.getColor("Table.Selection.Color"));
					gc.setBackground(Themer.getColor("Table.Background.Color"));
				}
				else if (dd.isMgmtFee) {
					gc.setForeground(Constants.COLOR_TABLE_GREEN);
					gc.setBackground(Themer.getColor("Table.Background.Color"));
				}
				else {
					if (rowIndex % 2 == 0) {
						gc.setForeground(Themer.getColor("Table.Row1.Gradient.Start.Color"));
						gc.setBackground(Themer.getColor("Table.Row1.Gradient.Stop.Color"));
					}
					else {
						gc.setForeground(Themer.getColor("Table.Row2.Gradient.Start.Color"));
						gc.setBackground(Themer.getColor("Table.Row2.Gradient.Stop.Color"));
					}
				}

				Rectangle rect = event.getBounds();
				// The final true fills vertically, from the GC's foreground color down to its
				// background color.
				gc.fillGradientRectangle(rect.x, rect.y, rect.width, rect.height, true);

				if ((event.detail & SWT.SELECTED) != 0) {
					// Text in selected rows is then drawn in the theme's font color rather than
					// the selection color left in the GC.
					gc.setForeground(Themer.getColor("Table.Font.Color"));
				}

				// Clearing these bits stops the table from drawing its own selection and
				// background over the gradient just painted.
				event.detail &= ~SWT.SELECTED;
				event.detail &= ~SWT.BACKGROUND;

			}
		});

		UserMessageDispatcher.getInstance().addListener(this);

		MenuManager menuManager = new MenuManager();
		Menu menu = menuManager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
		// Registering the menu with the site lets workbench contributions add actions to it.
		getSite().registerContextMenu(menuManager, tableViewer);
		getSite().setSelectionProvider(this);

		setDragNDrop();

		Themer.fixTableForOS(tableViewer.getTable());

		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);

		// Applies colors and font once at creation; later theme events reach themeChanged through
		// propertyChange.
		themeChanged();
	}

	@Override
	public void dispose() {
		// Undoes the listener registrations made in createPartControl.
		UserMessageDispatcher.getInstance().removeListener(this);
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);

		for (final String providerId : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().removeSelectionListener(providerId, this);
		}

		toolkit.dispose();
		super.dispose();
	}

	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);
		// Column widths are stored under a "state" child of the view's memento.
		IMemento stateMemento = memento.createChild("state");
		tableStateSaver.saveState(stateMemento, tableViewer.getTable());
	}

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		// createPartControl reads column widths from this saver, so it must be built here; the
		// workbench calls init before createPartControl.
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
	}

	@Override
	public ISelection getSelection() {
		return currentSelection;
	}

	@Override
	public void handleMessages(List<UserMessage> messages) {
		for (UserMessage message : messages) {
			if (message.getMessageType().equals(MessageType.PORTFOLIO_MODIFIED)) {
				// The message text holds the portfolio id; text that is not a number makes
				// Long.valueOf throw NumberFormatException.
				long id = Long.valueOf(message.getMessage());
				if (id == currentPortfolioId) {
					// A change to the shown portfolio reloads it from ListenerUtil's last
					// portfolio info, through the same threaded path as a workbench selection.
					selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
				}
			} else if (message.getMessageType().equals(MessageType.PORTFOLIO_REMOVED)) {
				long id = Long.valueOf(message.getMessage());
				if (id == currentPortfolioId) {
					clearViewAsync();
				}
			}
		}
	}

	private void clearViewAsync() {
		// Posted to the UI thread because SWT widgets may only be changed there.
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				tableData.clear();
				// The item count drops to zero with the data so the virtual table stops asking for
				// rows that tableData no longer holds.
				tableViewer.getTable().setItemCount(0);
				tableViewer.setSelection(null);
				tableViewer.refresh();
				section.setText("");
			}
		});
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Reacts only to the table font and to the theme keys that Themer counts as common.
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty())) {
			themeChanged();
		}
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, final ISelection selection) {
		// Any symbol selection published earlier is dropped; a non-null selection is cast to
		// StructuredSelection below.
		currentSelection = null;
		if (selection == null) {
			return;
		}
		// Stops a load that is still running before starting a new one. The new load waits on
		// its own thread until that thread ends.
		final Thread previousThread = loadThread;
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}

		final StructuredSelection structuredSelection = (StructuredSelection) selection;
		final List<PortfolioInfoDTO> inObjects = new ArrayList<>();

		// Only the first PortfolioInfoDTO is used; if none is found, no load starts and the table
		// keeps its rows.
		for (Object obj : structuredSelection.toArray()) {
			if (obj instanceof PortfolioInfoDTO) {
				inObjects.add((PortfolioInfoDTO) obj);
				break;
			}
		}

		if (inObjects.size() > 0) {
			final Runnable loadRunnable = new Runnable() {

				@Override
				public void run() {
					if (previousThread != null) {
						try {
							previousThread.join();
						}
						catch (InterruptedException e) {
							// Being interrupted here means a newer selection replaced this one, so
							// nothing is loaded.
							return;
						}
					}
					final List<DisplayData> newTableData = new ArrayList<>();
					// Fee rows are kept when fees differ from zero; BigDecimal.compareTo ignores
					// scale, so 0.00 also counts as zero.
					BigDecimal zero = new BigDecimal("0");

					final PortfolioInfoDTO portfolioDto = inObjects.get(0);

					Set<Long> inIds = new HashSet<>();
					inIds.add(portfolioDto.getId());
					Map<Long, PortfolioDataDTO> portfolioData = ModelManager.getInstance()
							.getPortfolioDataDTOsFromIds(inIds);

					PortfolioDataDTO dto = portfolioData.get(portfolioDto.getId());
					for (final PortfolioDayValue pdv : dto.getDayValues()) {
						if (pdv.getFees().compareTo(zero) != 0) {
							DisplayData dd = new DisplayData();
							dd.mgmtFees = pdv.getFees();
							dd.date = ViewFormatter.toDate(pdv.getDate());
							// Placeholder order so the sorter and the row listeners find values in
							// the order fields.
							PortfolioOrderDTO dummyOrder = new PortfolioOrderDTO();
							dummyOrder.setCurrentPercent(zero);
							dummyOrder.setFilledPrice(zero);
							dummyOrder.setProjectedPrice(zero);
							dummyOrder.setShares(1L);
							dummyOrder.setOrderType("Mgmt Fees");
							dummyOrder.setDate(pdv.getDate());
							dummyOrder.setSymbolName("");
							dummyOrder.setSymbolSecurityName("");
							dummyOrder.setSymbolModel("");
							dd.order = dummyOrder;
							newTableData.add(dd);

							dd.total = pdv.getFees();

							dd.isMgmtFee = true;
						}
					}

					PortfolioServices ps = ServicesUtil.getPortfolioServices();
					final List<PortfolioOrderDTO> orders = ps.getPortfolioTradeLog(portfolioDto.getId());

					for (final PortfolioOrderDTO order : orders) {
						DisplayData dd = new DisplayData();
						dd.order = order;
						dd.date = ViewFormatter.toDate(order.getDate());
						newTableData.add(dd);
						// Example: 100 shares filled at 10.50 give 1050.00; with a trade cost of
						// 7.00, a "Model Buy" totals 1057.00 and any other type 1043.00.
						BigDecimal totalCost = order.getFilledPrice().multiply(
								new BigDecimal(order.getShares()));
						// Buys add the trade cost, all other orders subtract it
						if (order.getOrderType().equals("Model Buy") ||
								order.getOrderType().equals("User Start") ||
								order.getOrderType().equals("Rebalance Buy") ||
								order.getOrderType().equals("User RB Min Buy") ||
								order.getOrderType().equals("User RB Max Buy")) {
							totalCost = totalCost.add(portfolioDto.getTradeCost());
						}
						else {
							totalCost = totalCost.subtract(portfolioDto.getTradeCost());
						}
						dd.total = totalCost;
					}

					// Thread.interrupted() also clears the flag; an interrupted loader discards
					// its rows, and the newer loader posts its own.
					if (Thread.interrupted()) {
						return;
					}
					Display.getDefault().asyncExec(new Runnable() {

						@Override
						public void run() {
							// The view may have been closed while the load ran, so disposed
							// widgets are not touched.
							if (tableViewer.getTable().isDisposed()) {
								return;
							}
							tableData.clear();
							tableData.addAll(newTableData);
							// portfolioDto changes together with tableData on the UI thread, so
							// the Ticket Charge column matches the rows shown.
							PortfolioTradeLogView.this.portfolioDto = portfolioDto;

							// Each load resets sorting to Date descending, so the newest rows come
							// first whatever column was sorted before.
							tableViewer.getTable().setSortColumn(
									tableViewer.getTable().getColumn(0));
							tableSorter.setSortColumn(0);
							tableViewer.getTable().setSortDirection(SWT.DOWN);
							Collections.sort(tableData, tableSorter);
							tableViewer.getTable().setItemCount(tableData.size());
							// Clears the table selection because old row indices no longer match
							// the new rows.
							tableViewer.setSelection(null);
							tableViewer.refresh();

							// The count is newTableData.size(), which includes fee rows: 12 orders
							// and 3 fee days give "15 Trades".
							section.setText(portfolioDto.getName() + " " + getTitle() + " -- "
									+ newTableData.size() + " Trades");
							section.layout();
							// Set last, so messages about this portfolio match only once its rows
							// are shown.
							currentPortfolioId = portfolioDto.getId();
						}
					});

				}
			};
			loadThread = new Thread(loadRunnable);
			loadThread.setPriority(Thread.MIN_PRIORITY);
			loadThread.start();
		}
	}

	@Override
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}

	@Override
	public void setSelection(ISelection selection) {

		SelectionChangedEvent sce = new SelectionChangedEvent(this, selection);
		// The new selection is stored before the listeners are notified, so a listener calling
		// getSelection() during notification sees the new value.
		currentSelection = selection;
		// Listeners are called in the order they were added, on the calling thread.
		for (ISelectionChangedListener listener : listeners) {
			listener.selectionChanged(sce);
		}
	}

	/**
	 * Re-themes the section and the table and sets the table font; refresh repaints the rows so
	 * the EraseItem colors take effect.
	 */
	private void themeChanged() {
		Themer.theme(section);
		Themer.theme(tableViewer.getTable());
		tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));
		
		
		tableViewer.refresh();
	}

	private void setDragNDrop() {
		// Lets the selected rows be dragged out as ChartTransfer data for copy drops.
		DragSource source = new DragSource(tableViewer.getControl(), DND.DROP_COPY);
		source.setTransfer(new Transfer[] { new ChartTransfer() });
		source.addDragListener(new DragSourceAdapter() {

			@Override
			public void dragSetData(DragSourceEvent event) {
				final List<ChartTransferType> chartList = new ArrayList<>();
				// Fee rows are skipped, but repeated symbols are not merged here, so two rows for
				// one ticker give two entries.
				for (final int row : tableViewer.getTable().getSelectionIndices()) {
					PortfolioOrderDTO dto = tableData.get(row).order;
					if (tableData.get(row).isMgmtFee == false) {
						ChartTransferType cct = new ChartTransferType();
						cct.id = dto.getSymbolId();
						cct.name = dto.getSymbolName();
						cct.isSymbol = true;
						chartList.add(cct);
					}
				}

				if (chartList.size() > 0) {
					event.data = chartList.toArray(new ChartTransferType[0]);
				}
				else {
					// With no symbol rows selected, setting doit to false cancels the drag.
					event.doit = false;
				}
			}
		});
	}
}
