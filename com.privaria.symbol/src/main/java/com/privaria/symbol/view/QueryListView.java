/*
 * Lists the user's queries in a virtual table, one row per query with rule counts, limit settings,
 * matches and last run time. updateList polls the model on a new thread until queries are ready,
 * then on the display thread reloads queryList, sorts it by name and resets the item count. The
 * lazy content provider reads rows by index straight from queryList, so the list's order is the
 * displayed order. Clicking a header sorts that same list in place with TableSorter, using the
 * table's sort direction. Query add, modify and remove messages start a reload.
 */
package com.privaria.symbol.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.ModelManager;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.common.messaging.UserMessageListener;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.QueryParamDTO;
import com.galnoza.services.client.UserMessage;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;

/**
 * <p>
 * The QueryListView has a table with the name, number of rules, number of
 * enabled rules, search limits, number of matches and last run time of the
 * user's queries.
 * 
 * <p>
 * The table is the site's selection provider, so other views are notified of
 * the selected query. The list is reloaded when queries are added, modified or
 * removed.
 * 
 */
public class QueryListView extends ViewPart implements UserMessageListener, IPropertyChangeListener {

	/**
	 * Orders queries by name without regard to case; this is the default order after every reload.
	 */
	private class QueryDTOComparatoy implements Comparator<QueryDTO> {
		@Override
		public int compare(QueryDTO o1, QueryDTO o2) {
			return (o1.getName().toUpperCase()).compareTo(o2.getName().toUpperCase());
		}
	}

	/**
	 * Compares two queries on the column chosen with setSortColumn, computing the same values the
	 * label provider shows, then reverses the result when the table's sort direction is SWT.DOWN.
	 */
	private class TableSorter implements Comparator<QueryDTO> {

		private int sortColumn = 0;

