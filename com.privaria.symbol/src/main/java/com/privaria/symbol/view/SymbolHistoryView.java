/*
 * Shows a symbol's price history (date, open, high, low, close, volume) plus any dividend paid on
 * each date in a virtual, sortable table. A selection event starts a background thread that loads
 * the raw price rows and the symbol's dividends. It then hands both to the UI thread, which swaps
 * the symbolData list and divs map and resets the item count. A lazy content provider serves rows
 * from symbolData by index, and the label provider formats them and looks up dividends by date
 * string. Clicking a header sorts symbolData in place with TableSorter. Theme events restyle the
 * view, and a toolbar action exports the table to a spreadsheet.
 */
package com.privaria.symbol.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.galnoza.gui.SWTTableToExcel;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.rest.RestUtil;
import com.galnoza.rest.common.SymbolDividendDTO;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.services.client.DefaultSymbolData;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolServices;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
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

public class SymbolHistoryView extends ViewPart implements ISelectionListener, IPropertyChangeListener {

	/**
	 * Sorts the history rows by the selected column.
	 */
	private class TableSorter implements Comparator<DefaultSymbolData> {
		/**
		 * Index of the column to compare by, matching HEADERS; set from the header click handler
		 * before each sort.
		 */
		private int sortColumn = 0;

		@Override
		public int compare(DefaultSymbolData o1, DefaultSymbolData o2) {
			int rc = 0;
			switch (sortColumn) {
			case 0:
				Date d1 = ViewFormatter.toDate(o1.getDate());
				Date d2 = ViewFormatter.toDate(o2.getDate());
				// Dates are compared as parsed Date values rather than as strings, so the order
				// follows the calendar, not the text.
				rc = d1.compareTo(d2);
				break;
			case 1:
				Double open1 = Double.valueOf(o1.getOpen());
				Double open2 = Double.valueOf(o2.getOpen());
				rc = open1.compareTo(open2);
				break;
			case 2:
				Double high1 = Double.valueOf(o1.getHigh());
				Double high2 = Double.valueOf(o2.getHigh());
				rc = high1.compareTo(high2);
				break;
			case 3:
				Double low1 = Double.valueOf(o1.getLow());
				Double low2 = Double.valueOf(o2.getLow());
				rc = low1.compareTo(low2);
				break;
			case 4:
				Double close1 = Double.valueOf(o1.getClose());
				Double close2 = Double.valueOf(o2.getClose());
				rc = close1.compareTo(close2);
				break;
			case 5:
				Long volume1 = Long.valueOf(o1.getVolume());
				Long volume2 = Long.valueOf(o2.getVolume());
				rc = volume1.compareTo(volume2);
				break;
			case 6:
				// Rows without a dividend entry count as zero, so in ascending order they sort
				// below any positive dividend.
				BigDecimal o1Val = BigDecimal.ZERO, o2Val = BigDecimal.ZERO;
				if (divs.containsKey(o1.getDate()))
					o1Val = divs.get(o1.getDate());
				if (divs.containsKey(o2.getDate()))
					o2Val = divs.get(o2.getDate());
				rc = o1Val.compareTo(o2Val);
				break;
			default:
				rc = 0;
			}
			// if descending order, flip the direction
			if (tableViewer.getTable().getSortDirection() == SWT.DOWN)
				rc = -rc;
			return rc;
		}

		/**
		 * @return the sortColumn
		 */
		public int getSortColumn() {
			return sortColumn;
		}

		/**
		 * @param sortColumn
		 *            the sortColumn to set
		 */
		public void setSortColumn(int sortColumn) {
			this.sortColumn = sortColumn;
		}
	}

	/**
	 * Supplies cell text for the virtual table; no column has an image.
	 */
	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider {
		@Override
		public Image getColumnImage(Object obj, int index) {
			Image retImage = null;
			return retImage;
		}

		@Override
		public String getColumnText(Object obj, int index) {
			String retVal = "";
			DefaultSymbolData dsmd = (DefaultSymbolData) obj;
			// Price columns go through the shared symbol value formatter, while the date is shown
			// as stored and volume as a plain number.
			if (index == 0)
				retVal = dsmd.getDate();
			else if (index == 1)
				retVal = ViewFormatter.getSymbolValueFormatter().format(dsmd.getOpen());
			else if (index == 2)
				retVal = ViewFormatter.getSymbolValueFormatter().format(dsmd.getHigh());
			else if (index == 3)
				retVal = ViewFormatter.getSymbolValueFormatter().format(dsmd.getLow());
			else if (index == 4)
				retVal = ViewFormatter.getSymbolValueFormatter().format(dsmd.getClose());
			else if (index == 5)
				retVal = String.valueOf(dsmd.getVolume());
			else if (index == 6) {
				BigDecimal val = BigDecimal.ZERO;
				if (divs.containsKey(dsmd.getDate()))
					val = divs.get(dsmd.getDate());
				// A date with no dividend shows "0"; a stored value keeps its four decimals, e.g.
				// "1.2500".
				retVal = val.toPlainString();
			}
			return retVal;
		}
	}

