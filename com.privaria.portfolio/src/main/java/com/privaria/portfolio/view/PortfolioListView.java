/*
 * Shows the user's portfolios in a sortable, virtual SWT table inside an Eclipse view.
 * createPartControl builds the columns, a lazy content provider, a label provider and an EraseItem
 * painter, then calls updateList, which starts a background thread that waits until the
 * ModelManager reports portfolios ready and then loads them on the UI thread. The two pieces of
 * shared state are portfolioList, which holds the rows in display order, and convertedMap, a cache
 * of statistics strings keyed by portfolio id that the sorter, label provider and painter all
 * read. handleMessages patches both structures when portfolios are added, removed or modified, and
 * theme events restyle the table. init must run before createPartControl because it creates the
 * tableStateSaver that supplies column widths, and saveState writes back the widths and the VPM
 * filter flag that init reads.
 */
package com.privaria.portfolio.view;

import com.privaria.common.ImageFactory;
import com.privaria.common.PortfolioInfoUtil;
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
import com.galnoza.services.client.PortfolioPermissions;
import com.galnoza.services.client.PortfolioSource;
import com.galnoza.services.client.PortfolioStatsKeys;
import com.galnoza.services.client.PortfolioStatus;
import com.galnoza.services.client.UserMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;

/**
 * 
 * This table view shows the user's portfolios
 */
public class PortfolioListView extends ViewPart implements UserMessageListener, IPropertyChangeListener {

	/**
	 * Cell types used only by the spreadsheet export, one per column; the order must match
	 * HEADERS, and both arrays have twelve entries.
	 */
	private static final TableCellType[] HEADER_TYPES = { TableCellType.String, TableCellType.Integer, TableCellType.Percent, TableCellType.Percent, TableCellType.Percent, TableCellType.Integer, 
		TableCellType.Integer , TableCellType.Integer, TableCellType.Integer, TableCellType.Percent, TableCellType.String, TableCellType.String};
	
	/**
	 * The position of each title is the column index that TableSorter, getColumnText,
	 * getColumnImage and getForeground switch on, so reordering titles means changing all of those
	 * switches too.
	 */
	private static final String[] HEADERS = { "Name", "Orders", "Current", "Last", "YTD", "# Total", "# Active",  "# Inactive", "Cur. DD", "Cur. DD %", "Last Allocated", "Status" };

	/**
	 * Default widths handed to TableStateSaver together with the memento, one per header.
	 */
	private static final int[] REPORT_HEADER_WIDTHS = { 237, 63, 77, 101, 102, 57, 62, 67, 58, 79, 139, 76 };

	public static final String ID = "com.privaria.portfolio.view.PortfolioListView";

	/**
	 * Theme font key applied in themeChanged; propertyChange also matches it, so a change to this
	 * font restyles the table.
	 */
	private static final String TABLE_DATA_FONT_ID = "PortfolioListView.TableDataFont";

	private Composite parent;
	
	private FormToolkit toolkit;
	
	private Section section;

	private TableViewer tableViewer;

	private TableStateSaver tableStateSaver;
	
	private TableSorter tableSorter;

	/**
	 * Rows in display order. The lazy content provider indexes straight into this list, so its
	 * size must equal the item count set on the viewer. The view removes from and adds to the list
	 * object it gets from getUserPortfolios.
	 */
	private List<PortfolioInfoDTO> portfolioList;
	
	/**
	 * A portfolio with no entry here shows blank statistics columns and sorts before portfolios
	 * that have statistics, on every column except the name.
	 */
	private Map<Long, Map<PortfolioStatsKeys, String>> convertedMap;
	
	/**
	 * When true, portfolios whose source is VPM and whose owner is not "premier" are left out of
	 * portfolioList.
	 */
	private boolean filterVPMPortfolios = false;
	
	/**
	 * Compares rows for the column chosen in sortColumn, reading numbers from the cached
	 * statistics strings.
	 */
	private class TableSorter implements Comparator<PortfolioInfoDTO> {

		private int sortColumn = 0;
		
