/*
 * Shows the user's watch lists in an Eclipse view as a virtual table of name, symbol count,
 * trigger count, tripped count, last run time and email interval. createPartControl builds the
 * section and sortable columns, feeds rows from watchListList through a lazy content provider,
 * paints row backgrounds itself and then calls updateList. updateList polls ModelManager on a
 * background thread until the watch lists are ready, then reloads and re-sorts the list on the UI
 * thread. Column widths come from the TableStateSaver made in init, so init has to run before
 * createPartControl. Watch-list messages trigger a reload and theme changes trigger re-theming;
 * dispose removes both listeners.
 */
package com.privaria.symbol.view;

import com.privaria.common.ImageFactory;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.ModelManager;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.common.messaging.UserMessageListener;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.UserMessage;
import com.galnoza.services.client.WatchListDTO;
import com.galnoza.services.client.WatchListSymbolDTO;
import com.galnoza.services.client.WatchListTriggerDTO;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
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
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;

public class WatchListView extends ViewPart implements UserMessageListener, IPropertyChangeListener {

	/**
	 * Orders rows by the column index set through setSortColumn. It reads the table's sort
	 * direction each time it compares, so the direction must be set on the table before sorting.
	 */
	private class TableSorter implements Comparator<WatchListDTO> {

		private int sortColumn = 0;

		public TableSorter() {
			super();

		}

		public int compare(WatchListDTO o1, WatchListDTO o2) {
			int rc = 0;
			switch (sortColumn) {

			case 0:
				rc = o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
				break;
			case 1:
				rc = Integer.valueOf(o1.getSymbols().size()).compareTo(Integer.valueOf(o2.getSymbols().size()));
				break;
			// Counts every trigger under every symbol on each comparison. For example, symbols
			// with 1 and 3 triggers count as 4.
			case 2:
				Integer count1 = 0;
				for (WatchListSymbolDTO s : o1.getSymbols()) {
					count1 += s.getTriggers().size();
				}
				Integer count2 = 0;
				for (WatchListSymbolDTO s : o2.getSymbols()) {
					count2 += s.getTriggers().size();
				}

				rc = count1.compareTo(count2);
				break;
			case 3:
				count1 = 0;
				for (WatchListSymbolDTO s : o1.getSymbols()) {
					for (WatchListTriggerDTO t : s.getTriggers()) {
						if (t.isTripped())
							count1++;
					}
				}
				count2 = 0;
				for (WatchListSymbolDTO s : o2.getSymbols()) {
					for (WatchListTriggerDTO t : s.getTriggers()) {
						if (t.isTripped())
							count2++;
					}
				}

				rc = count1.compareTo(count2);
				break;
			case 4:
				rc = o1.getLastRunTime().compareTo(o2.getLastRunTime());
				break;
			case 5:
				// Compares by ViewFormatter.order of the interval rather than by its displayed
				// text.
				rc = Integer.valueOf(ViewFormatter.order(o1.getWatchListNotifyInterval())).compareTo(Integer.valueOf(ViewFormatter.order(o2.getWatchListNotifyInterval())));
				break;
			default:
				rc = 0;
			}
			// Direction is applied last. Counts 2 and 5 give -1 ascending, and 1 under SWT.DOWN,
			// so 5 sorts first.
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
	 * Fixed case-insensitive name order used after each reload, independent of the column sorter.
	 */
	private class WatchListDTOComparator implements Comparator<WatchListDTO> {

		public int compare(WatchListDTO o1, WatchListDTO o2) {
			return o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());

		}
	}

	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

		public ViewLabelProvider() {
		}

		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		public Image getColumnImage(Object obj, int index) {
			Image retImage = null;
			// Only the name column gets an icon.
			if (index == 0) {
				retImage = ImageFactory.getInstance().getWatchlistImage();
			}

			return retImage;
		}

		public String getColumnText(Object obj, int index) {
			WatchListDTO n = (WatchListDTO) obj;
			String retVal = "";
			if (index == 0) {
				retVal = n.getName();
			} else if (index == 1) {
				retVal = String.valueOf(n.getSymbols().size());
			} else if (index == 2) {
				int count = 0;
				for (WatchListSymbolDTO s : n.getSymbols()) {
					count += s.getTriggers().size();
				}
				retVal = String.valueOf(count);
			} else if (index == 3) {
				int count = 0;
				for (WatchListSymbolDTO s : n.getSymbols()) {
					for (WatchListTriggerDTO t : s.getTriggers()) {
						if (t.isTripped())
							count++;
					}
				}
				retVal = String.valueOf(count);
			} else if (index == 4) {
				// A last run time of 0 leaves the cell blank.
				if (n.getLastRunTime() != 0) {
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(n.getLastRunTime());
					retVal = ViewFormatter.dateFormatterLong(c.getTime());
				}
			} else if (index == 5) {
				retVal = ViewFormatter.format(n.getWatchListNotifyInterval());
			}
			return retVal;
		}

