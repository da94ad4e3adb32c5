/*
 * Shows a sortable table of trade-profile statistics for the portfolios selected elsewhere in the
 * workbench. selectionChanged keeps only PortfolioInfoDTO items, replaces displayData, rebuilds
 * convertedMap from each portfolio id to its statistic strings, sorts with TableSorter and sets
 * the row count. The lazy content provider then serves rows from displayData by index, and the
 * label provider reads cells from convertedMap. Portfolio modified or removed messages and theme
 * changes both end in refreshSelection, which reloads the shown portfolios from ModelManager and
 * runs selectionChanged again. init must run before createPartControl, because column widths come
 * from the TableStateSaver built there.
 */
package com.privaria.portfolio.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.PortfolioInfoUtil;
import com.privaria.common.Themer;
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
import com.galnoza.services.client.PortfolioStatsKeys;
import com.galnoza.services.client.UserMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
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
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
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

public class PortfolioTradeProfileView extends ViewPart implements ISelectionListener, UserMessageListener, IPropertyChangeListener 
{
	/**
	 * Cell type of each column for the spreadsheet export, by column index; it has 13 entries,
	 * like SYMBOL_HEADERS and REPORT_HEADER_WIDTHS. Columns 7, 8, 11 and 12 are Integer, and
	 * TableSorter parses those same columns as Long.
	 */
	private static final TableCellType[] HEADER_TYPES = new TableCellType[] {TableCellType.String, TableCellType.Numeric,
		TableCellType.Numeric, TableCellType.Numeric, TableCellType.Numeric, TableCellType.Numeric, TableCellType.Numeric,
		TableCellType.Integer, TableCellType.Integer, TableCellType.Numeric, TableCellType.Numeric,
		TableCellType.Integer, TableCellType.Integer };
	public static final String ID = "com.privaria.portfolio.view.PortfolioTradeProfileView";
	/**
	 * Widths given to TableStateSaver in init; createPartControl reads each column's width back
	 * from the saver by column index.
	 */
	private static final int[] REPORT_HEADER_WIDTHS = new int[] {201, 87, 70, 100, 115, 149, 119, 118, 115, 112, 132, 113, 113};
	/**
	 * Column titles, whose positions are the case numbers in TableSorter.compare and
	 * ViewLabelProvider.getColumnText, so all three must keep the same order.
	 */
	private static final String[] SYMBOL_HEADERS = new String[] {"Portfolio Name", "Ave Trds P/W", "Ave Trds P/W SD", "Ave Days Long",
		"Ave Days Long SD", "Ave Max Days Long Pos.", "Ave Cur. Durations", "# Pos. Below Mean", "# Pos. Above Mean",
		"Ave Long Pos. P/D", "Ave Long Pos. P/D SD", "Min Long Pos. P/D", "Max Long Pos. P/D"};
	/**
	 * Theme font key for the table cells; propertyChange reacts to it, and themeChanged applies
	 * it.
	 */
	private static final String TABLE_DATA_FONT_ID = "PortfolioTradeProfileView.TableDataFont";

	/**
	 * Maps a portfolio id to its statistics as display strings. It is created in
	 * createPartControl, filled in selectionChanged, and read by both the sorter and the label
	 * provider.
	 */
	private Map<Long, Map<PortfolioStatsKeys,String>> convertedMap;
	/**
	 * Rows in their current sort order; the virtual table and the drag handler both index into it
	 * by row position, so its order must match the table's.
	 */
	public List<PortfolioInfoDTO> displayData = new ArrayList<PortfolioInfoDTO>();
	private Section section;
	private TableSorter tableSorter;
	private TableStateSaver tableStateSaver;
    private TableViewer tableViewer;
	private FormToolkit toolkit;

	/**
	 * Compares two portfolios by the column in sortColumn: column 0 by name, the others by parsing
	 * the statistic strings as Double or Long. Each compared value must therefore be a parsable
	 * number.
	 */
	private class TableSorter implements Comparator<PortfolioInfoDTO> 
	{
		private int sortColumn = 0;