		public int compare(PortfolioInfoDTO o1, PortfolioInfoDTO o2) {
			
			Map<PortfolioStatsKeys, String> retMap1 = convertedMap.get(o1.getId());
			Map<PortfolioStatsKeys, String> retMap2 = convertedMap.get(o2.getId());
			
			int rc = 0;
			
			// On any column but the name, missing statistics come first: if A has no map and B has
			// one, sorting column 2 ascending gives -1, so A is above B, and descending flips
			// this.
			if (sortColumn != 0 && (retMap1 == null && retMap2==null)) {
				rc = 0;
			} else if (sortColumn != 0 && retMap1 == null) {
				rc = -1;
			} else if (sortColumn != 0 && retMap2 == null) {
				rc = 1;
			} else {
				switch (sortColumn) {
					// The name column needs only the DTO, so it runs even when both maps are null;
					// it lowercases both names so case does not affect order.
					case 0: rc = o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase()); break;
					// The strings are parsed on every comparison so the order is numeric: "10"
					// orders after "9", which a plain string comparison would reverse.
					case 1: rc = Long.valueOf(retMap1.get(PortfolioStatsKeys.TOTAL_ORDERS)).compareTo(Long.valueOf(retMap2.get(PortfolioStatsKeys.TOTAL_ORDERS))); break;
					case 2: rc = Double.valueOf(retMap1.get(PortfolioStatsKeys.PERFORMANCE_PERCENT)).compareTo(Double.valueOf(retMap2.get(PortfolioStatsKeys.PERFORMANCE_PERCENT))); break;
					case 3: rc = Double.valueOf(retMap1.get(PortfolioStatsKeys.LAST_PERIOD_PERFORMANCE_PERCENT)).compareTo(Double.valueOf(retMap2.get(PortfolioStatsKeys.LAST_PERIOD_PERFORMANCE_PERCENT))); break;
					case 4: rc = Double.valueOf(retMap1.get(PortfolioStatsKeys.YTD_PERFORMANCE_PERCENT)).compareTo(Double.valueOf(retMap2.get(PortfolioStatsKeys.YTD_PERFORMANCE_PERCENT))); break;
					case 5: rc = Integer.valueOf(retMap1.get(PortfolioStatsKeys.TOTAL_STOCKS)).compareTo(Integer.valueOf(retMap2.get(PortfolioStatsKeys.TOTAL_STOCKS))); break;
					case 6: rc = Integer.valueOf(retMap1.get(PortfolioStatsKeys.CURRENT_ACTIVE_SYMBOLS)).compareTo(Integer.valueOf(retMap2.get(PortfolioStatsKeys.CURRENT_ACTIVE_SYMBOLS))); break;
					// Inactive count is total minus active, for example 12 total and 9 active sort
					// as 3, matching the value getColumnText shows.
					case 7: rc = Integer.valueOf(Integer.valueOf(retMap1.get(PortfolioStatsKeys.TOTAL_STOCKS)) - Integer.valueOf(retMap1.get(PortfolioStatsKeys.CURRENT_ACTIVE_SYMBOLS))).compareTo
								(Integer.valueOf(Integer.valueOf(retMap2.get(PortfolioStatsKeys.TOTAL_STOCKS)) - Integer.valueOf(retMap2.get(PortfolioStatsKeys.CURRENT_ACTIVE_SYMBOLS)))); break;
					case 8: rc = Integer.valueOf(retMap1.get(PortfolioStatsKeys.DRAWDOWN_DAYS)).compareTo(Integer.valueOf(retMap2.get(PortfolioStatsKeys.DRAWDOWN_DAYS))); break;
					case 9: rc = Double.valueOf(retMap1.get(PortfolioStatsKeys.DRAWDOWN_PERCENT)).compareTo(Double.valueOf(retMap2.get(PortfolioStatsKeys.DRAWDOWN_PERCENT))); break;
					// Rows that have STATS_RUN_TIME sort after rows that lack it, and a value that
					// fails to parse makes the pair compare as equal.
					case 10: try {
						if (retMap1 != null && retMap1.containsKey(PortfolioStatsKeys.STATS_RUN_TIME) && retMap2 != null && retMap2.containsKey(PortfolioStatsKeys.STATS_RUN_TIME)) {
							rc = Long.valueOf(retMap1.get(PortfolioStatsKeys.STATS_RUN_TIME)).compareTo(Long.valueOf(retMap2.get(PortfolioStatsKeys.STATS_RUN_TIME)));
						} else if (retMap1 != null && retMap1.containsKey(PortfolioStatsKeys.STATS_RUN_TIME) && (retMap2 == null || !retMap2.containsKey(PortfolioStatsKeys.STATS_RUN_TIME))) {
							rc = 1;
						} else if ((retMap1 == null || !retMap1.containsKey(PortfolioStatsKeys.STATS_RUN_TIME)) && retMap2 != null && retMap2.containsKey(PortfolioStatsKeys.STATS_RUN_TIME)){
							rc = -1;
						}
					} catch (Exception e) {
						rc = 0;
					} break;
					// Status is compared by its formatted label, lowercased, so the order follows
					// the text the user sees rather than the enum order.
					case 11: rc = ViewFormatter.format(o1.getPortfolioStatus()).toLowerCase().compareTo(ViewFormatter.format(o2.getPortfolioStatus()).toLowerCase()); break;
					default: rc = 0; break;
				}
			}
			