		@Override
		public int compare(QueryDTO o1, QueryDTO o2) {
			int rc = 0;
			switch (sortColumn) {
			case 0:
				rc = o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
				break;
			case 1:
				rc = (Integer.valueOf(o1.getParams().size())).compareTo(Integer.valueOf(o2.getParams().size()));
				break;
			case 2:
				// Counts each query's enabled rules; a query with 2 enabled rules sorts after one
				// with 1, whatever their total rule counts are.
				Integer enabled1 = 0;
				Integer enabled2 = 0;

				for (QueryParamDTO q : o1.getParams()) {
					if (q.isEnabled()) {
						++enabled1;
					}
				}
				for (QueryParamDTO q : o2.getParams()) {
					if (q.isEnabled()) {
						++enabled2;
					}
				}
				rc = enabled1.compareTo(enabled2);
				break;
			case 3:
				// Compares the formatted text of the flag, so the order follows the strings
				// ViewFormatter returns rather than true or false.
				rc = ViewFormatter.format(o1.isSubSearchOnly()).compareTo(ViewFormatter.format(o2.isSubSearchOnly()));
				break;
			case 4:
				rc = (Integer.valueOf(o1.getQuerySymbols().size())).compareTo(Integer.valueOf(o2.getQuerySymbols().size()));
				break;
			case 5:
				rc = (Long.valueOf(o1.getNumMatches())).compareTo(Long.valueOf(o2.getNumMatches()));
				break;
			case 6:
				try {
					rc = o1.getLastRunTime().compareTo(o2.getLastRunTime());
				} catch (Exception e) {
					// Any exception while comparing last run times makes the pair count as equal.
					rc = 0;
				}
				break;

			}
			// The direction is read from the table at compare time, so it must be set before
			// sorting; with rc = 3 and SWT.DOWN the result is -3, putting the larger value first.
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
	 * Turns each column index into the text TableSorter sorts on; it supplies no images.
	 */
	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider {
		@Override
		public Image getColumnImage(Object obj, int index) {
			Image retImage = null;
			return retImage;
		}

		@Override
		public String getColumnText(Object obj, int index) {
			QueryDTO query = (QueryDTO) obj;
			String retVal = "";
			if (index == 0) {
				retVal = query.getName();
			} else if (index == 1) {
				retVal = String.valueOf(query.getParams().size());
			} else if (index == 2) {
				int enabled = 0;
				for (QueryParamDTO q : query.getParams()) {
					if (q.isEnabled()) {
						++enabled;
					}
				}
				retVal = String.valueOf(enabled);
			} else if (index == 3) {
				retVal = ViewFormatter.format(query.isSubSearchOnly());
			} else if (index == 4) {
				retVal = String.valueOf(query.getQuerySymbols().size());
			} else if (index == 5) {
				retVal = String.valueOf(query.getNumMatches());
			} else if (index == 6) {
				// A last run time of zero leaves the cell empty instead of showing a date.
				if (query.getLastRunTime() != 0) {
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(query.getLastRunTime());
					retVal = ViewFormatter.dateFormatterLong(c.getTime());
				}
			}
			return retVal;
		}
	}

	/** Column headers for the TableViewer. */
	private static final String[] HEADERS = { "Name", "# Rules", "# Rules Enabled", "Limit Search", "# Limit Symbols", "# Matches", "Last Run" };

	/** Default column widths for the TableViewer. */
	private static final int[] REPORT_HEADER_WIDTHS = { 186, 62, 110, 86, 105, 81, 150 };

	/** Theme ID used to locate the table data font. */
	private static final String TABLE_DATA_FONT_ID = "QueryListView.TableDataFont";

	private Composite parent;

	/**
	 * Null until the first reload finishes on the display thread; it is then replaced on each
	 * reload and sorted in place by header clicks.
	 */
	private List<QueryDTO> queryList;

	private Section section;

	/** Current sorter. */
	private TableSorter tableSorter;

	/** Used to save table column widths. */
	private TableStateSaver tableStateSaver;

	/*
	 * The TableViewer containing the query list and to handle the lazy loading
	 * of data
	 */
	private TableViewer tableViewer;

	private FormToolkit toolkit;

	/**
	 * Initialize the QueryListView.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;
		toolkit = new FormToolkit(parent.getDisplay());
		section = toolkit.createSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		// SWT.VIRTUAL makes the table ask for rows only as they are shown, through the lazy
		// content provider set below.
		tableViewer = new TableViewer(section, SWT.VIRTUAL | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		section.setClient(tableViewer.getTable());
		tableViewer.getTable().setHeaderVisible(true);
		tableSorter = new TableSorter();
		for (int i = 0; i < HEADERS.length; i++) {
			TableColumn tc = new TableColumn(tableViewer.getTable(), SWT.NONE);
			tc.setAlignment(SWT.RIGHT);
			tc.setText(HEADERS[i]);
			tc.setWidth(tableStateSaver.getWidth(i));
			final int index = i;
			tc.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Clicking the current sort column flips UP and DOWN; clicking another column
					// makes it the sort column, starting at UP.
					int dir = tableViewer.getTable().getSortDirection();
					if (tableViewer.getTable().getSortColumn() == tc) {
						dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
					} else {
						dir = SWT.UP;
						tableViewer.getTable().setSortColumn(tc);
					}
					tableSorter.setSortColumn(index);
					tableViewer.getTable().setSortDirection(dir);
					// A header click before the first reload has finished only changes the sort
					// indicator.
					if (queryList != null) {
						Collections.sort(queryList, tableSorter);
					}
					// Refreshing makes the virtual table request its rows again, now in the new
					// order.
					tableViewer.refresh();
				}
			});
		}

		tableViewer.setContentProvider(new ILazyContentProvider() {

			@Override
			public void dispose() {
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			@Override
			public void updateElement(int index) {
				// The index stays in range because setItemCount is given queryList.size whenever
				// queryList is replaced.
				tableViewer.replace(queryList.get(index), index);
			}
		});
		// Makes the selected QueryDTO objects visible to other views through the site's selection
		// service.
		getSite().setSelectionProvider(tableViewer);
		tableViewer.setInput(getViewSite());
		ViewLabelProvider vlp = new ViewLabelProvider();
		tableViewer.setLabelProvider(vlp);

		tableViewer.getTable().addListener(SWT.EraseItem, new GradientTablePainter(tableViewer.getTable()));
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
			// One reload per batch is enough, so the loop stops at the first query add, modify or
			// remove message.
			if (message.getMessageType().equals(MessageType.QUERY_ADDED) || message.getMessageType().equals(MessageType.QUERY_MODIFIED) || message.getMessageType().equals(MessageType.QUERY_REMOVED)) {
				updateList();
				break;
			}
		}
	}

	@Override
	public void init(final IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty()))
			themeChanged();
	}

	/**
	 * Saves the state of the view.
	 * 
	 * @see org.eclipse.ui.part.ViewPart#saveState(org.eclipse.ui.IMemento)
	 */
	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);
		IMemento stateMemento = memento.createChild("state");
		tableStateSaver.saveState(stateMemento, tableViewer.getTable());
	}

	/**
	 * Does not move the focus to any widget.
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	@Override
	public void setFocus() {

	}

	/**
	 * Theme this view and all contained widgets after a PropertyChange Event.
	 */
	private void themeChanged() {
		Themer.theme(section);
		Themer.theme(tableViewer.getTable());
		tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));
		// Refreshing redraws the rows with the new font and colours.
		tableViewer.refresh();
	}

	private void updateFromModel() {
		queryList = ModelManager.getInstance().getUserQueries();
		Collections.sort(queryList, new QueryDTOComparatoy());
	}

	private void updateList() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// Polls every 200 ms until the model has the queries ready; an interrupt is
				// ignored and polling carries on.
				while (!ModelManager.getInstance().isQueriesReady()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
				}

				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						// The reload can finish after the view is closed, so a disposed table is
						// left alone.
						if (tableViewer.getTable().isDisposed()) {
							return;
						}

						updateFromModel();
						tableViewer.setItemCount(queryList.size());
						tableViewer.refresh();
						// The header marks column 0 as ascending to match the name order
						// updateFromModel just applied.
						tableViewer.getTable().setSortDirection(SWT.UP);
						tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(0));
						// One query gives "You have 1 Query"; any other count, such as 3, gives
						// "You have 3 Queries".
						section.setText("You have " + queryList.size() + (queryList.size() == 1 ? " Query" : " Queries"));
						section.layout();
					}
				});
			}
		};
		// Each call starts its own thread, and each one re-reads the whole list from the model
		// when it posts.
		new Thread(r).start();
	}
}