		@Override
		public int compare(PortfolioInfoDTO o1, PortfolioInfoDTO o2) 
		{
			Map<PortfolioStatsKeys,String> retMap1 = convertedMap.get(o1.getId());
			Map<PortfolioStatsKeys,String> retMap2 = convertedMap.get(o2.getId());
			int rc = 0;

			// A portfolio with no statistics map sorts before one that has a map, except on the
			// name column. For example, on column 3, A without stats and B with stats give -1, so
			// A is first ascending and last descending.
			if (sortColumn != 0 && retMap1 == null && retMap2 == null)
				rc = 0;
			else if (sortColumn != 0 && retMap1 == null)
				rc = -1;
			else if (sortColumn != 0 && retMap2 == null)
				rc = 1;
			else
			{
				switch (sortColumn)
				{
					case 0: 
						// Lower-casing makes the name order ignore case; this case never reads the
						// maps, so missing statistics don't matter here.
						rc = o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
						break;
					case 1: 
						// Parsing compares values as numbers, not text: "10.5" sorts after "9.2",
						// where a string comparison would put it first.
						rc = Double.valueOf(retMap1.get(PortfolioStatsKeys.TRADES_PER_PERIOD_AVE)).compareTo(Double.valueOf(retMap2.get(PortfolioStatsKeys.TRADES_PER_PERIOD_AVE)));
						break;
					case 2: 
						rc = Double.valueOf(retMap1.get(PortfolioStatsKeys.TRADES_PER_PERIOD_STDDEV)).compareTo(Double.valueOf(retMap2.get(PortfolioStatsKeys.TRADES_PER_PERIOD_STDDEV)));
						break;
					case 3: 
						rc = Double.valueOf(retMap1.get(PortfolioStatsKeys.AVE_DAYS_LONG)).compareTo(Double.valueOf(retMap2.get(PortfolioStatsKeys.AVE_DAYS_LONG)));
						break;
					case 4: 
						rc = Double.valueOf(retMap1.get(PortfolioStatsKeys.AVE_DAYS_LONG_STD)).compareTo(Double.valueOf(retMap2.get(PortfolioStatsKeys.AVE_DAYS_LONG_STD)));
						break;
					case 5: 
						rc = Double.valueOf(retMap1.get(PortfolioStatsKeys.AVE_TRADE_PROFILE_MAX_DAYS)).compareTo(Double.valueOf(retMap2.get(PortfolioStatsKeys.AVE_TRADE_PROFILE_MAX_DAYS)));
						break;
					case 6: 
						rc = Double.valueOf(retMap1.get(PortfolioStatsKeys.AVE_TRADE_PROFILE_CUR_DURATIONS)).compareTo(Double.valueOf(retMap2.get(PortfolioStatsKeys.AVE_TRADE_PROFILE_CUR_DURATIONS)));
						break;
					case 7: 
						// Count columns are parsed as Long, in step with their Integer cell type
						// in HEADER_TYPES.
						rc = Long.valueOf(retMap1.get(PortfolioStatsKeys.POSITIONS_BELOW_MEAN)).compareTo(Long.valueOf(retMap2.get(PortfolioStatsKeys.POSITIONS_BELOW_MEAN)));
						break;
					case 8: 
						rc = Long.valueOf(retMap1.get(PortfolioStatsKeys.POSITIONS_ABOVE_MEAN)).compareTo(Long.valueOf(retMap2.get(PortfolioStatsKeys.POSITIONS_ABOVE_MEAN)));
						break;
					case 9: 
						rc = Double.valueOf(retMap1.get(PortfolioStatsKeys.AVE_LONG_POSITIONS_PER_DAY)).compareTo(Double.valueOf(retMap2.get(PortfolioStatsKeys.AVE_LONG_POSITIONS_PER_DAY)));
						break;
					case 10: 
						rc = Double.valueOf(retMap1.get(PortfolioStatsKeys.AVE_LONG_POSITIONS_PER_DAY_STDDEV)).compareTo(Double.valueOf(retMap2.get(PortfolioStatsKeys.AVE_LONG_POSITIONS_PER_DAY_STDDEV)));
						break;
					case 11: 
						rc = Long.valueOf(retMap1.get(PortfolioStatsKeys.MIN_LONG_POSITIONS_PER_DAY)).compareTo(Long.valueOf(retMap2.get(PortfolioStatsKeys.MIN_LONG_POSITIONS_PER_DAY)));
						break;
					case 12: 
						rc = Long.valueOf(retMap1.get(PortfolioStatsKeys.MAX_LONG_POSITIONS_PER_DAY)).compareTo(Long.valueOf(retMap2.get(PortfolioStatsKeys.MAX_LONG_POSITIONS_PER_DAY)));
						break;
				}
			}
			// The direction is read from the table widget on every call, so callers must set the
			// sort direction before sorting, as the header listener does.
			if (tableViewer.getTable().getSortDirection() == SWT.DOWN) rc = -rc;
			return rc;
		}