	/**
	 * Column types for the spreadsheet export, in HEADERS order: date, four price columns, integer
	 * volume and numeric dividend.
	 */
	private static final TableCellType[] HEADER_TYPES = { TableCellType.Date, TableCellType.Numeric,
			TableCellType.Numeric, TableCellType.Numeric, TableCellType.Numeric, TableCellType.Integer,
			TableCellType.Numeric };
	private static final String[] HEADERS = { "Date", "Open", "High", "Low", "Close",
			"Volume", "Div" };
	public static final String ID = "com.privaria.symbol.view.SymbolHistoryView";
	/**
	 * Default column widths handed to the TableStateSaver in init; createPartControl reads the
	 * widths back from it by index.
	 */
	private static final int[] REPORT_HEADER_WIDTHS = { 103, 51, 70, 68, 67, 63, 63 };
	private static final String TABLE_DATA_FONT_ID = "SymbolHistoryView.TableDataFont";
	private Composite parent;
	private Section section;
	/**
	 * Rows in display order; replaced whole on the UI thread by updateData and sorted in place by
	 * header clicks. Null until the first load completes.
	 */
	private List<DefaultSymbolData> symbolData;
	private TableSorter tableSorter;
	private TableStateSaver tableStateSaver;
	private TableViewer tableViewer;
	private FormToolkit toolkit;
	/**
	 * Latest load thread; a new selection interrupts it before starting another.
	 */
	private Thread uThread;
	/**
	 * Dividend amount keyed by distribution date string and looked up with each row's date string,
	 * so both must use the same text format. Starts empty so lookups work before the first load.
	 */
	private Map<String, BigDecimal> divs = new HashMap<String, BigDecimal>();

	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;
		toolkit = new FormToolkit(parent.getDisplay());
		section = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);
		// SWT.VIRTUAL makes the table ask the lazy content provider for each row as it is needed
		// instead of holding all items up front.
		tableViewer = new TableViewer(section, SWT.MULTI | SWT.VIRTUAL | SWT.BORDER | SWT.FULL_SELECTION);
		tableViewer.getTable().setLinesVisible(false);
		tableViewer.getTable().setHeaderVisible(true);
		section.setClient(tableViewer.getTable());
		tableSorter = new TableSorter();
		for (int i = 0; i < HEADERS.length; i++) {
			final TableColumn tc = new TableColumn(tableViewer.getTable(), SWT.NONE);
			tc.setAlignment(SWT.RIGHT);
			tc.setText(HEADERS[i]);
			// tableStateSaver is created in init, which the workbench calls before
			// createPartControl.
			tc.setWidth(tableStateSaver.getWidth(i));
			final int index = i;
			tc.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// determine new sort column and direction
					int dir = tableViewer.getTable().getSortDirection();
					// Clicking the current sort column flips its direction, and clicking another
					// column makes it the sort column starting ascending. E.g. with Date
					// descending, clicking Date gives Date ascending; clicking Volume next gives
					// Volume ascending.
					if (tableViewer.getTable().getSortColumn() == tc)
						dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
					else {
						dir = SWT.UP;
						// reset table column
						tableViewer.getTable().setSortColumn(tc);
					}
					tableSorter.setSortColumn(index);
					// Set before sorting because TableSorter reads the direction from the table.
					tableViewer.getTable().setSortDirection(dir);
					// Before any data has loaded, only the header arrow changes.
					if (symbolData == null)
						return;
					Collections.sort(symbolData, tableSorter);
					// Refresh makes the virtual table request each row again, now from the sorted
					// list.
					tableViewer.refresh();
				}
			});
		}
		for (String provider : ListenerUtil.selectionProviders())
			getViewSite().getPage().addSelectionListener(provider, this);
		if (ListenerUtil.getInstance().isInited())
			selectionChanged(null, ListenerUtil.getInstance().getLastSymbolDTO());
		ViewLabelProvider vlp = new ViewLabelProvider();
		tableViewer.setLabelProvider(vlp);
		tableViewer.setContentProvider(new ILazyContentProvider() {
			@Override
			public void dispose() {			
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				
			}

			@Override
			public void updateElement(int index) {
				// Hands the viewer the row at this index; the item count set in updateData bounds
				// the index to the current symbolData size.
				tableViewer.replace(symbolData.get(index), index);
			}			
		});
		IActionBars actionBars = getViewSite().getActionBars();
		Action linkAction = new Action(null, IAction.AS_PUSH_BUTTON) {
			@Override
			public void run() {
				SWTTableToExcel writer = new SWTTableToExcel();
				// Exports the rows as shown in the table, with HEADER_TYPES giving each column's
				// cell type.
				writer.ToExcel(parent.getShell(), tableViewer.getTable(), "symbolhistory.xlsx", HEADER_TYPES);
			}
		};
		linkAction.setToolTipText("Table To Spreadsheet");
		ImageFactory imageFactory = ImageFactory.getInstance();
		linkAction.setImageDescriptor(ImageDescriptor.createFromImage(imageFactory.getExcelImage()));
		actionBars.getToolBarManager().add(linkAction);
		GradientTablePainter painter = new GradientTablePainter(tableViewer.getTable());
		tableViewer.getTable().addListener(SWT.EraseItem, painter);
		Themer.fixTableForOS(tableViewer.getTable());
		themeChanged();
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
	}

	@Override
	public void dispose() {
		// Mirrors the registration in createPartControl so the page stops calling into a disposed
		// view.
		for (String provider : ListenerUtil.selectionProviders())
			getViewSite().getPage().removeSelectionListener(provider, this);
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
		toolkit.dispose();
		super.dispose();
	}

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only this view's table font or the theme events Themer treats as common trigger a
		// restyle.
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty()))
			themeChanged();
	}

	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);

		IMemento stateMemento = memento.createChild("state");
		// Column state goes under a child named "state", separate from whatever the superclass
		// writes.
		tableStateSaver.saveState(stateMemento, tableViewer.getTable());
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (selection == null)
			return;
		StructuredSelection ss = (StructuredSelection) selection;
		final List<SymbolInfoDTO> inObjects = new ArrayList<SymbolInfoDTO>();
		// The cast requires a StructuredSelection; every SymbolInfoDTO is collected, but only the
		// first is loaded.
		for (Object o : ss.toArray()) {
			if (o instanceof SymbolInfoDTO) {
				inObjects.add((SymbolInfoDTO) o);
			}
		}
		if (inObjects.size() > 0) {
			Runnable update = new Runnable() {
				@Override
				public void run() {
					updateData(inObjects.get(0));
				}
			};
			// cancel any load in process
			if (uThread != null && uThread.isAlive())
				uThread.interrupt();
			uThread = new Thread(update);
			uThread.start();
		}
	}

	@Override
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}

	// styles the various widgets
	private void themeChanged() {
		Themer.theme(section);
		Themer.theme(tableViewer.getTable());
		tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));
		// Refresh makes the table request row text again after the font change.
		tableViewer.refresh();
	}

	private void updateData(final SymbolInfoDTO symbolDto) {
		SymbolServices ss = ServicesUtil.getSymbolServices();
		// Runs on the load thread. The returned list is reversed in place and later becomes
		// symbolData as it is.
		final List<DefaultSymbolData> newData = ss.getRawSymbolData(symbolDto.getId());
		Collections.reverse(newData);
		// divs
		final Map<String, BigDecimal> newDivs = new HashMap<String, BigDecimal>();
		RestUtil restUtil = RestUtil.getInstance();
		List<SymbolDividendDTO> dividends = restUtil.getSymbolDividends(symbolDto.getSymbolName());
		for (SymbolDividendDTO divDto : dividends) {
			// Amounts are divided by 1000 in float and rounded half-up to four places, e.g. 1250
			// becomes 1.25 and is stored as 1.2500. A later entry with the same distribution date
			// replaces an earlier one.
			BigDecimal dec = new BigDecimal(((float) divDto.getAmount()) / 1000f);
			newDivs.put(divDto.getDistDate(), dec.setScale(4, RoundingMode.HALF_UP));
		}
		// update the table
		if (Thread.interrupted())
			return;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// The view may have closed while the data was loading.
				if (tableViewer.getTable().isDisposed())
					return;
				// Both fields are swapped here on the UI thread, where the label provider and
				// sorter read them, so readers there see the new prices and dividends together.
				symbolData = newData;
				divs = newDivs;
				section.setText(symbolDto.getSymbolName() + " ( " + symbolDto.getSecurityName() + " ) "
						+ symbolDto.getModelName());
				section.layout();
				// The item count tells the virtual table how many rows it may request through
				// updateElement; refresh then requests the shown ones again.
				tableViewer.getTable().setItemCount(symbolData.size());
				tableViewer.setSelection(null);
				tableViewer.refresh();
				// force a sort on date desc
				tableViewer.getTable().setSortDirection(SWT.DOWN);
				tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(0));
			}
		});
	}
}