			// Direction is applied once, by negating the result; the header listener sets the
			// table's sort direction before calling Collections.sort so that this sees the new
			// direction.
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
	 * The label provider.
	 */
	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

		/**
		 * Returning null keeps the default background; row backgrounds are actually painted by the
		 * EraseItem listener in createPartControl.
		 */
		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		public Image getColumnImage(Object obj, int index) {
			
			Image retImage = null;
			
			if (index == 0) {

				PortfolioInfoDTO n = (PortfolioInfoDTO) obj;
				
				// The name column icon depends first on the source, VPM, and otherwise on whether
				// the permissions are READ_ONLY.
				if (n.getPortfolioSource().equals(PortfolioSource.VPM)) {
					
					retImage = ImageFactory.getInstance().getPortfolioImageVPM();
					
				} else {
					
					if (n.getPermissions().equals(PortfolioPermissions.READ_ONLY)) {
						retImage = ImageFactory.getInstance().getPortfolioImageReadOnly();
					} else {
						retImage = ImageFactory.getInstance().getPortfolioImage();
					}
				}
						
			} else if (index == 2) {
				PortfolioInfoDTO n = (PortfolioInfoDTO) obj;
				
				// Column 2 converts the DTO afresh with PortfolioInfoUtil.toMap, while columns 3
				// and 4 read the cached convertedMap entry.
				Map<PortfolioStatsKeys, String> retMap = PortfolioInfoUtil.toMap(n);
				
				if (retMap != null) {
					
					Double retVal = Double.valueOf(retMap.get(PortfolioStatsKeys.PERFORMANCE_PERCENT));
					
					// The arrow image is chosen by getArrowImage from the numeric performance
					// value.
					retImage = ImageFactory.getInstance().getArrowImage(retVal);
				}
				
			} else if (index == 3) {
				PortfolioInfoDTO n = (PortfolioInfoDTO) obj;
				Map<PortfolioStatsKeys, String> retMap = convertedMap.get(n.getId());
				
				if (retMap != null) {
					
					Double val = Double.valueOf(retMap.get(PortfolioStatsKeys.LAST_PERIOD_PERFORMANCE_PERCENT));
					
					retImage = ImageFactory.getInstance().getArrowImage(val);
				}
				
			} else if (index == 4) {
				PortfolioInfoDTO n = (PortfolioInfoDTO) obj;
				
				Map<PortfolioStatsKeys, String> retMap = convertedMap.get(n.getId());
				
				if (retMap != null) {
					
					Double val = Double.valueOf(retMap.get(PortfolioStatsKeys.YTD_PERFORMANCE_PERCENT));
					
					retImage = ImageFactory.getInstance().getArrowImage(val);
				}
			}
			return retImage;
		}