		public int getSortColumn() 
		{
			return sortColumn;
		}

		public void setSortColumn(int sortColumn) 
		{
			this.sortColumn = sortColumn;
		}
	}
	
	/**
	 * Provides only the cell text. Images and both colours are always returned as null.
	 */
	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider  
	{
		@Override
		public Color getBackground(Object element, int columnIndex) 
		{
			return null;
		}

		@Override
		public Image getColumnImage(Object obj, int index) 
		{
			Image retImage = null;
			PortfolioInfoDTO dto = (PortfolioInfoDTO)obj;

			return retImage;
		}

		@Override
		public String getColumnText(Object obj, int columnIndex) 
		{
			String retVal = "";
			PortfolioInfoDTO dd = (PortfolioInfoDTO)obj;
			// retMap is null when this id has no entry; every statistic column then shows an empty
			// string, while column 0 still shows the name.
			Map<PortfolioStatsKeys,String> retMap = convertedMap.get(dd.getId());
			
			switch (columnIndex)
			{
				case 0: retVal = dd.getName(); break;
				case 1: retVal = retMap != null ? retMap.get(PortfolioStatsKeys.TRADES_PER_PERIOD_AVE) : ""; break;
				case 2: retVal = retMap != null ? retMap.get(PortfolioStatsKeys.TRADES_PER_PERIOD_STDDEV) : ""; break;
				case 3: retVal = retMap != null ? retMap.get(PortfolioStatsKeys.AVE_DAYS_LONG) : ""; break;
				case 4: retVal = retMap != null ? retMap.get(PortfolioStatsKeys.AVE_DAYS_LONG_STD) : ""; break;
				case 5: retVal = retMap != null ? retMap.get(PortfolioStatsKeys.AVE_TRADE_PROFILE_MAX_DAYS) : ""; break;
				case 6: retVal = retMap != null ? retMap.get(PortfolioStatsKeys.AVE_TRADE_PROFILE_CUR_DURATIONS) : ""; break;
				case 7: retVal = retMap != null ? retMap.get(PortfolioStatsKeys.POSITIONS_BELOW_MEAN) : ""; break;
				case 8: retVal = retMap != null ? retMap.get(PortfolioStatsKeys.POSITIONS_ABOVE_MEAN) : ""; break;
				case 9: retVal = retMap != null ? retMap.get(PortfolioStatsKeys.AVE_LONG_POSITIONS_PER_DAY) : ""; break;
				case 10: retVal = retMap != null ? retMap.get(PortfolioStatsKeys.AVE_LONG_POSITIONS_PER_DAY_STDDEV) : ""; break;
				case 11: retVal = retMap != null ? retMap.get(PortfolioStatsKeys.MIN_LONG_POSITIONS_PER_DAY) : ""; break;
				case 12: retVal = retMap != null ? retMap.get(PortfolioStatsKeys.MAX_LONG_POSITIONS_PER_DAY) : ""; break;
			}
			return retVal;
		}

		@Override
		public Color getForeground(Object element, int columnIndex)
		{
			Color retCol = null;
			return retCol;
		}
	}

	/**
	 * Empties each inner map and then the outer map. It is called before each rebuild in
	 * selectionChanged and again in dispose.
	 */
	private void clearConvertMap()
	{
		for (Map<PortfolioStatsKeys,String> v : convertedMap.values())
		{
			if (v != null)
				v.clear();
		}
		convertedMap.clear();
	}

	@Override
	public void createPartControl(final Composite parent) 
	{
		// Created here rather than at the field, so no selection may be handled before this method
		// runs. The listeners that feed selections are only registered further down.
		convertedMap = new HashMap<Long, Map<PortfolioStatsKeys,String>>();
		toolkit = new FormToolkit(parent.getDisplay());
		section = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);
		section.setText("You can select multiple portfolios and have their trade profile information displayed here.");
        
