/*
 * An Eclipse view that shows a virtual table of symbol statistics for whatever the workbench
 * selection holds. selectionChanged collects symbols, plus the ids of portfolios, watch lists and
 * queries, from the selection. A background thread resolves them to SymbolInfoDTOs, and updateData
 * rebuilds tableData on the UI thread with one DisplayData row per symbol that has stats. The lazy
 * content provider, the sort listener, the row selection handler and the drag source all index
 * tableData by table row, so tableData's order must always match the table's rows. init must run
 * before createPartControl, because the column widths come from the TableStateSaver it creates.
 */
package com.privaria.symbol.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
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
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolModelAction;
import com.galnoza.services.client.SymbolStats;
import com.galnoza.services.client.UserMessage;
import com.galnoza.services.client.WatchListDTO;

import java.math.BigDecimal;
import java.math.RoundingMode;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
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
import org.eclipse.ui.themes.IThemeManager;

/**
 * Listens to workbench selections, theme property changes and user messages, and also acts as the
 * selection provider for the rows the user picks in its own table.
 */
public class CombinedSymbolStatsView extends ViewPart implements
		ISelectionListener, IPropertyChangeListener, ISelectionProvider,
		UserMessageListener {

	/**
	 * Reads the enclosing view's current table sort column and sortDir on every call, so the
	 * table's sort column must be set before sorting. String columns use String.compareTo, which
	 * includes the date columns 6 and 10, so dates order as text.
	 */
	private class DisplayDataComparator implements Comparator<DisplayData> {
		
		/**
		 * Equals -Double.MAX_VALUE, which is below any value built from a finite double, so it is
		 * used in place of a null BigDecimal and null cells group together.
		 */
		final private BigDecimal minValue = new BigDecimal(Double.MAX_VALUE)
		.multiply(new BigDecimal("-1"));
		
		@Override
		public int compare(DisplayData o1, DisplayData o2) {
			// Columns are matched by identity against the table's sort column, one index at a
			// time.
			if (tableViewer.getTable().getSortColumn() == tableViewer.getTable().getColumn(0)) {
				if (sortDir == SWT.UP) {
					return o1.col0.compareTo(o2.col0);
				} else {
					return o2.col0.compareTo(o1.col0);
				}
			} else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable().getColumn(1)) {
				if (sortDir == SWT.UP) {
					return o1.col1.compareTo(o2.col1);
				} else {
					return o2.col1.compareTo(o1.col1);
				}
			} else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable().getColumn(2)) {
				if (sortDir == SWT.UP) {
					return o1.col2.compareTo(o2.col2);
				} else {
					return o2.col2.compareTo(o1.col2);
				}
			} else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable().getColumn(3)) {
				if (sortDir == SWT.UP) {
					return o1.col3.compareTo(o2.col3);
				} else {
					return o2.col3.compareTo(o1.col3);
				}
			} else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable().getColumn(4)) {
				if (sortDir == SWT.UP) {
					return o1.col4.compareTo(o2.col4);
				} else {
					return o2.col4.compareTo(o1.col4);
				}
			} else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable().getColumn(5)) {			
				// Example: ascending on Price with one row null and another 12.5, the null row
				// becomes minValue and sorts first; descending puts it last.
				BigDecimal ob1 = (o1.col5 != null) ? o1.col5
						: minValue;
				BigDecimal ob2 = (o2.col5 != null) ? o2.col5
						: minValue;
				
				if (sortDir == SWT.UP) {
					return ob1.compareTo(ob2);
				} else {
					return ob2.compareTo(ob1);
				}
				
			} else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable().getColumn(6)) {
				if (sortDir == SWT.UP) {
					return o1.col6.compareTo(o2.col6);
				} else {
					return o2.col6.compareTo(o1.col6);
				}
			} else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable().getColumn(7)) {
				BigDecimal ob1 = (o1.col7 != null) ? o1.col7
						: minValue;
				BigDecimal ob2 = (o2.col7 != null) ? o2.col7
						: minValue;
				
				if (sortDir == SWT.UP) {
					return ob1.compareTo(ob2);
				} else {
					return ob2.compareTo(ob1);
				}
			} else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable().getColumn(8)) {
				BigDecimal ob1 = (o1.col8 != null) ? o1.col8
						: minValue;
				BigDecimal ob2 = (o2.col8 != null) ? o2.col8
						: minValue;
				
				if (sortDir == SWT.UP) {
					return ob1.compareTo(ob2);
				} else {
					return ob2.compareTo(ob1);
				}
			} else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable().getColumn(9)) {
				BigDecimal ob1 = (o1.col9 != null) ? o1.col9
						: minValue;
				BigDecimal ob2 = (o2.col9 != null) ? o2.col9
						: minValue;
				
				if (sortDir == SWT.UP) {
					return ob1.compareTo(ob2);
				} else {
					return ob2.compareTo(ob1);
				}
			} else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable().getColumn(10)) {
				if (sortDir == SWT.UP) {
					return o1.col10.compareTo(o2.col10);
				} else {
					return o2.col10.compareTo(o1.col10);
				}
			} else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable().getColumn(11)) {
				if (sortDir == SWT.UP) {
					return o1.col11.compareTo(o2.col11);
				} else {
					return o2.col11.compareTo(o1.col11);
				}
			} else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable().getColumn(12)) {
				if (sortDir == SWT.UP) {
					return o1.col12.compareTo(o2.col12);
				} else {
					return o2.col12.compareTo(o1.col12);
				}
			}
			
			// Reached when no sort column is set, so every pair compares equal and
			// Collections.sort, being stable, keeps the existing order.
			return 0;
		}

	}

	/**
	 * One table row. colN feeds column N. col3 holds a position name, and the BigDecimal fields
	 * col7 and col9 may be null. symbolInfoDTO is the source row used for images, outgoing
	 * selection and drag data.
	 */
	private class DisplayData {
		String col0;
		String col1;
		String col2;
		String col3;
		String col4;
		BigDecimal col5;
		String col6;
		BigDecimal col7;
		BigDecimal col8;
		BigDecimal col9;
		String col10;
		String col11;
		String col12;
		protected SymbolInfoDTO symbolInfoDTO;
	}

	private class ViewLabelProvider extends LabelProvider implements
			ITableLabelProvider, ITableColorProvider {
		
		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Only columns 0, 3, 9 and 10 get images: symbol or mutual-fund icon, position icon, P/L
		 * arrow, and stale or fresh marker.
		 */
		public Image getColumnImage(Object obj, int index) {
			Image retImage = null;
			DisplayData po = (DisplayData) obj;
			SymbolStats ss = po.symbolInfoDTO.getSymbolStats();
			if (index == 0) {
				if (po.symbolInfoDTO.isMutualFund()) {
					retImage = ImageFactory.getInstance().getMutualFundImage();
				} else {
					retImage = ImageFactory.getInstance().getSymbolImage();
				}
			} else if (index == 3) {
				// Reads the position straight from the stats rather than from col3, so no icon is
				// drawn when the position is null even though col3 shows "UNDEFINED".
				if (ss.getCurrentPosition() != null) {
					retImage = ImageFactory.getInstance().getPositionImage(
							SymbolModelAction.fromValue(ss.getCurrentPosition()));	
				}								
			} else if (index == 9) {
				if (po.col9 != null) {
					retImage = ImageFactory.getInstance().getArrowImage(po.col9.doubleValue());
				}
			} else if (index == 10) {
				if (po.symbolInfoDTO.isStale()) {
					retImage = ImageFactory.getInstance().getStaleImage();
				} else {
					retImage = ImageFactory.getInstance().getNonStaleImage();
				}
			}

			return retImage;
		}

		public String getColumnText(Object obj, int index) {
			String retVal = "";
			DisplayData po = (DisplayData) obj;
			if (index == 0) {
				retVal = po.col0;
			} else if (index == 1) {
				retVal = po.col1;
			} else if (index == 2) {
				retVal = po.col2;
			} else if (index == 3) {
				// col3 goes through SymbolModelAction.valueOf, so it must equal an enum constant
				// name; updateData fills it with "UNDEFINED" or the stats' current position
				// string.
				retVal = ViewFormatter.format(SymbolModelAction.valueOf(po.col3));
			} else if (index == 4) {
				retVal = po.col4;
			} else if (index == 5) {
				// col5 needs no null check because updateData always sets it.
				retVal = po.col5.toPlainString();
			} else if (index == 6) {
				retVal = po.col6;
			} else if (index == 7) {
				// A null entry price, which updateData produces when the price is 0, yields null
				// text here.
				retVal = po.col7 != null ? ViewFormatter.getSymbolValueFormatter().format(po.col7.doubleValue())
						: null;
			} else if (index == 8) {
				retVal = po.col8 != null ? po.col8.toPlainString()
						: null;
			} else if (index == 9) {
				retVal = po.col9 != null ? ViewFormatter.percentFormatter(po.col9)
						: null;
			} else if (index == 10) {
				retVal = po.col10;
			} else if (index == 11) {
				retVal = po.col11;
			} else if (index == 12) {
				retVal = po.col12;
			}
			return retVal;
		}

		/**
		 * Only column 9 (colored from the P/L value) and column 10 (a theme color when the symbol
		 * is stale) change foreground; every other cell keeps the default.
		 */
		public Color getForeground(Object element, int columnIndex) {
			
			Color retCol = null;
			DisplayData po = (DisplayData) element;
			switch (columnIndex) {
			case 9:
				if (po.col9 != null) {
					retCol = ViewFormatter.getTextColor(po.col9.doubleValue());
				}
				break;
			case 10:
				if (po.symbolInfoDTO.isStale()) {
					retCol = Themer.getColor("Stale.Symbol.Color");
				}
				break;
			}
			return retCol;
		}
	}

	public static final String ID = "com.privaria.symbol.view.CombinedSymbolStatsView";

	/**
	 * Caps how many selection elements are examined, not how many symbols load; a single portfolio
	 * counts as one element.
	 */
	private static final int MAX_OBJECTS = 1000;	
	
	/**
	 * Parallel to HEADERS, one cell type per column, and handed to the spreadsheet export so each
	 * column is written with the right format.
	 */
	private static final TableCellType[] HEADER_TYPES = new TableCellType[] {
		TableCellType.String, TableCellType.String,
		TableCellType.String, TableCellType.String, TableCellType.String,
		TableCellType.Numeric, TableCellType.Date, TableCellType.Numeric,
		TableCellType.Numeric, TableCellType.Percent, TableCellType.Date, TableCellType.String,TableCellType.String};

	private static final String[] HEADERS = new String[] { "Ticker", "Name",
		"Container", "Position", "Trade Sys", "Price", "Entry Date",
		"Entry Price", "ER Ratio", "P/L", "Last Trade", "Stats Updated", "Type" };
		
	/**
	 * Per-column default widths handed to TableStateSaver, in the same order as HEADERS.
	 */
	private static final int[] REPORT_HEADER_WIDTHS = new int[] { 122, 152,
		223, 95, 88, 67, 95, 78, 71, 66, 93, 133, 98 };

	private static final String TABLE_DATA_FONT_ID = "CombinedSymbolStatsView.TableDataFont";

	private List<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();

	/**
	 * The selection this view publishes (DTOs of its selected rows). It is reset to null whenever
	 * a new incoming selection arrives.
	 */
	private ISelection currentSelection;

	private Composite parent;
	
	private Section section;
	/**
	 * The last incoming workbench selection. handleMessages compares it by identity with
	 * ListenerUtil's last selection.
	 */
	private ISelection selection;

	/**
	 * SWT.UP or SWT.DOWN; shared between the sort listener, updateData and the comparator.
	 */
	private int sortDir;	
	/**
	 * Backing rows for the virtual table; row i of the table shows tableData.get(i). It is only
	 * changed on the UI thread.
	 */
	final private List<DisplayData> tableData = new ArrayList<DisplayData>();
	private TableStateSaver tableStateSaver;
	private TableViewer tableViewer;
	private FormToolkit toolkit;
	/**
	 * The loader started by the latest selection; a newer selection or dispose interrupts it.
	 */
	private Thread uThread;
	/**
	 * The constructor.
	 */
	public CombinedSymbolStatsView() {

	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);

	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	@Override
	public void createPartControl(Composite parent) {

		this.parent = parent;

		toolkit = new FormToolkit(parent.getDisplay());
		section = toolkit.createSection(parent, Section.EXPANDED
				| Section.TITLE_BAR);		
					
		// SWT.VIRTUAL together with the ILazyContentProvider below means rows are fetched from
		// tableData only when the table asks for them.
		tableViewer = new TableViewer(section, SWT.MULTI | SWT.BORDER
				| SWT.FULL_SELECTION | SWT.VIRTUAL);
		tableViewer.getTable().setLinesVisible(false);
		tableViewer.getTable().setHeaderVisible(true);
		section.setClient(tableViewer.getTable());

		for (int i = 0; i < HEADERS.length; i++) {
			final TableColumn tc = new TableColumn(tableViewer.getTable(),
					SWT.NONE);
			// Columns from Price onward hold numbers or dates and are right-aligned.
			if (i >= 5) {
				tc.setAlignment(SWT.RIGHT);
			}
			tc.setText(HEADERS[i]);
			// tableStateSaver was created in init from the saved memento.
			tc.setWidth(tableStateSaver.getWidth(i));
		}

		// Skipping this view's own ID keeps its outgoing row selection from being fed back in as a
		// new input.
		for (final String s : ListenerUtil.selectionProviders()) {
			if (!s.equals(ID)) {
				getViewSite().getPage().addSelectionListener(s, this);
			}
		}

		// Fills the table at once from the most recent global selection, if ListenerUtil has one.
		if (ListenerUtil.getInstance().isInited()) {
			selectionChanged(null, ListenerUtil.getInstance().getLastSelection());
		}

		final IThemeManager themeManager = PlatformUI.getWorkbench()
				.getThemeManager();
		themeManager.addPropertyChangeListener(this);

		tableViewer.getTable().addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);

				// Maps each selected row index back through tableData to its DTO and publishes the
				// list as this view's selection.
				final List<SymbolInfoDTO> selectedList = new ArrayList<SymbolInfoDTO>();
				for (final int i1 : tableViewer.getTable().getSelectionIndices()) {					
			
						selectedList.add(tableData.get(i1).symbolInfoDTO);
										
				}
				final StructuredSelection ss = new StructuredSelection(
						selectedList);
				setSelection(ss);

			}
		});
		
		// Clicking the current sort column toggles direction; clicking another column makes it the
		// sort column and starts ascending. Example: Price ascending, a second click on Price
		// gives SWT.DOWN.
		Listener sortListener = new Listener() {
			@Override
			public void handleEvent(Event e) {
				final TableColumn sortColumn = tableViewer.getTable().getSortColumn();
				final TableColumn currentColumn = (TableColumn) e.widget;
				sortDir = tableViewer.getTable().getSortDirection();
				if (sortColumn == currentColumn) {
					sortDir = sortDir == SWT.UP ? SWT.DOWN : SWT.UP;
				} else {
					tableViewer.getTable().setSortColumn(currentColumn);
					sortDir = SWT.UP;
				}
				
				// The comparator reads the sort column set above, so this sort has to come after
				// setSortColumn; refresh then makes the virtual table fetch rows in their new
				// order.
				Collections.sort(tableData, new DisplayDataComparator());
				
				tableViewer.getTable().setSortDirection(sortDir);
				tableViewer.refresh();
			}
		};
		
		for (int i = 0; i < tableViewer.getTable().getColumnCount(); i++) {
			tableViewer.getTable().getColumn(i).addListener(SWT.Selection,
					sortListener);
		}
				
		ViewLabelProvider vlp = new ViewLabelProvider();
		tableViewer.setLabelProvider(vlp);
		// Only updateElement does work: the viewer asks for one index and gets that tableData row.
		// The row count comes from setItemCount in updateData.
		tableViewer.setContentProvider(new ILazyContentProvider() {

			@Override
			public void dispose() {				
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
				
			}

			@Override
			public void updateElement(int index) {
				tableViewer.replace(tableData.get(index), index);	
			}		
			
		});
	
		// Custom background painting for each row is done by GradientTablePainter on EraseItem.
		tableViewer.getTable().addListener(SWT.EraseItem,
				new GradientTablePainter(tableViewer.getTable()));

		// Registering the view as the site's selection provider lets setSelection reach the
		// workbench.
		getSite().setSelectionProvider(this);

		IActionBars actionBars = getViewSite().getActionBars();

		// Toolbar button that exports the table's contents to a spreadsheet file, using
		// HEADER_TYPES for the cell formats.
		final Action linkAction = new Action(null, Action.AS_PUSH_BUTTON) {
			public void run() {
				final SWTTableToExcel stoe = new SWTTableToExcel();
				stoe.ToExcel(parent.getShell(), tableViewer.getTable(),
						"combinedsymbolstats.xlsx",HEADER_TYPES);
			}
		};
		linkAction.setToolTipText("Table To Spreadsheet");
		linkAction
				.setImageDescriptor(ImageDescriptor
						.createFromImage(ImageFactory.getInstance()
								.getExcelImage()));
		actionBars.getToolBarManager().add(linkAction);

		// An empty context menu registered with the site so that other menu contributions can
		// attach to this table.
		MenuManager menuManager = new MenuManager();
		final Menu menu = menuManager.createContextMenu(tableViewer
				.getControl());

		tableViewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuManager, tableViewer);

		Themer.fixTableForOS(tableViewer.getTable());

		themeChanged();

		setDragNDrop();
		
		if (ListenerUtil.getInstance().isInited()) {
			selectionChanged(null, ListenerUtil.getInstance().getLastSelection());
		}
		
		// Paired with the removeListener call in dispose.
		UserMessageDispatcher.getInstance().addListener(this);

	}

	/**
	 * Undoes every registration made in createPartControl and interrupts any running loader before
	 * the toolkit is disposed.
	 */
	@Override
	public void dispose() {

		for (final String s : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().removeSelectionListener(s, this);
		}

		PlatformUI.getWorkbench().getThemeManager()
				.removePropertyChangeListener(this);

		UserMessageDispatcher.getInstance().removeListener(this);

		// Interrupting only sets the flag that updateData checks before it posts UI work; service
		// calls already in progress keep running.
		if (uThread != null && uThread.isAlive()) {
			uThread.interrupt();
		}

		toolkit.dispose();

		super.dispose();

	}

	/**
	 * Returns the value from the last setSelection, or null after a new incoming selection.
	 */
	public ISelection getSelection() {
		return currentSelection;
	}
	/**
	 * Modified messages reload the current input, and removed messages clear the table. Either
	 * happens only while the stored selection is the same object as ListenerUtil's last selection.
	 * The message's container id is not checked, so any such message acts.
	 */
	@Override
	public void handleMessages(List<UserMessage> messages) {
		for (UserMessage message : messages) {

			if (message.getMessageType().equals(MessageType.PORTFOLIO_MODIFIED) || 
					message.getMessageType().equals(MessageType.QUERY_MODIFIED) ||
					message.getMessageType().equals(MessageType.WATCHLIST_MODIFIED)) {
				if (ListenerUtil.getInstance().getLastSelection() != null) {
					if (selection != null && selection == ListenerUtil.getInstance().getLastSelection()) {
						selectionChanged(null, selection);
					}
				}				
			} else if (message.getMessageType().equals(MessageType.PORTFOLIO_REMOVED) 
					|| message.getMessageType().equals(MessageType.QUERY_REMOVED) 
					|| message.getMessageType().equals(MessageType.WATCHLIST_REMOVED)) {
				if (ListenerUtil.getInstance().getLastSelection() != null) {
					if (selection != null && selection == ListenerUtil.getInstance().getLastSelection()) {
						// Clearing touches widgets, so it runs on the UI thread and first checks
						// whether the view has been closed in the meantime.
						Display.getDefault().asyncExec(new Runnable() {							
							@Override
							public void run() {
								if (section.isDisposed() || tableViewer.getTable().isDisposed()) {
									return;
								}
								section.setText("");
								section.layout();
								tableViewer.getTable().removeAll();
								tableData.clear();
							}
						});						
					}
				}				
			}

		}	
		
	}

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		// Must exist before createPartControl, which reads each column's width from it.
		this.tableStateSaver = new TableStateSaver(memento,
				REPORT_HEADER_WIDTHS, "tablewidths");
	}

	private void packTables() {

		tableViewer.getTable().setRedraw(false);
		for (int i = 0; i < tableViewer.getTable().getColumnCount(); i++) {
			tableViewer.getTable().getColumn(i).pack();
		}
		tableViewer.getTable().setRedraw(true);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Reacts only to the table data font or to theme properties that Themer reports as common.
		if (event.getProperty().equals(TABLE_DATA_FONT_ID)
				|| Themer.isCommonEvent(event.getProperty())) {
			themeChanged();
		}

	}

	@Override
	public void removeSelectionChangedListener(
			ISelectionChangedListener listener) {
		listeners.remove(listener);

	}

	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);

		// Column widths are written under a "state" child of the memento.
		final IMemento stateMemento = memento.createChild("state");
		tableStateSaver.saveState(stateMemento, tableViewer.getTable());

	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		currentSelection = null;
		this.selection = selection;
		if (selection == null) {
			return;
		}

		StructuredSelection ss = (StructuredSelection) selection;
		
		final List<SymbolInfoDTO> inObjects = new ArrayList<SymbolInfoDTO>();
		final List<Long> portfolioInIds = new ArrayList<Long>();
		final List<Long> watchListIds = new ArrayList<Long>();
		final List<Long> queryIds = new ArrayList<Long>();
		int index = 0;
		// Every element counts toward the cap, whatever its type. Example: with 1500 selected
		// elements only the first 1000 are examined.
		for (Object o : ss.toArray()) {
			if (index == MAX_OBJECTS) {
				break;
			} else {
				index++;
			}			
			if (o instanceof SymbolInfoDTO) {
				inObjects.add((SymbolInfoDTO) o);	
			} else if (o instanceof PortfolioInfoDTO) {
				portfolioInIds.add(((PortfolioInfoDTO) o).getId());
			} else if (o instanceof WatchListDTO) {
				watchListIds.add(((WatchListDTO) o).getId());
			} else if (o instanceof QueryDTO) {
				queryIds.add(((QueryDTO) o).getId());
			}
		}
		
		// If nothing recognized was selected, no load starts and the table keeps its previous
		// rows.
		if (inObjects.size() > 0 || portfolioInIds.size() > 0 || watchListIds.size() > 0
				|| queryIds.size() > 0) {
			
			// Service lookups may block, so they run off the UI thread. Results are appended in
			// the order symbols, portfolios, watch lists, queries, and duplicates are not removed.
			Runnable update = new Runnable() {
				@Override
				public void run() {
					final List<SymbolInfoDTO> symbolInfos = new ArrayList<SymbolInfoDTO>();
					if (inObjects.size() > 0) {
						symbolInfos.addAll(ModelManager.getInstance().getSymbolInfos(inObjects, true, false));
					}
					if (portfolioInIds.size() > 0) {
						symbolInfos.addAll(ServicesUtil.getPortfolioServices().getPortfolioSymbolsAsSymbolInfos(portfolioInIds));
					}
					if (watchListIds.size() > 0) {
						symbolInfos.addAll(ServicesUtil.getSymbolServices().getWatchlistSymbolsAsSymbolInfos(watchListIds));
					}
					if (queryIds.size() > 0) {						
						symbolInfos.addAll(ServicesUtil.getSymbolServices().getQuerySymbolsAsSymbolInfos(queryIds));					
					}
					updateData(symbolInfos);					
				}
			};

			// An interrupted earlier loader skips posting its results only if it reaches
			// updateData's interrupt check after this point.
			if (uThread != null && uThread.isAlive()) {
				uThread.interrupt();
			}

			uThread = new Thread(update);
			uThread.start();				
		}

	}

	/**
	 * Dragging copies the selected rows as chart transfer entries flagged as symbols. With nothing
	 * selected the drag is cancelled through doit = false.
	 */
	private void setDragNDrop() {
		final DragSource source = new DragSource(tableViewer.getControl(),
				DND.DROP_COPY);
		source.setTransfer(new Transfer[] { new ChartTransfer() });
		source.addDragListener(new DragSourceAdapter() {
			@Override
			public void dragSetData(DragSourceEvent event) {

				final List<ChartTransferType> chartList = new ArrayList<ChartTransferType>();
				for (final int i : tableViewer.getTable()
						.getSelectionIndices()) {
					final DisplayData dd = tableData.get(i);
					final ChartTransferType cct = new ChartTransferType();					
						cct.id = dd.symbolInfoDTO.getId();
						cct.name = dd.symbolInfoDTO.getSymbolName();
						cct.isSymbol = true;						
						chartList.add(cct);					
				}
				if (chartList.size() > 0) {
					event.data = chartList
							.toArray(new ChartTransferType[] {});
				} else {
					event.doit = false;
				}
			}
		});
	}

	@Override
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}

	@Override
	public void setSelection(ISelection selection) {
		SelectionChangedEvent sce = new SelectionChangedEvent(this, selection);
		// Set before notifying, so a listener that calls getSelection during notification sees the
		// new value.
		currentSelection = selection;
		// Listeners are notified synchronously, in the order they were added.
		for (final ISelectionChangedListener listener : listeners) {
			listener.selectionChanged(sce);
		}
	}

	/**
	 * Reapplies theme colors and the data font, then refreshes so the rows render with them.
	 */
	private void themeChanged() {

		Themer.theme(section);
		Themer.theme(tableViewer.getTable());

		tableViewer.getTable().setFont(
				Themer.getFont(TABLE_DATA_FONT_ID));

		tableViewer.refresh();

	}

	/**
	 * Runs on the loader thread. Thread.interrupted clears the flag as it tests it, and the widget
	 * work is then posted to the UI thread.
	 */
	private void updateData(final List<SymbolInfoDTO> inObjects) {

		if (Thread.interrupted()) {
			return;
		}

		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				
				if (section.isDisposed() || tableViewer.getTable().isDisposed()) {
					return;
				}
				// The title counts every resolved symbol, including those skipped for lacking
				// stats. Example: 10 symbols, 2 with null stats, gives "10 Symbols" over 8 rows.
				section.setText(inObjects.size() + " Symbols");
				section.layout();
				tableViewer.getTable().removeAll();
				tableData.clear();
											
				for (SymbolInfoDTO symbolDto : inObjects) {
					
					SymbolStats ss = symbolDto.getSymbolStats();					
					if (ss == null) {
						continue;
					}
					final DisplayData td = new DisplayData();
					tableData.add(td);
					td.symbolInfoDTO = symbolDto;
					td.col0 = symbolDto.getDisplayName();
					td.col1 = symbolDto.getDisplayData();
					td.col2 = symbolDto.getContainer();
					td.col3 = "UNDEFINED";
					String pos = ss.getCurrentPosition();
					if (pos != null) {
						td.col3 = pos;
					}			
					td.col4 = symbolDto.getModelName();
					// The exact binary value of the double is rounded to three places, for example
					// 12.34567 becomes 12.346.
					td.col5 = new BigDecimal(ss.getLastClose())
							.setScale(3, RoundingMode.HALF_UP);
					
					td.col6 = ss.getEntryDate() != null ? ss.getEntryDate() : "";
					
					// An entry price of 0 is stored as null, which shows no text and sorts as
					// minValue.
					td.col7 = ss.getEntryPrice() != 0 ? new BigDecimal(ss
							.getEntryPrice()).setScale(3, RoundingMode.HALF_UP) : null;
					td.col8 = new BigDecimal(ss.getErRatio()).setScale(3,
							RoundingMode.HALF_UP);
					
					// P/L and the duration type are filled only while a trade is open (duration
					// above 0); P/L is left unscaled.
					td.col9 = ss.getCurrentDuration() > 0 ? new BigDecimal(ss.getCurrentPL())
							: null;
					td.col10 = symbolDto.getLastLoadDate();
					td.col11 = ss.getStatsRunTime();
					td.col12 = "";
					if (ss.getCurrentDuration() > 0) {
						td.col12 = MathUtil.getDurationType(ss.getCurrentDuration(), 
								ss.getTradeProfileMean(), ss.getTradeProfileStdDev());
					}					
					
				}						
				// Each reload resets the sort to Ticker ascending, replacing any column the user
				// had chosen.
				tableViewer.getTable().setSortColumn(
						tableViewer.getTable().getColumn(0));
				sortDir = SWT.UP;
				tableViewer.getTable().setSortDirection(sortDir);
				Collections.sort(tableData, new DisplayDataComparator());
				
				// Tells the virtual table how many rows exist; refresh then asks updateElement for
				// the rows it shows.
				tableViewer.setItemCount(tableData.size());
				tableViewer.refresh();
			}
		});

	}
}