		public String getColumnText(Object obj, int index) {
			
			PortfolioInfoDTO n = (PortfolioInfoDTO) obj;
			
			Map<PortfolioStatsKeys, String> retMap = convertedMap.get(n.getId());
			String retVal = "";
			// Columns 1 to 10 stay empty when the portfolio has no cached statistics; columns 0
			// and 11 come straight from the DTO.
			if (index == 0) {
				retVal = n.getDisplayName();
			} else if (index == 1 && retMap != null) { 
				retVal = retMap.get(PortfolioStatsKeys.TOTAL_ORDERS);
			} else if (index == 2 && retMap != null) {			
				retVal = ViewFormatter.percentFormatter(retMap.get(PortfolioStatsKeys.PERFORMANCE_PERCENT));
			} else if (index == 3 && retMap != null) {	
				retVal = ViewFormatter.percentFormatter(retMap.get(PortfolioStatsKeys.LAST_PERIOD_PERFORMANCE_PERCENT));
			} else if (index == 4 && retMap != null) {	
				retVal = ViewFormatter.percentFormatter(retMap.get(PortfolioStatsKeys.YTD_PERFORMANCE_PERCENT));
			} else if (index == 5 && retMap != null) {	
				retVal = retMap.get(PortfolioStatsKeys.TOTAL_STOCKS);
			} else if (index == 6 && retMap != null) {	
				retVal =  retMap.get(PortfolioStatsKeys.CURRENT_ACTIVE_SYMBOLS);
			} else if (index == 7 && retMap != null) {	
				// Computed the same way as sort case 7, total stocks minus active symbols.
				retVal =  String.valueOf(Integer.valueOf(retMap.get(PortfolioStatsKeys.TOTAL_STOCKS)) - Integer.valueOf(retMap.get(PortfolioStatsKeys.CURRENT_ACTIVE_SYMBOLS)));
			} else if (index == 8 && retMap != null) {	
				retVal =  retMap.get(PortfolioStatsKeys.DRAWDOWN_DAYS);
			} else if (index == 9 && retMap != null) {	
				retVal =  ViewFormatter.percentFormatter(retMap.get(PortfolioStatsKeys.DRAWDOWN_PERCENT));
			} else if (index == 10 && retMap != null) {	
				retVal =  "";
				if (retMap.containsKey(PortfolioStatsKeys.STATS_RUN_TIME)) {
					try {
						// STATS_RUN_TIME holds epoch milliseconds; a value that does not parse
						// leaves the cell empty.
						Long gmtMS = Long.valueOf(retMap.get(PortfolioStatsKeys.STATS_RUN_TIME));
			
						// Calendar.getTime returns the same instant whatever zone the calendar
						// has, so the zone shown depends on dateFormatterLong.
						Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
						c.setTimeInMillis(gmtMS);
						retVal = ViewFormatter.dateFormatterLong(c.getTime());
					} catch (NumberFormatException e) {
						// Do Nothing
					}
				}
			} else if (index == 11) {
				retVal = ViewFormatter.format(n.getPortfolioStatus());		
			}
			return retVal;
		}

		
		public Color getForeground(Object element, int columnIndex) {
			
			Color retCol = null;
			
			PortfolioInfoDTO n = (PortfolioInfoDTO) element;
			
			Map<PortfolioStatsKeys, String> retMap = convertedMap.get(n.getId());

			// NEW portfolios draw every column in black; other portfolios are coloured only in
			// columns 1 to 4, and null leaves the default colour.
			if (n.getPortfolioStatus().equals(PortfolioStatus.NEW)) {
				
				retCol = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
				
			} else {

				if (retMap != null) {
					if (columnIndex == 1) {
						int numOrders = Integer.valueOf(retMap.get(PortfolioStatsKeys.TOTAL_ORDERS));
						
						// With zero orders the colour stays null, so only rows that have orders
						// get black text in this column.
						if (numOrders > 0) {
							retCol = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
						}
					} else if (columnIndex == 2) {
						Double val = Double.valueOf(retMap.get(PortfolioStatsKeys.PERFORMANCE_PERCENT));
						retCol = ViewFormatter.getTextColor(val);
					} else if (columnIndex == 3) {
						Double val = Double.valueOf(retMap.get(PortfolioStatsKeys.LAST_PERIOD_PERFORMANCE_PERCENT));
						retCol = ViewFormatter.getTextColor(val);						
					
					} else if (columnIndex == 4) {
						Double val = Double.valueOf(retMap.get(PortfolioStatsKeys.YTD_PERFORMANCE_PERCENT));
						retCol = ViewFormatter.getTextColor(val);	
					} 
				} 
			}
			return retCol;
		}
	}