		Composite topComposite = new Composite(section, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.horizontalSpacing = 0;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.verticalSpacing = 0;
		topComposite.setLayout(gl);
		
		// SWT.VIRTUAL together with the ILazyContentProvider below means rows are built on demand.
		// setItemCount decides how many rows exist.
		tableViewer = new TableViewer(topComposite, SWT.VIRTUAL | SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
	    tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	    section.setClient(topComposite);

		tableViewer.getTable().setLinesVisible(false);
		tableViewer.getTable().setHeaderVisible(true);

		tableSorter = new TableSorter();
		for (int i = 0; i < SYMBOL_HEADERS.length; i++) 
		{
			TableColumn tc = new TableColumn(tableViewer.getTable(), SWT.NONE);
			tc.setAlignment(SWT.RIGHT);
			tc.setText(SYMBOL_HEADERS[i]);
			// Uses the saver built in init, which the workbench calls before this method.
			tc.setWidth(tableStateSaver.getWidth(i));
			// Captures a final copy of the loop index for the listener, which stores it as the
			// sorter's column.
			final int index = i;
			tc.addSelectionListener(new SelectionAdapter() 
			{
				@Override
				public void widgetSelected(SelectionEvent e) 
				{
					// Clicking the current sort column flips its direction; clicking any other
					// column selects it and starts ascending. For example, two clicks on "Ave Days
					// Long" sort it UP, then DOWN.
					int dir = tableViewer.getTable().getSortDirection();
					if (tableViewer.getTable().getSortColumn() == tc) 
						dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
					else 
					{
						dir = SWT.UP;
						tableViewer.getTable().setSortColumn(tc);
					}
					tableSorter.setSortColumn(index);
					tableViewer.getTable().setSortDirection(dir);
					// displayData itself is re-sorted because the lazy provider reads rows by
					// index. refresh then repaints the rows in the new order.
					Collections.sort(displayData, tableSorter);
					tableViewer.refresh();
				}
			});
		}
			
		ViewLabelProvider vlp = new ViewLabelProvider();
		tableViewer.setLabelProvider(vlp);
		tableViewer.setContentProvider(new ILazyContentProvider() 
		{
			@Override
			public void dispose() {}
			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
			@Override
			public void updateElement(int index)
			{
				// index is below displayData.size(), because the row count is always set from that
				// size.
				tableViewer.replace(displayData.get(index), index);
			}
		});

		// Listens to every listed selection provider except this view. The view publishes its own
		// table as a selection provider, so skipping it keeps the view from reacting to its own
		// selection.
		for (String providerId : ListenerUtil.selectionProviders()) 
		{
			if (providerId.equals(ID))
				continue;
			getViewSite().getPage().addSelectionListener(providerId, this);
		}
		// Portfolio change messages arrive through handleMessages.
		UserMessageDispatcher.getInstance().addListener(this);
		//create the graded fill
		tableViewer.getTable().addListener(SWT.EraseItem, new GradientTablePainter(tableViewer.getTable()));
		//color the table as appropriate for the OS.
		Themer.fixTableForOS(tableViewer.getTable());
		//we need to know when the theme changes.
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
		//set the theme one time.
		themeChanged();
		
		// Toolbar button that exports the table to a spreadsheet, using HEADER_TYPES for each
		// column's cell type.
		IActionBars actionBars = getViewSite().getActionBars();
		Action linkAction;
		linkAction =  new Action(null, IAction.AS_PUSH_BUTTON)
		{
			@Override
			public void run() 
			{
				new SWTTableToExcel().ToExcel(parent.getShell(), tableViewer.getTable(), "portfoliotradeprofile.xlsx", HEADER_TYPES);
			}
		};
		linkAction.setToolTipText("Table To Spreadsheet");
		linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getExcelImage()));
		actionBars.getToolBarManager().add(linkAction);

