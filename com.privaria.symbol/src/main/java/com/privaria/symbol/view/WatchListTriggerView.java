/*
 * A workbench view that shows the triggers of one watch list in a sortable virtual table and
 * republishes the selected rows as symbol selections. A watch list arriving through the page
 * selection or a watch-list message starts a background thread that fetches triggers into the
 * shared tableData list. That list is then sorted and shown on the UI thread. The same list feeds
 * the lazy content provider, the comparator, the row painter, drag and drop, and the selection
 * mapping, so table row index and list index must stay aligned. The view listens to watch lists,
 * publishes symbol selections, follows theme changes and reacts to watch-list messages.
 */
package com.privaria.symbol.view;

import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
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
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.UserMessage;
import com.galnoza.services.client.WatchListDTO;
import com.galnoza.services.client.WatchListTriggerDTO;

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

/**
 * Each implemented interface gives the view one role: ISelectionListener takes watch lists from
 * other parts, IPropertyChangeListener follows the theme, UserMessageListener takes server
 * messages, and ISelectionProvider publishes the selected symbols.
 */
public class WatchListTriggerView extends ViewPart implements
		ISelectionListener, IPropertyChangeListener, UserMessageListener, ISelectionProvider
{

	/**
	 * Orders triggers by whichever column the table currently marks as its sort column, ascending
	 * when sortDir is SWT.UP and descending otherwise; it reads live widget state, so it must run
	 * on the UI thread.
	 */
	private class DisplayDataComparator implements Comparator<WatchListTriggerDTO>
	{

		@Override
		public int compare(WatchListTriggerDTO o1, WatchListTriggerDTO o2)
		{
			// The ticker column compares case-sensitively, while the text columns below compare
			// lower-cased copies, so "abc" and "ABC" tie there.
			if (tableViewer.getTable().getSortColumn() == tableViewer.getTable()
					.getColumn(0))
			{
				if (sortDir == SWT.UP)
				{
					return o1.getSymbolName().compareTo(o2.getSymbolName());
				}
				else
				{
					return o2.getSymbolName().compareTo(o1.getSymbolName());
				}
			}
			else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable()
					.getColumn(1))
			{
				if (sortDir == SWT.UP)
				{
					return o1.getSymbolSecName().toLowerCase().compareTo(o2.getSymbolSecName().toLowerCase());
				}
				else
				{
					return o2.getSymbolSecName().toLowerCase().compareTo(o1.getSymbolSecName().toLowerCase());
				}
			}
			else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable()
					.getColumn(2))
			{
				if (sortDir == SWT.UP)
				{
					return o1.getSymbolModel().toLowerCase().compareTo(o2.getSymbolModel().toLowerCase());
				}
				else
				{
					return o2.getSymbolModel().toLowerCase().compareTo(o1.getSymbolModel().toLowerCase());
				}
			}

			else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable()
					.getColumn(3))
			{
				if (sortDir == SWT.UP)
				{
					// Boxed boolean comparison puts false before true, so ascending lists
					// untripped rows ("NO") first.
					return ((Boolean) o1.isTripped()).compareTo((Boolean) o2.isTripped());
				}
				else
				{
					return ((Boolean) o2.isTripped()).compareTo((Boolean) o1.isTripped());
				}
			}
			else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable()
					.getColumn(4))
			{
				if (sortDir == SWT.UP)
				{
					return o1.getSymbolStatsKey().value().toLowerCase().compareTo(o2.getSymbolStatsKey().value().toLowerCase());
				}
				else
				{
					return o2.getSymbolStatsKey().value().toLowerCase().compareTo(o1.getSymbolStatsKey().value().toLowerCase());
				}
			}
			else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable()
					.getColumn(5))
			{
				if (sortDir == SWT.UP)
				{
					// Current values compare as text rather than numbers, so ascending "10" comes
					// before "9" because '1' is less than '9'.
					return o1.getLastValue().toLowerCase()
							.compareTo(o2.getLastValue().toLowerCase());
				}
				else
				{
					return o2.getLastValue().toLowerCase()
							.compareTo(o1.getLastValue().toLowerCase());
				}
			}
			else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable()
					.getColumn(6))
			{
				if (sortDir == SWT.UP)
				{
					return o1.getOperator().compareTo(o2.getOperator());
				}
				else
				{
					return o2.getOperator().compareTo(o1.getOperator());
				}
			}
			else if (tableViewer.getTable().getSortColumn() == tableViewer.getTable()
					.getColumn(7))
			{
				if (sortDir == SWT.UP)
				{
					return o1.getTripValue().toLowerCase().compareTo(o2.getTripValue().toLowerCase());
				}
				else
				{
					return o2.getTripValue().toLowerCase().compareTo(o1.getTripValue().toLowerCase());
				}
			}
			else
			{
				// Without a sort column every pair ties and the sort keeps the list order.
				return 0;
			}
		}

	}

	/**
	 * Supplies cell text, the ticker icon and text colour per column index; row backgrounds come
	 * from the EraseItem painter instead.
	 */
	private class ViewLabelProvider extends LabelProvider implements
			ITableLabelProvider, ITableColorProvider
	{

		@Override
		public Color getBackground(Object element, int columnIndex)
		{
			// A null background leaves the cell to the gradient drawn in the EraseItem listener.
			return null;
		}

		@Override
		public Image getColumnImage(Object element, int index)
		{
			// Only the ticker column carries an image, chosen by the mutual-fund flag; other
			// columns return null.
			Image retImage = null;
			WatchListTriggerDTO dto = (WatchListTriggerDTO) element;
			if (index == 0)
			{
				if (dto.isMutualFund())
				{
					retImage = ImageFactory.getInstance().getMutualFundImage();
				}
				else
				{
					retImage = ImageFactory.getInstance().getSymbolImage();
				}
			}

			return retImage;
		}

		@Override
		public String getColumnText(Object obj, int index)
		{
			String retVal = "";
			WatchListTriggerDTO dto = (WatchListTriggerDTO) obj;
			if (index == 0)
			{
				retVal = dto.getSymbolName();
			}
			else if (index == 1)
			{
				retVal = dto.getSymbolSecName();
			}
			else if (index == 2)
			{
				retVal = dto.getSymbolModel();
			}
			else if (index == 3)
			{
				// The boolean trip flag shows as "YES" or "NO" text, which is also what the
				// spreadsheet export reads.
				if (dto.isTripped())
				{
					retVal = "YES";
				}
				else
				{
					retVal = "NO";
				}
			}
			else if (index == 4)
			{
				retVal = dto.getSymbolStatsKey().value();
			}
			else if (index == 5)
			{
				retVal = dto.getLastValue();
			}
			else if (index == 6)
			{
				retVal = ViewFormatter.format(dto.getOperator());
			}
			else if (index == 7)
			{
				retVal = dto.getTripValue();
			}
			return retVal;
		}

		@Override
		public Color getForeground(Object element, int columnIndex)
		{
			Color retCol = null;
			WatchListTriggerDTO dto = (WatchListTriggerDTO) element;
			// Tripped rows get black text; a null result keeps the table's default colour for the
			// others.
			if (dto.isTripped())
			{
				retCol = Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
			}
			return retCol;
		}

	}

	/**
	 * One cell type per column of HEADERS, all String, passed to the spreadsheet export.
	 */
	private static final TableCellType[] HEADER_TYPES = {
			TableCellType.String,
			TableCellType.String,
			TableCellType.String,
			TableCellType.String,
			TableCellType.String,
			TableCellType.String,
			TableCellType.String,
			TableCellType.String };
	private static final String[] HEADERS = { "Ticker", "Name", "Trade Sys", "Tripped", "Type", "Cur. Value", "Operator",
			"Trip Value" };
	public static final String ID = "com.privaria.symbol.view.WatchListTriggerView";
	/**
	 * Default column widths in header order, used by TableStateSaver when no saved widths exist.
	 */
	private static final int[] REPORT_HEADER_WIDTHS = { 99, 99, 98, 70, 155, 81, 93, 91 };
	private static final String TABLE_DATA_FONT_ID = "WatchListTriggerView.TableDataFont";

	/**
	 * Last selection published by setSelection; selectionChanged resets it to null.
	 */
	private ISelection currentSelection;
	/**
	 * Id of the watch list last received, compared against the id carried in watch-list messages.
	 */
	private long currentWatchlistId;
	private List<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();
	private Composite parent;
	private Section section;
	/**
	 * The most recently started loader thread; a loader only installs its data if it is still this
	 * thread.
	 */
	private Thread uThread;
	/**
	 * Current sort direction, SWT.UP or SWT.DOWN, read by the comparator and mirrored to the
	 * table.
	 */
	private int sortDir;
	/**
	 * Rows in display order; a table row index is used directly as an index into this list.
	 */
	private List<WatchListTriggerDTO> tableData = new ArrayList<WatchListTriggerDTO>();
	private TableStateSaver tableStateSaver;

	private TableViewer tableViewer;
	private FormToolkit toolkit;

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void createPartControl(Composite parent)
	{
		// Kept so the export action can open its dialog on the parent's shell.
		this.parent = parent;
		toolkit = new FormToolkit(parent.getDisplay());
		section = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);
		// SWT.VIRTUAL makes the table ask the lazy content provider for each row only when it must
		// be shown.
		tableViewer = new TableViewer(section, SWT.MULTI | SWT.BORDER
				| SWT.VIRTUAL | SWT.FULL_SELECTION);

		tableViewer.getTable().setLinesVisible(false);
		tableViewer.getTable().setHeaderVisible(true);
		section.setClient(tableViewer.getTable());

		for (int i = 0; i < HEADERS.length; i++)
		{
			final TableColumn tc = new TableColumn(tableViewer.getTable(),
					SWT.NONE);
			// Columns 5 to 7 (current value, operator, trip value) are right-aligned.
			if (i >= 5)
			{
				tc.setAlignment(SWT.RIGHT);
			}
			tc.setText(HEADERS[i]);
			// tableStateSaver is built in init, which the workbench runs before createPartControl,
			// so saved widths are available here.
			tc.setWidth(tableStateSaver.getWidth(i));

		}

		// The view hears selections only from the parts that ListenerUtil lists.
		for (String providerId : ListenerUtil.selectionProviders())
		{

			getViewSite().getPage().addSelectionListener(providerId, this);
		}

		// Fills the table at once with the watch list already chosen elsewhere, if ListenerUtil
		// has one.
		if (ListenerUtil.getInstance().isInited())
		{
			selectionChanged(null, ListenerUtil.getInstance()
					.getLastWatchListDTO());
		}
		PlatformUI.getWorkbench().getThemeManager()
				.addPropertyChangeListener(this);

		// Clicking the current sort column flips direction (UP becomes DOWN, DOWN or none becomes
		// UP); clicking another column makes it the sort column in ascending order.
		Listener sortListener = new Listener()
		{

			@Override
			public void handleEvent(Event e)
			{
				TableColumn sortColumn = tableViewer.getTable().getSortColumn();
				TableColumn currentColumn = (TableColumn) e.widget;
				int dir = tableViewer.getTable().getSortDirection();
				sortDir = dir;
				if (sortColumn == currentColumn)
				{
					if (sortDir == SWT.UP)
					{
						sortDir = SWT.DOWN;
					}
					else
					{
						sortDir = SWT.UP;
					}
				}
				else
				{
					tableViewer.getTable().setSortColumn(currentColumn);
					sortDir = SWT.UP;
				}
				// The list is sorted before refresh, because the lazy provider reads rows from
				// tableData by index.
				Collections.sort(tableData, new DisplayDataComparator());
				tableViewer.getTable().setSortDirection(sortDir);
				tableViewer.refresh();

			}
		};
		for (int column = 0; column < tableViewer.getTable().getColumnCount(); column++)
		{
			tableViewer.getTable().getColumn(column)
					.addListener(SWT.Selection, sortListener);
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
			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput)
			{
			}

			@Override
			public void updateElement(int index)
			{
				// Replaces the virtual item at index with the matching list element; an empty list
				// supplies nothing.
				if (tableData.size() > 0)
				{
					tableViewer.replace(tableData.get(index), index);
				}
			}

		});

		// Paints gradient row backgrounds, with tripped rows highlighted
		tableViewer.getTable().addListener(SWT.EraseItem, new Listener()
		{

			@Override
			public void handleEvent(Event event)
			{
				// Item data is the trigger that updateElement set, so the painter can test its
				// trip flag.
				WatchListTriggerDTO dto = (WatchListTriggerDTO) event.item.getData();
				TableItem ti = (TableItem) event.item;
				int rowIndex = tableViewer.getTable().indexOf(ti);
				GC gc = event.gc;
				Rectangle area = tableViewer.getTable().getClientArea();
				// When the client area starts above zero, the clip is reset so gradients are drawn
				// only from the top of the visible rows.
				if (area.y < 0)
				{
					area.y = 0;
					gc.setClipping(area);
				}

				// Selected rows fade from the selection colour into the table background, whatever
				// their trip state.
				if ((event.detail & SWT.SELECTED) != 0)
				{
					gc.setForeground(Themer.getColor("Table.Selection.Color"));
					gc.setBackground(Themer.getColor("Table.Background.Color"));
				}
				else
				{
					// Unselected tripped rows fade from yellow into the background, ahead of the
					// alternating colours.
					if (dto.isTripped())
					{
						gc.setForeground(event.display
								.getSystemColor(SWT.COLOR_YELLOW));
						gc.setBackground(Themer.getColor("Table.Background.Color"));
					}
					else if (rowIndex % 2 == 0)
					{
						// Alternating gradients by row index: row 0 and row 2 use the Row1
						// colours, rows 1 and 3 use Row2.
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
				// The vertical gradient runs from the foreground colour at the top to the
				// background colour at the bottom of the cell.
				gc.fillGradientRectangle(rect.x, rect.y, rect.width, rect.height, true);
				if ((event.detail & SWT.SELECTED) != 0)
				{
					// After the fill, selected rows switch the foreground to the themed font
					// colour for the cell text drawn next.
					gc.setForeground(Themer.getColor("Table.Font.Color"));
				}
				// Clearing SELECTED and BACKGROUND keeps the native highlight from painting over the
				// gradient just drawn.
				event.detail &= ~SWT.SELECTED;
				event.detail &= ~SWT.BACKGROUND;
			}
		});

		// Converts the selected triggers into SymbolInfoDTO objects and publishes them as this
		// view's selection.
		tableViewer.getTable().addSelectionListener(new SelectionAdapter()
		{

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				super.widgetSelected(e);
				List<SymbolInfoDTO> selectedList = new ArrayList<SymbolInfoDTO>();
				for (int index : tableViewer.getTable()
						.getSelectionIndices())
				{
					// Index lookup relies on tableData being in the same order as the rows on
					// screen.
					WatchListTriggerDTO wdto = tableData.get(index);
					SymbolInfoDTO dto = new SymbolInfoDTO();
					dto.setId(wdto.getSymbold());
					dto.setSymbolName(wdto.getSymbolName());
					dto.setModelName(wdto.getSymbolModel());
					dto.setSecurityName(wdto.getSymbolSecName());
					dto.setMutualFund(wdto.isMutualFund());
					selectedList.add(dto);
				}
				StructuredSelection ss = new StructuredSelection(selectedList);
				setSelection(ss);

			}

		});

		// An empty context menu is registered with the site so other contributions can fill it
		// against this viewer.
		MenuManager menuManager = new MenuManager();
		Menu menu = menuManager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuManager, tableViewer);

		Themer.fixTableForOS(tableViewer.getTable());
		// Applies theme colours and font once at start; later changes arrive through
		// propertyChange.
		themeChanged();
		UserMessageDispatcher.getInstance().addListener(this);
		IActionBars actionBars = getViewSite().getActionBars();
		// Toolbar button that writes the visible table, with every column typed as String, to a
		// spreadsheet named watchlist-triggers.xlsx.
		Action linkAction = new Action(null, Action.AS_PUSH_BUTTON)
		{

			@Override
			public void run()
			{

				SWTTableToExcel excel = new SWTTableToExcel();
				excel.ToExcel(parent.getShell(), tableViewer.getTable(),
						"watchlist-triggers.xlsx", HEADER_TYPES);

			}
		};
		linkAction.setToolTipText("Table To Spreadsheet");
		linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getExcelImage()));
		actionBars.getToolBarManager().add(linkAction);

		setDragNDrop();

		// Registers the view as the site's selection provider so setSelection reaches workbench
		// listeners.
		getSite().setSelectionProvider(this);
	}

	/**
	 * Unhooks the page, theme and message listeners added in createPartControl, then frees the
	 * form toolkit.
	 */
	@Override
	public void dispose()
	{
		for (String providerId : ListenerUtil.selectionProviders())
		{
			getViewSite().getPage().removeSelectionListener(providerId, this);
		}
		for (String providerId : ListenerUtil.selectionProviders())
		{
			getViewSite().getPage().removeSelectionListener(providerId, this);
		}
		PlatformUI.getWorkbench().getThemeManager()
				.removePropertyChangeListener(this);
		UserMessageDispatcher.getInstance().removeListener(this);
		toolkit.dispose();
		super.dispose();
	}

	@Override
	public ISelection getSelection()
	{
		return currentSelection;
	}

	/**
	 * On a watch-list add, change or remove message naming the displayed list, clears the view for
	 * a removal or reloads it otherwise.
	 */
	@Override
	public void handleMessages(List<UserMessage> messages)
	{
		for (UserMessage message : messages)
		{
			// Only watch-list messages matter, and the loop stops at the first one for the displayed list.
			if (message.getMessageType().equals(MessageType.WATCHLIST_ADDED) || message.getMessageType()
					.equals(MessageType.WATCHLIST_MODIFIED)
					|| message.getMessageType().equals(MessageType.WATCHLIST_REMOVED))
			{
				if (ListenerUtil.getInstance().getLastWatchListDTO() != null)
				{
					// The message text is parsed as a number and unboxed for the comparison; text
					// that is not a number throws NumberFormatException.
					if (Long.valueOf(message.getMessage()) == currentWatchlistId)
					{
						if (message.getMessageType()
								.equals(MessageType.WATCHLIST_REMOVED))
						{
							// Clearing runs on the UI thread: title and rows are emptied and
							// sorting goes back to ticker ascending.
							Display.getDefault().asyncExec(new Runnable()
							{

								@Override
								public void run()
								{
									if (tableViewer.getTable().isDisposed())
									{
										return;
									}
									section.setText("");
									section.layout();
									tableViewer.getTable().removeAll();
									tableViewer.setItemCount(0);
									tableViewer.refresh();
									tableViewer.getTable()
											.setSortColumn(tableViewer.getTable()
													.getColumn(0));
									sortDir = SWT.UP;
									tableViewer.getTable().setSortDirection(sortDir);
								}
							});
						}
						else
						{
							// Reloads from the watch list that ListenerUtil last recorded, reusing
							// the background load path.
							selectionChanged(null, ListenerUtil.getInstance()
									.getLastWatchListDTO());
						}
						break;
					}
				}
			}
		}
	}

	@Override
	public void init(IViewSite site, IMemento memento)
			throws PartInitException
	{
		super.init(site, memento);
		// Restores saved column widths from the memento, falling back to REPORT_HEADER_WIDTHS.
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS,
				"tablewidths");
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// Re-themes when the table font changes or when Themer reports a shared theme property.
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
		// Column widths are stored under a "state" child of the view's memento.
		IMemento stateMemento = memento.createChild("state");
		tableStateSaver.saveState(stateMemento, tableViewer.getTable());
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection)
	{
		// Any incoming selection first drops the published selection; only a structured selection
		// whose first element is a watch list starts a load.
		currentSelection = null;
		if (selection == null)
		{
			return;
		}
		StructuredSelection ss = (StructuredSelection) selection;
		if (ss.getFirstElement() instanceof WatchListDTO)
		{
			final WatchListDTO dto = (WatchListDTO) ss.getFirstElement();
			// Recorded before the load so later messages for this list are recognised.
			currentWatchlistId = dto.getId();
			if (dto == null)
			{
				return;
			}

			Runnable update = new Runnable()
			{

				@Override
				public void run()
				{
					// The service call runs off the UI thread so the view does not freeze while
					// triggers are fetched.
					final List<WatchListTriggerDTO> data = ServicesUtil.getSymbolServices()
							.getWatchListTriggers(dto.getId());
					final Thread loader = Thread.currentThread();
					Display.getDefault().syncExec(new Runnable()
					{

						@Override
						public void run()
						{
							// Data from a loader that a newer selection has replaced is dropped,
							// so the last request wins.
							if (loader == uThread)
							{
								tableData = data;
							}
						}
					});
					// Runs on the loader thread; updateData checks that thread's interrupt flag
					// before posting the redraw.
					updateData(dto);
				}
			};

			// A still-running earlier load is interrupted before a new loader replaces it.
			if ((uThread != null) && uThread.isAlive())
			{
				uThread.interrupt();

			}
			uThread = new Thread(update);
			uThread.start();

		}

	}

	private void setDragNDrop()
	{
		// Rows can be dragged out as copies in the ChartTransfer format.
		DragSource source = new DragSource(tableViewer.getControl(),
				DND.DROP_COPY);
		source.setTransfer(new Transfer[] { new ChartTransfer() });
		source.addDragListener(new DragSourceAdapter()
		{

			@Override
			public void dragSetData(DragSourceEvent event)
			{
				List<ChartTransferType> chartList = new ArrayList<ChartTransferType>();
				for (int index : tableViewer.getTable().getSelectionIndices())
				{
					WatchListTriggerDTO dto = tableData.get(index);
					ChartTransferType cct = new ChartTransferType();
					cct.id = dto.getSymbold();
					cct.name = dto.getSymbolName();
					cct.isSymbol = true;
					chartList.add(cct);
				}
				// Each selected row becomes one ChartTransferType flagged as a symbol; with no
				// selection the drag is cancelled.
				if (chartList.size() > 0)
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

	@Override
	public void setFocus()
	{
		tableViewer.getTable().setFocus();

	}

	@Override
	public void setSelection(ISelection selection)
	{
		// Stores the selection and notifies each registered listener in the order they were added,
		// with this view as the source.
		SelectionChangedEvent sce = new SelectionChangedEvent(this, selection);
		currentSelection = selection;
		for (ISelectionChangedListener listener : listeners)
		{
			listener.selectionChanged(sce);
		}

	}

	private void themeChanged()
	{
		// Applies theme colours to the section and table and the themed data font, then refreshes
		// so the label provider colours are used again.
		Themer.theme(section);
		Themer.theme(tableViewer.getTable());
		tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));
		tableViewer.refresh();

	}

	private void updateData(final WatchListDTO watchList)
	{
		// Thread.interrupted also clears the flag; an interrupted loader leaves the table as it
		// is.
		if (Thread.interrupted())
		{
			return;
		}
		Display.getDefault().asyncExec(new Runnable()
		{

			@Override
			public void run()
			{
				if (tableViewer.getTable().isDisposed())
				{
					return;
				}
				section.setText(watchList.getDisplayName() + " Triggers");
				section.layout();

				// Each reload resets sorting to the ticker column ascending and sorts tableData
				// before showing it.
				tableViewer.getTable().removeAll();
				tableViewer.getTable()
						.setSortColumn(tableViewer.getTable().getColumn(0));
				sortDir = SWT.UP;
				tableViewer.getTable().setSortDirection(sortDir);
				Collections.sort(tableData, new DisplayDataComparator());
				// The item count tells the virtual table how many rows to ask the lazy provider
				// for.
				tableViewer.setItemCount(tableData.size());
				tableViewer.refresh();
			}
		});

	}
}
