/*
 * Shows one symbol's trade log in a virtual table with date, type, price and P and L columns, and
 * lets the user export it to a spreadsheet. A selection from the listed providers that holds a
 * SymbolInfoDTO starts a low-priority thread that fetches the log through SymbolServices. That
 * thread's result reaches symbolDTO and sortedList on the display thread only if it is still the
 * newest loader. The lazy content provider serves rows from sortedList, which header clicks
 * re-sort in place. Column widths come from the memento in init, which the workbench runs before
 * createPartControl reads them.
 */
package com.privaria.symbol.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.galnoza.gui.SWTTableToExcel;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.services.client.DefaultSymbolModelData;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolDataDTO;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolModelAction;
import com.galnoza.services.client.SymbolServices;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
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

public class SymbolTradeLogVIew extends ViewPart implements ISelectionListener, IPropertyChangeListener {
	public static final String ID = "com.privaria.symbol.view.SymbolTradeLog";

	/**
	 * Theme font key; propertyChange re-themes when this key changes.
	 */
	private static final String TABLE_DATA_FONT_ID = SymbolTradeLogVIew.class.getSimpleName() + ".TableDataFont";

	/**
	 * Default widths, one per column in SYMBOL_HEADERS order, handed to TableStateSaver.
	 */
	private static final int[] REPORT_HEADER_WIDTHS = { 79, 49, 90, 83 };

	/**
	 * Spreadsheet cell types for the export, one per column in the same order.
	 */
	private static final TableCellType HEADER_TYPES[] = { TableCellType.Date,
	                                                      TableCellType.String,
	                                                      TableCellType.Numeric,
	                                                      TableCellType.Percent };

	private static final String SYMBOL_HEADERS[] = { "Date", "Type", "Price", "P and L" };

	/**
	 * Every element is a DefaultSymbolModelData, and column indexes 0 to 3 follow SYMBOL_HEADERS.
	 */
	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

		@Override
		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Image getColumnImage(Object obj, int index) {
			Image retImage = null;
			// Only a SELL row's P and L cell gets an image, which ImageFactory picks from that
			// row's P and L value.
			if (index == 3) {
				DefaultSymbolModelData dsmd = (DefaultSymbolModelData) obj;
				if (dsmd.getModelAction().equals(SymbolModelAction.SELL)) {
					retImage = ImageFactory.getInstance().getArrowImage(getPandL(dsmd));
				}
			}
			return retImage;
		}