		// Registers an empty menu with the site so that workbench contributions can populate the
		// table's context menu.
		MenuManager menuManager = new MenuManager();
		Menu menu = menuManager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuManager, tableViewer);
		
		setDragNDrop();
		getSite().setSelectionProvider(tableViewer);
		// The initial indicator shows column 0 ascending, which matches the sorter's default
		// sortColumn of 0.
		tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(0));
		tableViewer.getTable().setSortDirection(SWT.UP);
		//show the last selection made in the workbench
		selectionChanged(null, ListenerUtil.getInstance().getLastSelection());
	}

	@Override
	public void dispose() 
	{
		// Unregisters each listener that createPartControl added, then clears the statistics
		// cache.
		UserMessageDispatcher.getInstance().removeListener(this);
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
		for (String providerId : ListenerUtil.selectionProviders()) 
			getViewSite().getPage().removeSelectionListener(providerId, this);
		toolkit.dispose();
		clearConvertMap();
		super.dispose();
	}
	
	@Override
	public void handleMessages(List<UserMessage> messages)
	{
		for (UserMessage message : messages)
		{
			// Each matching message posts its own refresh to the UI thread, so a batch with
			// several matches refreshes several times.
			if (message.getMessageType().equals(MessageType.PORTFOLIO_MODIFIED) || message.getMessageType().equals(MessageType.PORTFOLIO_REMOVED))
			{
				Display.getDefault().asyncExec(new Runnable()
				{
					public void run()
					{
						refreshSelection();
					}});
			}
		}
	}
	
	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException 
	{
		super.init(site, memento);
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// Ignores theme changes other than this view's font key and the common theme keys.
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty()))
			themeChanged();
	}

	/**
	 * Fetches the current DTO for each shown id from ModelManager and drops ids it no longer
	 * finds. If none remain, the list is empty and selectionChanged leaves the table as it is.
	 */
	private void refreshSelection()
	{
		List<PortfolioInfoDTO> dtos = new ArrayList<PortfolioInfoDTO>();
		for (PortfolioInfoDTO existing : displayData)
		{
			PortfolioInfoDTO dto = ModelManager.getInstance().getPortfolioInfo(existing.getId());
			if (dto != null)
				dtos.add(dto);
		}
		StructuredSelection ss = new StructuredSelection(dtos);
		selectionChanged(null, ss);
	}
	
	@Override
	public void saveState(IMemento memento)
	{
		super.saveState(memento);
		// Table state is written into a child named "state".
		IMemento stateMemento = memento.createChild("state");
		tableStateSaver.saveState(stateMemento, tableViewer.getTable());
	}
	
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) 
	{
		// The cast below requires a StructuredSelection. A selection with no PortfolioInfoDTO in
		// it leaves the current rows untouched.
		if (selection == null)
			return;
		StructuredSelection ss = (StructuredSelection)selection;
		List<PortfolioInfoDTO> inObjects = new ArrayList<PortfolioInfoDTO>();

		for (Object o : ss.toArray())
			if (o instanceof PortfolioInfoDTO)
				inObjects.add((PortfolioInfoDTO)o);

		if (inObjects.size() > 0)
		{
			displayData.clear();
			displayData.addAll(inObjects);
			clearConvertMap();
			for (PortfolioInfoDTO dto : displayData)
			{
				// Statistics are converted once per selection, so sorting and drawing reuse the
				// same strings instead of recomputing them.
				Map<PortfolioStatsKeys,String> tmpMap = PortfolioInfoUtil.toMap(dto);
				convertedMap.put(dto.getId(), tmpMap);
			}
			Collections.sort(displayData, tableSorter);
			// Setting the count makes the virtual table ask updateElement for the rows it shows.
			tableViewer.setItemCount(displayData.size());
			// displayData is already sorted and the item count is set here, and only the repaint
			// is posted to the UI thread.
			Display.getDefault().asyncExec(new Runnable()
			{
				public void run()
				{
					tableViewer.refresh();
				}
			});
		}
	}

	private void setDragNDrop() 
	{
		// Lets the selected rows be dragged out as copies, as ChartTransfer data.
		DragSource source = new DragSource(tableViewer.getControl(), DND.DROP_COPY);
		source.setTransfer(new Transfer[] { new ChartTransfer() });
		source.addDragListener(new DragSourceAdapter() 
		{
			/** Fills the drag data with the selected portfolios. */
			public void dragSetData(DragSourceEvent event) 
			{
				int index = 0;
				int selIndex;
				PortfolioInfoDTO dd;
				// Selection indices are row positions and are used directly against displayData,
				// which holds the rows in table order.
				int[] selIndices = tableViewer.getTable().getSelectionIndices();

				if (selIndices.length > 0) 
				{
					// One transfer entry per selected row, filled in selection order through
					// index. An empty selection cancels the drag.
					event.data = new ChartTransferType[selIndices.length];
					for (int i : selIndices) 
					{
						selIndex = selIndices[index];
						dd = displayData.get(selIndex);
						ChartTransferType cct = new ChartTransferType();
						cct.id = dd.getId();
						cct.name = dd.getName();
						cct.isPortfolio = true;
						((ChartTransferType[])event.data)[index++] = cct;
					}
				}
				else
					event.doit = false;
				}
			});
		}

	@Override
	public void setFocus() 
	{
		tableViewer.getTable().setFocus();
	}

	/**
	 * Applies the current theme colors and fonts to the view.
	 */
	private void themeChanged() 
	{
		// Themes the section and the table, then sets the table font. It runs once at the end of
		// createPartControl and again whenever propertyChange passes a matching event.
		Themer.theme(section);
		Themer.theme(tableViewer.getTable());
		tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));
		//set the data as appropriate for the new font
		refreshSelection();
	}

}