	/**
	 * Empties every cached inner map as well as the outer map, so any other holder of those inner
	 * maps also sees them empty.
	 */
	private void clearConvertMap() {
		for (Map<PortfolioStatsKeys, String> v : convertedMap.values()) {
			if (v != null) {
				v.clear();
			}
		}
		
		convertedMap.clear();
	}
	
	@Override
	public void createPartControl(Composite parent) {
		
		this.parent = parent;
		
		// Created before updateList and the listeners run, because the sorter, label provider and
		// dispose all read it.
		convertedMap = new HashMap<Long, Map<PortfolioStatsKeys, String>>();
		
		toolkit = new FormToolkit(parent.getDisplay());

		section = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);
		
		// SWT.VIRTUAL together with the ILazyContentProvider means rows are built only when they
		// are shown, through updateElement.
		tableViewer = new TableViewer(section, SWT.MULTI | SWT.H_SCROLL | SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.VIRTUAL);
		section.setClient(tableViewer.getTable());
		tableViewer.getTable().setHeaderVisible(true);

		tableSorter = new TableSorter();
		
		for (int i = 0; i < HEADERS.length; i++) {
			TableColumn tc = new TableColumn(tableViewer.getTable(), SWT.NONE);
			tc.setAlignment(SWT.RIGHT);
			tc.setText(HEADERS[i]);
			// The width comes from tableStateSaver, which init creates, either restored from the
			// memento or taken from the defaults it was given.
			tc.setWidth(tableStateSaver.getWidth(i));
			
			final int index = i;
			
			tc.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// If the portfolios are not ready, then don't do anything at the moment
					if (!ModelManager.getInstance().isPortfoliosReady()) {
						return;
					}
					int dir = tableViewer.getTable().getSortDirection();
					if (tableViewer.getTable().getSortColumn() == tc) {
						// Clicking the current sort column flips the direction; clicking another
						// column makes it the sort column and starts ascending.
						dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
					} else {
						dir = SWT.UP;
						tableViewer.getTable().setSortColumn(tc);
					}
					
					tableSorter.setSortColumn(index);
					tableViewer.getTable().setSortDirection(dir);
					// Sorts the backing list in place; refresh then makes the virtual table ask
					// for rows again in the new order.
					Collections.sort(portfolioList, tableSorter);
					tableViewer.refresh();
				}
			});

		}
		
		tableViewer.setContentProvider(new ILazyContentProvider() {
			public void dispose() {
			}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
			public void updateElement(int index) {
				// The row index maps directly onto the list position, which is why portfolioList
				// must stay in display order.
				tableViewer.replace(portfolioList.get(index), index);
			}
		});

		getSite().setSelectionProvider(tableViewer);
		// The content provider never reads this input; rows come from portfolioList.
		tableViewer.setInput(getViewSite());

		ViewLabelProvider vlp = new ViewLabelProvider();
		tableViewer.setLabelProvider(vlp);
		
		// Paints each cell's background as a gradient. The colour is chosen first by selection,
		// then by status (NEW, INVALIDATED or OUTOFCASH, QUEUED_FOR_ALLOCATION), and otherwise by
		// alternating even and odd rows.
		tableViewer.getTable().addListener (SWT.EraseItem, new Listener () {
			public void handleEvent (Event event) {
				
				PortfolioInfoDTO dto = (PortfolioInfoDTO) event.item.getData();
				TableItem ti = (TableItem)event.item;
				int rowIndex = tableViewer.getTable().indexOf(ti);
				GC gc = event.gc;
				Rectangle area = tableViewer.getTable().getClientArea ();
				// When the client area starts above the visible region, it is clamped to y = 0 and
				// used as the clipping area.
				if (area.y < 0) {
					area.y = 0;
					gc.setClipping(area);
				}
				if ((event.detail & SWT.SELECTED) != 0) {
					gc.setForeground(Themer.getColor("Table.Selection.Color"));
					gc.setBackground(Themer.getColor("Table.Background.Color"));
				} else {
					if (dto.getPortfolioStatus().equals(PortfolioStatus.NEW)) {
						gc.setForeground(Themer.getColor("Portfolio.New.Color"));					
						gc.setBackground(Themer.getColor("Table.Background.Color"));
					} else if (dto.getPortfolioStatus().equals(PortfolioStatus.INVALIDATED) || dto.getPortfolioStatus().equals(PortfolioStatus.OUTOFCASH)) {
						gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
						gc.setBackground(Themer.getColor("Table.Background.Color"));
					} else if (dto.getPortfolioStatus().equals(PortfolioStatus.QUEUED_FOR_ALLOCATION)) {
						gc.setForeground(Themer.getColor("Portfolio.Queued.Color"));
						gc.setBackground(Themer.getColor("Table.Background.Color"));						
					} else {
						if ((rowIndex % 2) == 0) {
							gc.setForeground(Themer.getColor("Table.Row1.Gradient.Start.Color"));
							gc.setBackground(Themer.getColor("Table.Row1.Gradient.Stop.Color"));
						} else {
							gc.setForeground(Themer.getColor("Table.Row2.Gradient.Start.Color"));
							gc.setBackground(Themer.getColor("Table.Row2.Gradient.Stop.Color"));	
						}						
					}
				}

				// On unselected rows, the orders column is repainted from yellow to the table
				// background when the portfolio has at least one order.
				if ((event.detail & SWT.SELECTED) == 0 && event.index == 1) {
					Map<PortfolioStatsKeys, String> retMap = convertedMap.get(dto.getId());

					if (retMap != null) {
						int numOrders = Integer.valueOf(retMap.get(PortfolioStatsKeys.TOTAL_ORDERS));
						
						if (numOrders > 0) {
							gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW));
							gc.setBackground(Themer.getColor("Table.Background.Color"));
						} 
					}


				}

				Rectangle rect = event.getBounds();
				// With vertical set to true, the fill runs from the foreground colour at the top
				// to the background colour at the bottom.
				gc.fillGradientRectangle(rect.x, rect.y, rect.width, rect.height, true);	
				// For a selected row, the foreground is reset to the theme font colour after the
				// fill so the cell text is drawn in that colour.
				if ((event.detail & SWT.SELECTED) != 0) {
					gc.setForeground(Themer.getColor("Table.Font.Color"));
				}
				// Clearing SELECTED and BACKGROUND stops SWT from drawing its own selection
				// highlight or background over the gradient.
				event.detail &= ~SWT.SELECTED;
				event.detail &= ~SWT.BACKGROUND;
			}
		});
		
		// The load is asynchronous, so the table stays empty until the polling thread sees the
		// portfolios ready.
		updateList();
		setDragNDrop();
		
		// Now, create the context menu for this view
		MenuManager menuManager = new MenuManager();
		Menu menu = menuManager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuManager, tableViewer);
		
		IActionBars actionBars = getViewSite().getActionBars();
		
		Action linkAction = new Action(null, Action.AS_PUSH_BUTTON) {
			@Override
			public void run() {
				// Exports the table's rows to a spreadsheet named portfoliolist.xlsx, using
				// HEADER_TYPES for each column's cell type.
				new SWTTableToExcel().ToExcel(parent.getShell(), tableViewer.getTable(), "portfoliolist.xlsx", HEADER_TYPES);
			}
		};
		
		linkAction.setToolTipText("Table To Spreadsheet");
		linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getExcelImage()));
		actionBars.getToolBarManager().add(linkAction);
		
		linkAction = new Action(null, Action.AS_CHECK_BOX) {
			@Override
			public void run() {
				// Toggling the filter reloads the whole list through updateList, which also resets
				// the sort to name ascending, and then swaps the icon.
				filterVPMPortfolios = isChecked();
				updateList();
				if (filterVPMPortfolios) {
					setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getPortfolioImageVPMFiltered()));
				} else {
					setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getPortfolioImageVPM()));
				}
			}
		};
		
		linkAction.setToolTipText("Hide My VPM 2.0 Portfolios");
		// The starting icon and checked state reflect the filter flag that init restored from the
		// memento.
		if (filterVPMPortfolios) {
			linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getPortfolioImageVPMFiltered()));
		} else {
			linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getPortfolioImageVPM()));
		}
				
		actionBars.getToolBarManager().add(linkAction);
		
		linkAction.setChecked(filterVPMPortfolios);

		// Registered here and removed in dispose, so messages only arrive while the table exists.
		UserMessageDispatcher.getInstance().addListener(this);
		Themer.fixTableForOS(tableViewer.getTable());
		themeChanged();

		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
	}
	
	@Override
	public void dispose() {
		// Listeners are removed before the toolkit and the part are disposed.
		clearConvertMap();
		UserMessageDispatcher.getInstance().removeListener(this);
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Linear search by id that returns the first match, or null when the id is not in the current
	 * list.
	 */
	public PortfolioInfoDTO findPortfolioInfo(long id) {
		
		PortfolioInfoDTO retDto = null;
		
		for (PortfolioInfoDTO dto : portfolioList) {
			if (dto.getId() == id) {
				retDto = dto;
				break;
			}				
		}	
		return retDto;
	}
	
	@Override
	public void handleMessages(final List<UserMessage> messages) {

		// If the portfolios are not ready, then don't do anything at the moment
		if (!ModelManager.getInstance().isPortfoliosReady()) {
			return;
		}
		
		// portfolioList, convertedMap and the table are changed only on the UI thread.
		Display.getDefault().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				boolean haveUpdate = false;
				
				for (UserMessage message : messages) {
					
					if (message.getMessageType().equals(MessageType.PORTFOLIO_ADDED) || 
							message.getMessageType().equals(MessageType.PORTFOLIO_REMOVED) || 
							message.getMessageType().equals(MessageType.PORTFOLIO_MODIFIED) ) {
						// The message text is parsed as the portfolio id, so a non-numeric text
						// makes Long.valueOf throw.
						Long portfolioId = Long.valueOf(message.getMessage());
						haveUpdate = true;
						
						// A modified portfolio is removed and then added again, which gives it a
						// fresh statistics map and re-sorts it into place.
						if (message.getMessageType().equals(MessageType.PORTFOLIO_REMOVED) ||
								message.getMessageType().equals(MessageType.PORTFOLIO_MODIFIED)) {
							
							PortfolioInfoDTO currentDto = findPortfolioInfo(portfolioId);
							
							if (currentDto != null) {
								portfolioList.remove(currentDto);
								convertedMap.remove(Long.valueOf(currentDto.getId()));
							}							
						}
						
						if (message.getMessageType().equals(MessageType.PORTFOLIO_ADDED) ||
								message.getMessageType().equals(MessageType.PORTFOLIO_MODIFIED)) {
							PortfolioInfoDTO newDto = ModelManager.getInstance().getPortfolioInfo(portfolioId);
							
							boolean addPortfolio = true;
							
							// Applies the same rule as updatePortfolios, so a filtered portfolio
							// that is modified or added stays hidden.
							if (filterVPMPortfolios) {
								
								if (!newDto.getOwner().equals("premier") && newDto.getPortfolioSource().equals(PortfolioSource.VPM)) {
									addPortfolio = false;
								}								
							}
							
							if (addPortfolio) {

								convertedMap.put(newDto.getId(), PortfolioInfoUtil.toMap(newDto));
								portfolioList.add(newDto);

								// The list is re-sorted after each add so it keeps the current
								// column and direction.
								Collections.sort(portfolioList, tableSorter);
							}
						}
						
						if (message.getMessageType().equals(MessageType.PORTFOLIO_ADDED) ||
								message.getMessageType().equals(MessageType.PORTFOLIO_REMOVED)) {
							// The table allows multiple selection, so clear any selection left over after rows were added or removed
							tableViewer.setSelection(null);
						}
					}
				}	
				
				if (haveUpdate) {
					// The item count must be reset so the virtual table matches the list size. The
					// title then reads, for example, "Currently showing 1 Portfolio" or "Currently
					// showing 3 Portfolios".
					tableViewer.setItemCount(portfolioList.size());
					tableViewer.refresh();
					section.setText("Currently showing " + portfolioList.size() + (portfolioList.size() == 1 ? " Portfolio" : " Portfolios"));
					section.layout();
				}
			}
		});
	}
	
	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		// Reads any saved widths under the "tablewidths" key of the memento, falling back to
		// REPORT_HEADER_WIDTHS.
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
		// The flag is restored only when the saved "state" child has it; otherwise it keeps its
		// default of false.
		if (memento != null && memento.getChild("state") != null && memento.getChild("state").getString("filterVPMPortfolios") != null) {
			filterVPMPortfolios = memento.getChild("state").getBoolean("filterVPMPortfolios");
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Restyles when this view's font key changes or when Themer reports a common theme
		// property.
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty())) {
			themeChanged();
		}	
	}

	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);
		// Writes under the "state" child, which is the child init reads the filter flag from.
		IMemento stateMemento = memento.createChild("state");
		tableStateSaver.saveState(stateMemento, tableViewer.getTable());	
		stateMemento.putBoolean("filterVPMPortfolios", filterVPMPortfolios);
	}

	private void setDragNDrop() {
		// Dragging offers only a copy, carried by ChartTransfer.
		DragSource source = new DragSource (tableViewer.getControl(), DND.DROP_COPY);				
		source.setTransfer(new Transfer[] {new ChartTransfer()});
		source.addDragListener (new DragSourceAdapter() {
			public void dragSetData (DragSourceEvent event) {
				// Get the selected items in the drag source
				event.data = new ChartTransferType [tableViewer.getTable().getSelectionCount()];						
				int index = 0;

				for (TableItem item : tableViewer.getTable().getSelection()) {
					// Table index equals list index because the virtual table mirrors
					// portfolioList order.
					PortfolioInfoDTO dto = portfolioList.get(tableViewer.getTable().indexOf(item));
					ChartTransferType cct = new ChartTransferType();
					cct.id = dto.getId();
					cct.name = dto.getName();
					cct.isPortfolio = true;
					((ChartTransferType[]) event.data)[index++] = cct;
				}
			}
		});		
	}
	
	@Override
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}

	/**
	 * Applies the theme to the section and the table, then refreshes so labels and colours are
	 * computed again.
	 */
	private void themeChanged() {
		Themer.theme(section);
		Themer.theme(tableViewer.getTable());		
		tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));
		tableViewer.refresh();
	}
	
	private void updateList() {
		
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				
				// Wait till the portfolios are read and loaded into the users account before adding it to the view
				while (!ModelManager.getInstance().isPortfoliosReady()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e1) {
					}
				}
				
				// If ready, then add the portfolios
				Display.getDefault().asyncExec(new Runnable() {
					
					@Override
					public void run() {

						// The view may have been closed while the thread was waiting, so nothing
						// is touched if the table is disposed.
						if (tableViewer.getTable().isDisposed()) {
							return;
						}
						updatePortfolios();
						tableViewer.setItemCount(portfolioList.size());
						// Every full load resets the sort to the name column, ascending.
						tableViewer.getTable().setSortDirection(SWT.UP);
						tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(0));
						tableSorter.setSortColumn(0);
						tableViewer.refresh();
						section.setText("Currently showing " + portfolioList.size() + (portfolioList.size() == 1 ? " Portfolio" : " Portfolios"));
						section.layout();						
					}
				});
			}
		};
		
		new Thread(r).start();

	}
	
	private void updatePortfolios() {
		
		// The stats cache is rebuilt from scratch each time the list is replaced.
		this.portfolioList = ModelManager.getInstance().getUserPortfolios();
		clearConvertMap();
		
		List<PortfolioInfoDTO> toRemove = new ArrayList<PortfolioInfoDTO>();
		
		for (PortfolioInfoDTO p : portfolioList) {
			
			// Portfolios owned by "premier", or whose source is not VPM, are always kept; other
			// portfolios are kept only when the filter is off.
			if (p.getOwner().equals("premier") || !p.getPortfolioSource().equals(PortfolioSource.VPM)) {
				convertedMap.put(p.getId(), PortfolioInfoUtil.toMap(p));
			} else {
				if (!filterVPMPortfolios) {
					convertedMap.put(p.getId(), PortfolioInfoUtil.toMap(p));
				} else {
					toRemove.add(p);
				}
			}
		}
		
		// Removal is deferred until after the loop because removing while iterating with a
		// for-each loop would throw ConcurrentModificationException.
		portfolioList.removeAll(toRemove);
	}

}