		@Override
		public String getColumnText(Object obj, int index) {
			String retVal = "";
			DefaultSymbolModelData dsmd = (DefaultSymbolModelData) obj;
			if (index == 0) {
				retVal = dsmd.getDate();
			} else if (index == 1) {
				retVal = ViewFormatter.format(dsmd.getModelAction());
			} else if (index == 2) {
				retVal = ViewFormatter.getSymbolValueFormatter().format(dsmd.getValue());
			} else if (index == 3) {
				SymbolModelAction action = dsmd.getModelAction();
				// Rows that are not SELL keep the empty string, so their P and L cell stays blank.
				if (action.equals(SymbolModelAction.SELL)) {
					retVal = ViewFormatter.percentFormatter(getPandL(dsmd));
				}
			}
			return retVal;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			Color retColor = null;
			DefaultSymbolModelData dsmd = (DefaultSymbolModelData) element;
			if (columnIndex == 3) {
				SymbolModelAction action = dsmd.getModelAction();
				if (action.equals(SymbolModelAction.SELL)) {
					// The text colour comes from the P and L value; other cells keep the default
					// colour by returning null.
					retColor = ViewFormatter.getTextColor(getPandL(dsmd));
				}
			}
			return retColor;
		}
	}

	/**
	 * Gives the ascending order for the column in sortColumn, then flips it when the table's sort
	 * direction is DOWN. The direction must therefore be set on the table before Collections.sort
	 * runs.
	 */
	private class TableSorter implements Comparator<DefaultSymbolModelData> {

		private int sortColumn = 0;

		@Override
		public int compare(DefaultSymbolModelData o1, DefaultSymbolModelData o2) {
			int rc = 0;
			switch (sortColumn) {
				case 0:
					// Dates are parsed so they compare by time rather than as text. A parse
					// failure prints the trace and leaves rc at 0, so that pair counts as equal.
					try {
						rc = ViewFormatter.getDateFormat().parse(o1.getDate()).compareTo(ViewFormatter.getDateFormat().parse(o2.getDate()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					rc = o1.getModelAction().toString().compareTo(o2.getModelAction().toString());
					break;
				case 2:
					rc = Double.valueOf(o1.getValue()).compareTo(Double.valueOf(o2.getValue()));
					break;
				case 3:
					SymbolModelAction action1 = o1.getModelAction();
					SymbolModelAction action2 = o2.getModelAction();
					// Rows that are not SELL get -Double.MAX_VALUE, so in ascending order they
					// sort below every SELL. For example, a BUY against a SELL at -0.05 compares
					// -MAX with -0.05, and the BUY comes first.
					Double val1 = -1 * Double.MAX_VALUE;
					Double val2 = -1 * Double.MAX_VALUE;
					if (action1.equals(SymbolModelAction.SELL)) {
						val1 = Double.valueOf(getPandL(o1));
					}
					if (action2.equals(SymbolModelAction.SELL)) {
						val2 = getPandL(o2);
					}
					rc = val1.compareTo(val2);
					break;
				default:
					rc = 0;
			}
			//if descending order, flip the direction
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

	private Composite        parent;
	private TableViewer      tableViewer;
	private TableSorter      tableSorter;
	/**
	 * Copy of the loaded model data in display order. It is null until the first load and is
	 * indexed by updateElement.
	 */
	private List<DefaultSymbolModelData> sortedList;
	/**
	 * Newest background loader; its display-thread step compares itself with this field to drop
	 * stale results.
	 */
	private Thread           loadThread;
	private Section          section;
	private FormToolkit      toolkit;
	/**
	 * Last applied trade log; getPandL looks rows up in its model data in the order the service
	 * returned.
	 */
	private SymbolDataDTO    symbolDTO;
	private TableStateSaver  tableStateSaver;

	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;
		toolkit = new FormToolkit(parent.getDisplay());
		section = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);
		// With VIRTUAL, rows are filled on demand through the content provider's updateElement.
		tableViewer = new TableViewer(section, SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.BORDER);
		section.setClient(tableViewer.getTable());

		tableViewer.getTable().setLinesVisible(false);
		tableViewer.getTable().setHeaderVisible(true);

		// Create the column headers of the data view
		tableSorter = new TableSorter();
		for (int i = 0; i < SYMBOL_HEADERS.length; i++) {
			// create the column
			final TableColumn tc = new TableColumn(tableViewer.getTable(), SWT.NONE);
			tc.setAlignment(SWT.RIGHT);
			tc.setText(SYMBOL_HEADERS[i]);
			// tableStateSaver is created in init, so widths are available here.
			tc.setWidth(tableStateSaver.getWidth(i));

			// Final copy of the loop index for use inside the listener.
			final int index = i;
			tc.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// Clicking the current sort column toggles its direction; clicking another
					// column starts it ascending.
					int dir = tableViewer.getTable().getSortDirection();
					if (tableViewer.getTable().getSortColumn() == tc) {
						dir = (dir == SWT.UP) ? SWT.DOWN : SWT.UP;
					} else {
						dir = SWT.UP;
						tableViewer.getTable().setSortColumn(tc);
					}
					tableSorter.setSortColumn(index);

					tableViewer.getTable().setSortDirection(dir);
					// sortedList is null before any load, and then only the indicator changes.
					if (sortedList != null) {
						Collections.sort(sortedList, tableSorter);
					}
					tableViewer.refresh();
				}
			});
		}

		// Add this as a selection listener on every selection providers we care
		// about
		for (String s : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().addSelectionListener(s, this);
		}
		if (ListenerUtil.getInstance().isInited()) {
			// Replays the last portfolio selection. selectionChanged loads only if it holds a
			// SymbolInfoDTO, and the result comes through asyncExec after this method has set up
			// the viewer.
			selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
		}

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
				// Row indexes stay within sortedList because the item count is set to the size of
				// the same loaded data.
				tableViewer.replace(sortedList.get(index), index);
			}
		});

		// now call selectionChanged if we are already initialised
		if (ListenerUtil.getInstance().isInited()) {
			// A second replay interrupts and replaces the first load, because only the newest
			// loadThread applies its result.
			this.selectionChanged(null, ListenerUtil.getInstance().getLastSymbolDTO());
		}
		// Applies the theme now; the listener below reapplies it on later theme changes.
		this.themeChanged();
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);

		IActionBars actionBars = getViewSite().getActionBars();
		// The toolbar button exports the table's contents to symboltradelog.xlsx, typing each
		// column by HEADER_TYPES.
		Action linkAction = new Action(null, Action.AS_PUSH_BUTTON) {

			@Override
			public void run() {
				new SWTTableToExcel().ToExcel(parent.getShell(), tableViewer.getTable(), "symboltradelog.xlsx", HEADER_TYPES);
			}
		};
		linkAction.setToolTipText("Table To Spreadsheet");
		linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getExcelImage()));
		actionBars.getToolBarManager().add(linkAction);

		tableViewer.getTable().addListener(SWT.EraseItem, new GradientTablePainter(tableViewer.getTable()));
		Themer.fixTableForOS(tableViewer.getTable());
	}

	@Override
	public void dispose() {
		// Removes the same listeners that createPartControl added, then frees the form toolkit's
		// resources.
		for (String s : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().removeSelectionListener(s, this);
		}
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Finds the row's position in symbolDTO's model data with indexOf and takes the next entry's
	 * value as the entry price. For a sell at 110 followed by an entry at 100, (110 - 100) / 100 =
	 * 0.10. It reads the unsorted DTO list, so table sorting does not change the result, and the
	 * row must have a following entry.
	 */
	private double getPandL(DefaultSymbolModelData dsmd) {
		int objIndex = this.symbolDTO.getModelData().indexOf(dsmd);
		double lastClose = ((DefaultSymbolModelData) dsmd).getValue();
		double entryPrice = this.symbolDTO.getModelData().get(objIndex + 1).getValue();
		double pandl = (lastClose - entryPrice) / entryPrice;
		return pandl;
	}

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		// Widths are restored from the memento under "tablewidths", with REPORT_HEADER_WIDTHS as
		// defaults.
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Only the table font key or a common theme property triggers a re-theme.
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty())) {
			themeChanged();
		}
	}

	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);
		IMemento stateMemento = memento.createChild("state");
		// Stores the current column widths under a "state" child of the view memento.
		tableStateSaver.saveState(stateMemento, tableViewer.getTable());
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (selection == null) {
			return;
		}
		// Stop any earlier load. Only the current load thread applies its result to symbolDTO
		// and sortedList, on the display thread.
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}
		// A non-null selection is assumed to be a StructuredSelection.
		final StructuredSelection ss = (StructuredSelection) selection;

		// Look for a SymbolInfoDTO to make
		// sure we can act on it
		java.util.List<SymbolInfoDTO> inObjects = new ArrayList<SymbolInfoDTO>();
		for (Object o : ss.toArray()) {
			if (o instanceof SymbolInfoDTO) {
				inObjects.add((SymbolInfoDTO) o);
			}
		}

		// if we didn't get the right data, stop right here
		if (inObjects.size() > 0) {
			// Only the first SymbolInfoDTO in the selection is loaded.
			final SymbolInfoDTO symbol = inObjects.get(0);

			// Load the trade log on a background thread
			Runnable r = new Runnable() {
				public void run() {
					SymbolServices ss = ServicesUtil.getSymbolServices();
					final SymbolDataDTO loadedDTO = ss.getSymbolTradeLog(symbol.getId(), symbol.getModelName());
					final List<DefaultSymbolModelData> loadedList = new ArrayList<DefaultSymbolModelData>();
					// The copy keeps header sorting from reordering the DTO's own list, which
					// getPandL depends on.
					loadedList.addAll(loadedDTO.getModelData());
					final Thread self = Thread.currentThread();

					// Checks the flag and clears it. A loader interrupted during the fetch posts
					// nothing.
					if (Thread.interrupted()) {
						return;
					}
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							// The staleness check runs on the display thread, where loadThread is
							// written. The disposed check avoids touching widgets after the view
							// closes.
							if (loadThread != self || section.isDisposed()) {
								return;
							}
							symbolDTO = loadedDTO;
							sortedList = loadedList;
							section.setText(symbol.getSymbolName() + " ( " + symbol.getSecurityName() + " ) " + symbolDTO.getModelName() + " Trade Log");
							section.layout();
							// The item count is the size of the loaded data, matching sortedList.
							tableViewer.setItemCount(symbolDTO.getModelData().size());
							// The header shows date as the sort column, descending; sortedList
							// keeps the order the service returned.
							tableViewer.getTable().setSortDirection(SWT.DOWN);
							tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(0));
							// Clears any selection from the previous symbol's rows.
							tableViewer.setSelection(null);
							tableViewer.refresh();
						}
					});
				}
			};
			loadThread = new Thread(r);
			// Low priority keeps the fetch from competing with UI work.
			loadThread.setPriority(Thread.MIN_PRIORITY);
			loadThread.start();
		}
	}

	@Override
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}

	private void themeChanged() {
		Themer.theme(section);
		Themer.theme(tableViewer.getTable());
		tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));
		// A refresh redraws existing rows with the new font and colours.
		tableViewer.refresh();
	}
}