		/**
		 * Black when any trigger in the list is tripped, otherwise null, which leaves the table's
		 * default colour.
		 */
		public Color getForeground(Object element, int columnIndex) {
			Color retCol = null;
			WatchListDTO n = (WatchListDTO) element;
			for (WatchListSymbolDTO s : n.getSymbols()) {
				for (WatchListTriggerDTO t : s.getTriggers()) {
					if (t.isTripped())
						retCol = Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
				}

			}
			return retCol;
		}
	}

	/**
	 * HEADERS and REPORT_HEADER_WIDTHS are parallel arrays indexed by column. The widths are only
	 * defaults handed to TableStateSaver.
	 */
	private static final String[] HEADERS = { "Name", "# Symbols", "# Triggers", "# Tripped", "Last Run", "Email Report" };
	private static final int[] REPORT_HEADER_WIDTHS = { 157, 80, 88, 74, 150, 150 };
	private static final String TABLE_DATA_FONT_ID = "WatchListView.TableDataFont";

	private Composite parent;
	private Section section;
	private TableSorter tableSorter;
	private TableStateSaver tableStateSaver;
	private TableViewer tableViewer;
	private FormToolkit toolkit;
	private List<WatchListDTO> watchListList;

	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;
		toolkit = new FormToolkit(parent.getDisplay());
		section = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);

		// With SWT.VIRTUAL, rows are filled on demand through updateElement, so the item count has
		// to be set after each reload.
		tableViewer = new TableViewer(section, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
		section.setClient(tableViewer.getTable());
		tableViewer.getTable().setHeaderVisible(true);
		tableSorter = new TableSorter();
		for (int i = 0; i < HEADERS.length; i++) {

			final TableColumn tc = new TableColumn(tableViewer.getTable(), SWT.NONE);

			tc.setAlignment(SWT.RIGHT);
			tc.setText(HEADERS[i]);
			// tableStateSaver is created in init, which supplies either the saved width or the
			// default for column i.
			tc.setWidth(tableStateSaver.getWidth(i));
			final int index = i;
			tc.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					int dir = tableViewer.getTable().getSortDirection();
					// Clicking the current sort column flips its direction, while a new column
					// always starts ascending.
					if (tableViewer.getTable().getSortColumn() == tc) {
						dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
					} else {
						dir = SWT.UP;
						tableViewer.getTable().setSortColumn(tc);
					}
					tableSorter.setSortColumn(index);
					tableViewer.getTable().setSortDirection(dir);
					// The list is sorted in place, and refresh re-reads rows by index, which shows
					// the new order. watchListList stays null until the first reload finishes.
					if (watchListList != null) {
						Collections.sort(watchListList, tableSorter);
					}
					tableViewer.refresh();
				}
			});
		}

		tableViewer.setContentProvider(new ILazyContentProvider() {
			@Override
			public void dispose() {
			}

			@Override
			public void inputChanged(Viewer v, Object o, Object n) {
			}

			@Override
			public void updateElement(int index) {
				// Row index maps straight into watchListList, so the list's order is the display
				// order.
				tableViewer.replace(watchListList.get(index), index);
			}
		});

		getSite().setSelectionProvider(tableViewer);
		tableViewer.setInput(getViewSite());
		ViewLabelProvider vlp = new ViewLabelProvider();
		tableViewer.setLabelProvider(vlp);
		// paints row backgrounds: highlighted for tripped triggers, otherwise alternating gradients
		tableViewer.getTable().addListener(SWT.EraseItem, new Listener() {
			@Override
			public void handleEvent(Event event) {
				WatchListDTO o = (WatchListDTO) event.item.getData();
				TableItem ti = (TableItem) event.item;
				int rowIndex = tableViewer.getTable().indexOf(ti);
				GC gc = event.gc;
				Rectangle area = tableViewer.getTable().getClientArea();
				// Keeps the clip from reaching above the client area when painting.
				if (area.y < 0) {
					area.y = 0;
					gc.setClipping(area);
				}
				boolean useDefaults = true;
				// An unselected row with any tripped trigger gets a yellow-to-theme-background
				// gradient. Selected rows use the selection colour instead.
				if ((event.detail & SWT.SELECTED) == 0) {
					for (WatchListSymbolDTO s : o.getSymbols()) {
						for (WatchListTriggerDTO t : s.getTriggers()) {
							if (t.isTripped()) {
								gc.setForeground(event.display.getSystemColor(SWT.COLOR_YELLOW));
								gc.setBackground(Themer.getColor("Table.Background.Color"));
								useDefaults = false;
							}
						}
					}
				} else {
					gc.setForeground(Themer.getColor("Table.Selection.Color"));
					gc.setBackground(Themer.getColor("Table.Background.Color"));
					useDefaults = false;
				}

				if (useDefaults) {
					// Even and odd rows alternate gradients: row 0 uses Row1 and row 1 uses Row2.
					if ((rowIndex % 2) == 0) {
						gc.setForeground(Themer.getColor("Table.Row1.Gradient.Start.Color"));
						gc.setBackground(Themer.getColor("Table.Row1.Gradient.Stop.Color"));
					} else {
						gc.setForeground(Themer.getColor("Table.Row2.Gradient.Start.Color"));
						gc.setBackground(Themer.getColor("Table.Row2.Gradient.Stop.Color"));
					}
				}
				Rectangle rect = event.getBounds();
				// Vertical gradient running from the GC foreground colour to its background
				// colour.
				gc.fillGradientRectangle(rect.x, rect.y, rect.width, rect.height, true);
				if ((event.detail & SWT.SELECTED) != 0) {
					gc.setForeground(Themer.getColor("Table.Font.Color"));
				}
				// Clearing these flags stops the platform from painting its own selection and
				// background over the gradient.
				event.detail &= ~SWT.SELECTED;
				event.detail &= ~SWT.BACKGROUND;
			}
		});
		// Initial load. It runs asynchronously, so the table starts empty.
		updateList();

		MenuManager menuManager = new MenuManager();
		Menu menu = menuManager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuManager, tableViewer);

		UserMessageDispatcher.getInstance().addListener(this);

		Themer.fixTableForOS(tableViewer.getTable());
		themeChanged();
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
	}

	@Override
	public void dispose() {
		UserMessageDispatcher.getInstance().removeListener(this);
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
		toolkit.dispose();
		super.dispose();
	}

	@Override
	public void handleMessages(List<UserMessage> messages) {
		for (UserMessage message : messages) {
			// One reload per batch is enough, so the loop stops at the first add, modify or remove
			// message.
			if (message.getMessageType().equals(MessageType.WATCHLIST_MODIFIED) || message.getMessageType().equals(MessageType.WATCHLIST_ADDED)
					|| message.getMessageType().equals(MessageType.WATCHLIST_REMOVED)) {
				updateList();
				break;
			}
		}
	}

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		// Restores column widths from the memento under "tablewidths", falling back to
		// REPORT_HEADER_WIDTHS.
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty())) {
			themeChanged();
		}

	}

	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);
		// Widths are written under a "state" child of the view's memento.
		IMemento stateMemento = memento.createChild("state");

		tableStateSaver.saveState(stateMemento, tableViewer.getTable());
	}

	@Override
	public void setFocus() {

	}

	/**
	 * Runs at creation and on matching theme property changes, reapplying colours and the table
	 * font before repainting.
	 */
	private void themeChanged() {
		Themer.theme(section);
		Themer.theme(tableViewer.getTable());
		tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));
		tableViewer.refresh();
	}

	private void updateFromModel() {
		// Replaces the list wholesale with the model's lists, sorted by name.
		watchListList = ModelManager.getInstance().getUserWatchLists();
		Collections.sort(watchListList, new WatchListDTOComparator());
	}

	private void updateList() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// Polls every 200 ms off the UI thread, and an interrupt does not end the wait.
				while (!ModelManager.getInstance().isWatchListsReady()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
				}

				// Widget access must happen on the display thread, so the reload is posted there.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						// The view may have been closed while waiting for the model.
						if (tableViewer.getTable().isDisposed()) {
							return;
						}
						updateFromModel();
						tableViewer.setItemCount(watchListList.size());
						tableViewer.refresh();
						// Resets the header indicator to ascending on column 0 to match the name
						// order applied by updateFromModel.
						tableViewer.getTable().setSortDirection(SWT.UP);
						tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(0));
						// Singular for exactly one: 1 gives "You have 1 Watch List" and 3 gives
						// "You have 3 Watch Lists".
						section.setText("You have " + watchListList.size() + " Watch " + (watchListList.size() == 1 ? "List" : "Lists"));
						section.layout();
					}
				});
			}
		};

		new Thread(r).start();
	}

}
