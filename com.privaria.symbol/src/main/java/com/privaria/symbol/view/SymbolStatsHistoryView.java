/*
 * Shows a per-date history of trading statistics for the symbol most recently chosen elsewhere in
 * the workbench, as a virtual SWT table with one row per SymbolStats entry. A selection event or a
 * toolbar choice starts a background thread that turns the current lookback type into a start and
 * stop date, fetches the stats through ServicesUtil, and hands the list back to the UI thread,
 * which replaces the rows. Header clicks sort the shared list in place with TableSorter, whose
 * direction comes from the table's own sort indicator. init must run before createPartControl,
 * because it builds the TableStateSaver and the custom date range that the part controls use.
 */
package com.privaria.symbol.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.ModelManager;
import com.galnoza.gui.ChartLookbackMenuListener;
import com.galnoza.gui.ChartLookbackType;
import com.galnoza.gui.DateRangeMenu;
import com.galnoza.gui.SWTTableToExcel;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolModelAction;
import com.galnoza.services.client.SymbolServices;
import com.galnoza.services.client.SymbolStats;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.ToolBarManager;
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
import org.eclipse.swt.widgets.Control;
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
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;

/**
 * Listens for workbench selections of SymbolInfoDTO, for theme changes and for date-range choices
 * from DateRangeMenu, and turns each into a reload or a restyle of the same table.
 */
public class SymbolStatsHistoryView extends ViewPart implements ISelectionListener, IPropertyChangeListener, ChartLookbackMenuListener
{
	/**
	 * Spreadsheet cell type for each column, passed to the export. Index i must stay aligned with
	 * HEADERS, REPORT_HEADER_WIDTHS, the TableSorter cases and the ViewLabelProvider cases; all of
	 * them have 33 entries, numbered 0 to 32.
	 */
	private static final TableCellType[] HEADER_TYPES = { TableCellType.Date, TableCellType.Percent, TableCellType.Percent, TableCellType.Percent, TableCellType.Percent, TableCellType.Numeric, TableCellType.Percent, TableCellType.Integer, TableCellType.Percent, TableCellType.String, TableCellType.Date, TableCellType.Date, TableCellType.Numeric, TableCellType.Date, TableCellType.Money, TableCellType.Money, TableCellType.Money, TableCellType.Money, TableCellType.Money, TableCellType.Integer, TableCellType.Date, TableCellType.Integer, TableCellType.Date, TableCellType.Integer, TableCellType.Percent, TableCellType.Percent, TableCellType.Date, TableCellType.Integer, TableCellType.String, TableCellType.Integer, TableCellType.Numeric, TableCellType.Numeric, TableCellType.Integer };

	private static final String[] HEADERS = { "Date" , "% Losers", "% Winners", "Ave Drawdown %", "Ave Loss %", "Ave WL Ratio", "Ave Win %", "Cur Duration", "Cur P/L", "Cur Position", "Drawdown High Date", "Drawdown Low Date", "ER Ratio", "Entry Date", "Entry Price", "Last Close", "Last High", "Last Low", "Last Open", "Losing Trades", "Max Days Date", "Max Days Held", "Mean Days Date", "Min Days Held", "Net Profit %", "Optimized Net Profit %", "Projected Max Date", "Projected Max Days", "Stats Run Time", "Total Trades", "Trade Profile Mean", "Trade Profile Std Dev", "Winning Trades"};
	public static final String ID = "com.privaria.symbol.view.SymbolStatsHistoryView";
	/**
	 * Default column widths in pixels, used by TableStateSaver when no saved widths are found.
	 */
	private static final int[] REPORT_HEADER_WIDTHS = new int[] { 108, 75, 70, 98, 79, 86, 76, 112, 69, 99, 129, 123, 69, 117, 84, 82, 79, 76, 80, 104, 111, 115, 109, 93, 81, 143, 123, 120, 150, 87, 120, 135, 95 };

	private static final String TABLE_DATA_FONT_ID = "SymbolStatsHistoryView.TableDataFont";
	/**
	 * Custom range strings in ViewFormatter.dateFormatter form. They are read from the memento or
	 * defaulted in init, and updateData uses them only for the CUSTOM lookback.
	 */
	private String customStartDate;
	private String customStopDate;
	private DateRangeMenu dateRangeMenu;
	/**
	 * Detailed DTO behind the rows now shown. It is set only on the UI thread once a load
	 * finishes, so it stays null until the first load completes.
	 */
	private SymbolInfoDTO lastSelected;
	private ChartLookbackType lookbackType = ChartLookbackType.FIVE_YEAR;
	private Composite parent;
	private Section section;
	/**
	 * Rows in display order. Each load replaces the whole list, and header clicks reorder it in
	 * place.
	 */
	private List<SymbolStats> symbolStats = new ArrayList<SymbolStats>();

	private TableSorter tableSorter;
	private TableStateSaver tableStateSaver;
	private TableViewer tableViewer;
	private FormToolkit toolkit;
	/**
	 * Background load currently running, if any. Each new selection interrupts the previous one,
	 * so only the latest load applies its result.
	 */
	private Thread uThread;
	
	@Override
	public void createPartControl(Composite parent)
	{
		this.parent = parent;
		toolkit = new FormToolkit(parent.getDisplay());
		section = toolkit.createSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		tableViewer = new TableViewer(section, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.VIRTUAL);
		tableViewer.getTable().setLinesVisible(false);
		tableViewer.getTable().setHeaderVisible(true);
		section.setClient(tableViewer.getTable());
				
		tableSorter = new TableSorter();
		
		for (int i = 0; i < HEADERS.length; ++i)
		{
			TableColumn tc = new TableColumn(tableViewer.getTable(), SWT.NONE);
			tc.setAlignment(SWT.RIGHT);
			tc.setText(HEADERS[i]);
			// tableStateSaver already exists here because the workbench calls init before
			// createPartControl.
			tc.setWidth(tableStateSaver.getWidth(i));
			final int index = i;
			tc.addSelectionListener( new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					int dir = tableViewer.getTable().getSortDirection();
					if( tableViewer.getTable().getSortColumn() == tc )
					{
						dir = (dir == SWT.UP) ? SWT.DOWN : SWT.UP;
					}
					else
					{
						dir = SWT.UP;
						tableViewer.getTable().setSortColumn(tc);
					}
					tableSorter.setSortColumn(index);
					// The direction must be stored on the table before sorting, because
					// TableSorter.compare reads it from the table and negates its result for
					// SWT.DOWN.
					tableViewer.getTable().setSortDirection(dir);
					Collections.sort(symbolStats, tableSorter);
					// The table is virtual, so a refresh makes updateElement fetch rows again from
					// the newly ordered list.
					tableViewer.refresh();
				}
			});
		}
		
		for( String providerId : ListenerUtil.selectionProviders()  )
		{
			getViewSite().getPage().addSelectionListener(providerId, this);
		}		
		
		// Loads the last symbol chosen before this view opened. The result comes back through
		// asyncExec on this same UI thread, so the providers set below are in place before any
		// rows arrive.
		if( ListenerUtil.getInstance().isInited() )
		{
			this.selectionChanged(null, ListenerUtil.getInstance().getLastSymbolDTO());
		}
		
		ViewLabelProvider vlp = new ViewLabelProvider();
		tableViewer.setLabelProvider(vlp);
		tableViewer.setContentProvider(new ILazyContentProvider()
		{
			public void dispose()
			{
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
			{
			}

			// Called by the virtual table for each visible row index. The size check keeps a
			// lookup into an empty list from happening while the item count is still stale.
			public void updateElement(int index)
			{
				if( symbolStats.size() > 0 )
				{
					tableViewer.replace(symbolStats.get(index), index);
				}
			}
		});
				
		IActionBars actionBars = getViewSite().getActionBars();
		
		// One push button per lookback length. Each button sets the type, reloads the last symbol
		// known to ListenerUtil, and then updates the date menu so it shows the same choice.
		for( final ChartLookbackType b : new ChartLookbackType[] { ChartLookbackType.ONE_MONTH, ChartLookbackType.THREE_MONTH, ChartLookbackType.SIX_MONTH, ChartLookbackType.YEAR_TO_DATE, ChartLookbackType.ONE_YEAR, ChartLookbackType.TWO_YEAR, ChartLookbackType.THREE_YEAR, ChartLookbackType.FIVE_YEAR, ChartLookbackType.TEN_YEAR, ChartLookbackType.ALL })
		{
			Action linkAction = new Action(null, IAction.AS_PUSH_BUTTON)
			{
				@Override
				public void run()
				{
					lookbackType = b;
					selectionChanged(null, ListenerUtil.getInstance().getLastSymbolDTO());
					dateRangeMenu.setChartLookbackType(lookbackType);
				}
			};
			linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getChartIntervalImage(b)));
			actionBars.getToolBarManager().add(linkAction);
		}
				
		// The drop-down button opens the date-range menu below the toolbar's control when it is
		// clicked.
		Action configMenu = new Action(null, IAction.AS_DROP_DOWN_MENU)
		{
			@Override
			public void run()
			{
				Control c = ((ToolBarManager) getViewSite().getActionBars().getToolBarManager()).getControl();
				Menu m = getMenuCreator().getMenu(c);
				m.setVisible(true);
			}
		};
		
		dateRangeMenu = new DateRangeMenu();
		dateRangeMenu.createMenu(lookbackType);
		dateRangeMenu.addListener(this);
		// The menu starts with the range restored or defaulted in init.
		dateRangeMenu.setCustomStartDate( customStartDate);
		dateRangeMenu.setCustomStopDate(customStopDate);
		
		configMenu.setMenuCreator(new IMenuCreator()
		{
			private Menu menu;
			public void dispose()
			{
				if (menu != null)
					menu.dispose();
			}
			
			// Disposes any earlier menu and rebuilds it from the DateRangeMenu manager, so only
			// one SWT menu is alive at a time.
			public Menu getMenu(Control parent)
			{
				if (menu != null)
					menu.dispose();
				menu = new Menu(parent);
				dateRangeMenu.getMenuManager().fill(menu, -1);
				return menu;
			}
			
			// No cascading submenu is offered, so this always returns null.
			public Menu getMenu(Menu parent)
			{
				return null;
			}
		});
		ActionContributionItem item = new ActionContributionItem(configMenu);
		configMenu.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getSettingsImage()));
		actionBars.getToolBarManager().add(item);
		
		
		Action linkAction = new Action(null, IAction.AS_PUSH_BUTTON)
		{
			@Override
			public void run()
			{
				// Export does nothing until a load has finished. The file name takes the form
				// "symbolstatshistory-<symbol>-<model>.xlsx".
				if (lastSelected == null)
				{
					return;
				}
				new SWTTableToExcel().ToExcel(parent.getShell(), tableViewer.getTable(), "symbolstatshistory-" + lastSelected.getSymbolName() + "-" + lastSelected.getModelName() + ".xlsx", HEADER_TYPES);
			}
		};
		linkAction.setToolTipText("Table To Spreadsheet");
		linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getExcelImage()));
		actionBars.getToolBarManager().add(linkAction);
		
		// 40 is SWT.EraseItem
		tableViewer.getTable().addListener(40, new GradientTablePainter(tableViewer.getTable()));
		

		Themer.fixTableForOS(tableViewer.getTable());
		
		// Applies colours and the table font once at startup. Later changes come in through
		// propertyChange.
		themeChanged();
		
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
	}

	/**
	 * Removes the same listeners that createPartControl added and interrupts any running load. A
	 * result that is already queued is dropped by the isDisposed check in updateData.
	 */
	public void dispose()
	{
		for( String providerId : ListenerUtil.selectionProviders()  )
		{
			getViewSite().getPage().removeSelectionListener(providerId, this);
		}
		
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
		if( uThread != null )
		{
			uThread.interrupt();
		}
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Called by DateRangeMenu. For CUSTOM, the menu's dates are copied here so saveState persists
	 * them. The reload runs on a load thread, as in selectionChanged, and reuses
	 * lastSelected.
	 */
	public void handleMessage(ChartLookbackType type)
	{
		lookbackType = type;
		if( type.equals(ChartLookbackType.CUSTOM) )
		{
			customStartDate = dateRangeMenu.getCustomStartDate();
			customStopDate = dateRangeMenu.getCustomStopDate();
		}
		
		// Before the first load there is nothing to reload, so a range change only updates the
		// stored type and dates.
		if( lastSelected != null )
		{
			selectionChanged(null, new StructuredSelection(lastSelected));
		}
	}
		
	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException
	{
		super.init(site, memento);	
		// Builds the width store under the key "tablewidths", with REPORT_HEADER_WIDTHS as the
		// fallback. It is created even when memento is null.
		tableStateSaver = new TableStateSaver(memento, SymbolStatsHistoryView.REPORT_HEADER_WIDTHS, "tablewidths");
		if (memento != null)
		{
            if (memento.getChild("state") != null)
            {
                if (memento.getChild("state").getBoolean("customStartDate") != null)
                {
                	customStartDate = memento.getChild("state").getString("customStartDate");
                }
                if (memento.getChild("state").getBoolean("customStopDate") != null)
                {
                	customStopDate = memento.getChild("state").getString("customStopDate");
                }
            }
        }
		
		// When either custom date is missing, both are reset to a range that ends today and starts
		// on the same day five years earlier.
		Calendar now = Calendar.getInstance();
		if (customStopDate == null || customStartDate == null)
		{
            customStopDate = ViewFormatter.dateFormatter(now.getTime());
            now.add(Calendar.YEAR, -5);
            customStartDate = ViewFormatter.dateFormatter(now.getTime());
        }
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		// Restyles for this view's table font id or for any event that Themer treats as shared.
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty()))
        {
			themeChanged();
        }
	}
	
	@Override
	public void saveState(IMemento memento)
	{
		// Everything is written under one "state" child: the lookback type, both custom dates and
		// the table's column state.
		IMemento stateMemento = memento.createChild("state");
        stateMemento.putString("lookbackType", lookbackType.toString());
        stateMemento.putString("customStartDate", customStartDate);
        stateMemento.putString("customStopDate", customStopDate);
        tableStateSaver.saveState(stateMemento, tableViewer.getTable());
		super.saveState(memento);
	}
	
	public void selectionChanged(IWorkbenchPart part, ISelection selection)
	{
		// A null selection comes from the startup and toolbar paths when ListenerUtil has no last
		// symbol; it is ignored.
		if( selection == null )
		{
			return;
		}
		StructuredSelection structured = (StructuredSelection) selection;
		
		final List<SymbolInfoDTO> inObjects = new ArrayList<SymbolInfoDTO>();
		// Only the first SymbolInfoDTO in the selection is used. A selection with no DTO starts no
		// load.
		for (Object o : structured.toArray())
		{
			if (o instanceof SymbolInfoDTO)
			{
				SymbolInfoDTO symbol = (SymbolInfoDTO) o;
				
				inObjects.add(symbol);
				break;
			}
		}
		
		if( inObjects.size() > 0 )
		{		
			Runnable update = new Runnable()
			{
				public void run()
				{
					updateData( inObjects.get(0));
				}
			};
			
			// Interrupts an older load so that its check after the fetch throws its result away,
			// then starts a fresh thread for this symbol.
			if( uThread != null && uThread.isAlive() )
			{
				uThread.interrupt();
			}
	    	uThread = new Thread(update);
	    	uThread.start();
	    }
	}

	public void setFocus()
	{
		tableViewer.getTable().setFocus();
	}

	/**
	 * Themes the section and table, sets the configured font, and refreshes so visible rows redraw
	 * with the new style.
	 */
	private void themeChanged()
	{
		Themer.theme(section);
		Themer.theme(tableViewer.getTable());
		tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));

		tableViewer.refresh();
	}

	/**
	 * Runs on the load thread. It reads lookbackType and the custom dates as they are at this
	 * moment, fetches the stats, and touches widgets only inside the asyncExec block.
	 */
	private void updateData(SymbolInfoDTO symbolDto)
	{
		Calendar c = Calendar.getInstance();
		
		// A type that has no case below leaves both dates at today.
		String startDate = ViewFormatter.dateFormatter(c.getTime());
		String stopDate = ViewFormatter.dateFormatter(c.getTime());
		
		int yearOffset = 0;
		
		switch(lookbackType)
		{
		case ONE_MONTH:
			stopDate = ViewFormatter.dateFormatter(c.getTime());
			c.add(Calendar.MONTH, -1);
			startDate = ViewFormatter.dateFormatter(c.getTime());
			break;
		case THREE_MONTH:
			stopDate = ViewFormatter.dateFormatter(c.getTime());
			c.add(Calendar.MONTH, -3);
			startDate = ViewFormatter.dateFormatter(c.getTime());
			break;
		case SIX_MONTH:
			stopDate = ViewFormatter.dateFormatter(c.getTime());
			c.add(Calendar.MONTH, -6);
			startDate = ViewFormatter.dateFormatter(c.getTime());
			break;
		case NINE_MONTH:
			stopDate = ViewFormatter.dateFormatter(c.getTime());
			c.add(Calendar.MONTH, -9);
			startDate = ViewFormatter.dateFormatter(c.getTime());
			break;
		// The year cases move the calendar back by yearOffset whole years, so FIVE_YEAR gives a
		// stop of today and a start on the same day five years earlier.
		case ONE_YEAR:
			yearOffset = -1;
			stopDate = ViewFormatter.dateFormatter(c.getTime());
	    	c.add(Calendar.YEAR, yearOffset);
	    	startDate = ViewFormatter.dateFormatter(c.getTime());
			break;
		case TWO_YEAR:
			yearOffset = -2;
			stopDate = ViewFormatter.dateFormatter(c.getTime());
	    	c.add(Calendar.YEAR, yearOffset);
	    	startDate = ViewFormatter.dateFormatter(c.getTime());
			break;
		case THREE_YEAR:
			yearOffset = -3;
			stopDate = ViewFormatter.dateFormatter(c.getTime());
	    	c.add(Calendar.YEAR, yearOffset);
	    	startDate = ViewFormatter.dateFormatter(c.getTime());
	    	break;	    
		case FIVE_YEAR:
	    	yearOffset = -5;
	    	stopDate = ViewFormatter.dateFormatter(c.getTime());
	    	c.add(Calendar.YEAR, yearOffset);
	    	startDate = ViewFormatter.dateFormatter(c.getTime());
	    	break;
		case TEN_YEAR:
			yearOffset = -10;
			stopDate = ViewFormatter.dateFormatter(c.getTime());
	    	c.add(Calendar.YEAR, yearOffset);
	    	startDate = ViewFormatter.dateFormatter(c.getTime());
	    	break;
		case TWENTY_YEAR:
			yearOffset = -20;
			stopDate = ViewFormatter.dateFormatter(c.getTime());
	    	c.add(Calendar.YEAR, yearOffset);
	    	startDate = ViewFormatter.dateFormatter(c.getTime());
	    	break;
		// DAY_OF_YEAR 1 moves the start to the first day of the current year, while the stop stays
		// today.
		case YEAR_TO_DATE:
			stopDate = ViewFormatter.dateFormatter(c.getTime());
			c.set(Calendar.DAY_OF_YEAR, 1);
            startDate = ViewFormatter.dateFormatter(c.getTime());
            break;
		// The start is pinned to the first day of January 1980 for the widest range, and the stop
		// is today.
		case ALL:
			stopDate = ViewFormatter.dateFormatter(c.getTime());
			c.set(Calendar.YEAR, 1980);
            c.set(Calendar.MONTH, 0);
            c.set(Calendar.DATE, 1);
            startDate = ViewFormatter.dateFormatter(c.getTime());
            break;
		// Uses the strings as stored, with no reformatting or check that start comes before stop.
		case CUSTOM:
		    startDate = customStartDate;
            stopDate = customStopDate;
            break;
		}

		SymbolServices symbolServices = ServicesUtil.getSymbolServices();
		
		List<SymbolInfoDTO> inObjects = new ArrayList<SymbolInfoDTO>();
		inObjects.add(symbolDto);
		// Asks ModelManager for the detailed form of the one DTO. Its id and model name are what
		// the stats query needs.
		List<SymbolInfoDTO> detailedObjects = ModelManager.getInstance().getSymbolInfos(inObjects, true, false);
		
		final SymbolInfoDTO serverDTO = detailedObjects.get(0);
		
		final List<SymbolStats> stats = symbolServices.getSymbolStats(serverDTO.getId(), serverDTO.getModelName(), startDate, stopDate);
		// Rows are shown in the reverse of the order the service returned them.
		Collections.reverse(stats);
		// Also clears the interrupt flag. A load that was superseded while the fetch ran ends here
		// without touching the UI.
		if( Thread.interrupted() )
		{
			return;
		}		
					
		Display.getDefault().asyncExec(new Runnable()
		{
			public void run()
			{
				// The view may have closed between the fetch and this runnable.
				if( section.isDisposed() )
				{
					return;
				}
				symbolStats = stats;
				lastSelected = serverDTO;
				// The title reads "SYMBOL ( Security name) Model".
				section.setText(serverDTO.getSymbolName() + " ( " + serverDTO.getSecurityName() + ") " + serverDTO.getModelName());
				section.layout();
				
				// Setting the item count is what sizes the virtual table. Rows are then pulled
				// through updateElement.
				tableViewer.getTable().setItemCount(symbolStats.size());
				tableViewer.setSelection(null);
				tableViewer.refresh();
				// Marks Date as the descending sort column to match the reversed order. No sort is
				// done here, so a later header click works from this state.
				tableViewer.getTable().setSortDirection(SWT.DOWN);
				tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(0));
			}
		});
	}
	
	/**
	 * Compares two rows by the column in sortColumn, ascending, and reverses the result when the
	 * table shows SWT.DOWN. An index outside 0 to 32 leaves every pair equal.
	 */
	private class TableSorter implements Comparator<SymbolStats>
	{
		private int sortColumn = 0;		
		
		public int compare(SymbolStats o1, SymbolStats o2)
		{
			int rc = 0;
			switch (sortColumn)
			{
			case 0:
				// Parses the date strings so rows sort by calendar order rather than by text.
				rc = ViewFormatter.toDate(o1.getDate()).compareTo(ViewFormatter.toDate(o2.getDate()));
				break;
			case 1:
				rc = Double.valueOf(o1.getPercentLosers()).compareTo(o2.getPercentLosers());
				break;
			case 2:
				rc = Double.valueOf(o1.getPercentWinners()).compareTo(o2.getPercentWinners());
				break;
			case 3:
				rc = Double.valueOf(o1.getAveDrawdown()).compareTo(o2.getAveDrawdown());
				break;
			case 4:
				rc = Double.valueOf(o1.getAveLossPercent()).compareTo(o2.getAveLossPercent());
				break;
			case 5:
				rc = Double.valueOf(o1.getAveWLRatio()).compareTo(o2.getAveWLRatio());
				break;
			case 6:
				rc = Double.valueOf(o1.getAveWinPercent()).compareTo(o2.getAveWinPercent());
				break;
			case 7:
				rc = Long.valueOf(o1.getCurrentDuration()).compareTo(o2.getCurrentDuration());
				break;
			case 8:
				rc = Double.valueOf(o1.getCurrentPL()).compareTo(o2.getCurrentPL());
				break;
			case 9:
				// In the nullable string columns, a null sorts before any value, and two nulls
				// count as equal because rc stays 0.
				if (o1.getCurrentPosition() == null && o2.getCurrentPosition() != null)
				{
					rc = -1;
				}
				else if (o1.getCurrentPosition() != null && o2.getCurrentPosition() == null)
				{
					rc = 1;
				}
				else if (o1.getCurrentPosition() != null && o2.getCurrentPosition() != null)
				{
					rc = o1.getCurrentPosition().compareTo(o2.getCurrentPosition());
				}
				break;
			case 10:
				// These date columns compare their strings as text, with no parsing, unlike column
				// 0.
				if (o1.getDrawdownHighDate() == null && o2.getDrawdownHighDate() != null)
				{
					rc = -1;
				}
				else if (o1.getDrawdownHighDate() != null && o2.getDrawdownHighDate() == null)
				{
					rc = 1;
				}
				else if (o1.getDrawdownHighDate() != null && o2.getDrawdownHighDate() != null)
				{
					rc = o1.getDrawdownHighDate().compareTo(o2.getDrawdownHighDate());
				}
				break;
			case 11:
				if (o1.getDrawdownLowDate() == null && o2.getDrawdownLowDate() != null)
				{
					rc = -1;
				}
				else if (o1.getDrawdownLowDate() != null && o2.getDrawdownLowDate() == null)
				{
					rc = 1;
				}
				else if (o1.getDrawdownLowDate() != null && o2.getDrawdownLowDate() != null)
				{
					rc = o1.getDrawdownLowDate().compareTo(o2.getDrawdownLowDate());
				}
				break;
			case 12:
				rc = Double.valueOf(o1.getErRatio()).compareTo(o2.getErRatio());
				break;
			case 13:
				if (o1.getEntryDate() == null && o2.getEntryDate() != null)
				{
					rc = -1;
				}
				else if (o1.getEntryDate() != null && o2.getEntryDate() == null)
				{
					rc = 1;
				}
				else if (o1.getEntryDate() != null && o2.getEntryDate() != null)
				{
					rc = o1.getEntryDate().compareTo(o2.getEntryDate());
				}
				break;
			case 14:
				rc = Double.valueOf(o1.getEntryPrice()).compareTo(o2.getEntryPrice());
				break;
			case 15:
				rc = Double.valueOf(o1.getLastClose()).compareTo(o2.getLastClose());
				break;
			case 16:
				rc = Double.valueOf(o1.getLastHigh()).compareTo(o2.getLastHigh());
				break;
			case 17:
				rc = Double.valueOf(o1.getLastLow()).compareTo(o2.getLastLow());
				break;
			case 18:
				rc = Double.valueOf(o1.getLastOpen()).compareTo(o2.getLastOpen());
				break;
			case 19:
				rc = Integer.valueOf(o1.getLosingTrades()).compareTo(o2.getLosingTrades());
				break;
			case 20:
				if (o1.getMaxDaysDate() == null && o2.getMaxDaysDate() != null)
				{
					rc = -1;
				}
				else if (o1.getMaxDaysDate() != null && o2.getMaxDaysDate() == null)
				{
					rc = 1;
				}
				else if (o1.getMaxDaysDate() != null && o2.getMaxDaysDate() != null)
				{
					rc = o1.getMaxDaysDate().compareTo(o2.getMaxDaysDate());
				}
				break;
			case 21:
				rc = Long.valueOf(o1.getMaxDaysHeld()).compareTo(o2.getMaxDaysHeld());
				break;
			case 22:
				if (o1.getMeanDaysDate() == null && o2.getMeanDaysDate() != null)
				{
					rc = -1;
				}
				else if (o1.getMeanDaysDate() != null && o2.getMeanDaysDate() == null)
				{
					rc = 1;
				}
				else if (o1.getMeanDaysDate() != null && o2.getMeanDaysDate() != null)
				{
					rc = o1.getMeanDaysDate().compareTo(o2.getMeanDaysDate());
				}
				break;
			case 23:
				rc = Long.valueOf(o1.getMinDaysHeld()).compareTo(o2.getMinDaysHeld());
				break;
			case 24:
				rc = Double.valueOf(o1.getNetProfitPercent()).compareTo(o2.getNetProfitPercent());
				break;
			case 25:
				rc = Double.valueOf(o1.getOptNetProfitPercent()).compareTo(o2.getOptNetProfitPercent());
				break;
			case 26:
				if (o1.getProjectedMaxDate() == null && o2.getProjectedMaxDate() != null)
				{
					rc = -1;
				}
				else if (o1.getProjectedMaxDate() != null && o2.getProjectedMaxDate() == null)
				{
					rc = 1;
				}
				else if (o1.getProjectedMaxDate() != null && o2.getProjectedMaxDate() != null)
				{
					rc = o1.getProjectedMaxDate().compareTo(o2.getProjectedMaxDate());
				}
				break;
			case 27:
				rc = Long.valueOf(o1.getProjectedMaxDays()).compareTo(o2.getProjectedMaxDays());
				break;
			case 28:
				// If either run time fails to parse, the trace is printed and rc stays 0, so the
				// pair counts as equal.
				try
				{
					rc = ViewFormatter.longDateStringToDate(o1.getStatsRunTime()).compareTo(ViewFormatter.longDateStringToDate(o2.getStatsRunTime()));
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				break;
			case 29:
				rc = Integer.valueOf(o1.getTotalTrades()).compareTo(o2.getTotalTrades());
				break;
			case 30:
				rc = Double.valueOf(o1.getTradeProfileMean()).compareTo(o2.getTradeProfileMean());
				break;
			case 31:
				rc = Double.valueOf(o1.getTradeProfileStdDev()).compareTo(o2.getTradeProfileStdDev());
				break;
			case 32:
				rc = Integer.valueOf(o1.getWinningTrades()).compareTo(o2.getWinningTrades());
				break;
			}
			// The direction is read at compare time, so it must be set on the table before
			// Collections.sort is called.
			if( tableViewer.getTable().getSortDirection() == SWT.DOWN )
			{
				rc = -rc;
			}
			return rc;
		}

		public int getSortColumn()
		{
			return sortColumn;
		}
		
		/**
		 * Takes a column index that must line up with HEADERS, since the click handler passes the
		 * header's index.
		 */
		public void setSortColumn(int sortColumn)
		{
			this.sortColumn = sortColumn;
		}
	}
	
	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider
	{
		/**
		 * No column shows an image; this always returns null.
		 */
		public Image getColumnImage(Object obj, int index)
		{
			Image retImage = null;
			
			
			return retImage;
		}

		/**
		 * Formats one cell by column index, using the same numbering as HEADERS. An index with no
		 * case gives an empty string.
		 */
		public String getColumnText(Object obj, int index)
		{
			String retVal = "";
			SymbolStats stats = (SymbolStats)obj;
			
			switch (index)
			{
			case 0:
				// Date strings from SymbolStats are shown exactly as received, here and in columns
				// 10, 11, 13, 20, 22, 26 and 28.
				retVal = stats.getDate();
				break;
			case 1:
				retVal = ViewFormatter.percentFormatter(stats.getPercentLosers());
				break;
			case 2:
				retVal = ViewFormatter.percentFormatter(stats.getPercentWinners());
				break;
			case 3:
				retVal = ViewFormatter.percentFormatter(stats.getAveDrawdown());
				break;
			case 4:
				retVal = ViewFormatter.percentFormatter(stats.getAveLossPercent());
				break;
			case 5:
				retVal = ViewFormatter.decimalFormatter(stats.getAveWLRatio());
				break;
			case 6:
				retVal = ViewFormatter.percentFormatter(stats.getAveWinPercent());
				break;
			case 7:
				retVal = String.valueOf(stats.getCurrentDuration());
				break;
			case 8:
				retVal =  ViewFormatter.percentFormatter(stats.getCurrentPL());
				break;
			case 9:
				// A null position leaves the cell empty. Otherwise the stored name is turned into
				// a SymbolModelAction and formatted for display.
				if (stats.getCurrentPosition() != null)
				{
					retVal = ViewFormatter.format(SymbolModelAction.valueOf(stats.getCurrentPosition()));
				}
				break;
			case 10:
				retVal = stats.getDrawdownHighDate();
				break;
			case 11:
				retVal = stats.getDrawdownLowDate();
				break;
			case 12:
				retVal = ViewFormatter.decimalFormatter(stats.getErRatio());
				break;
			case 13:
				retVal = stats.getEntryDate();
				break;
			case 14:
				retVal = ViewFormatter.currencyFormatter(stats.getEntryPrice());
				break;
			case 15:
				retVal = ViewFormatter.currencyFormatter(stats.getLastClose());
				break;
			case 16:
				retVal = ViewFormatter.currencyFormatter(stats.getLastHigh());
				break;
			case 17:
				retVal = ViewFormatter.currencyFormatter(stats.getLastLow());
				break;
			case 18:
				retVal = ViewFormatter.currencyFormatter(stats.getLastOpen());
				break;
			case 19:
				retVal = String.valueOf(stats.getLosingTrades());
				break;
			case 20:
				retVal = stats.getMaxDaysDate();
				break;
			case 21:
				retVal = String.valueOf(stats.getMaxDaysHeld());
				break;
			case 22:
				retVal = stats.getMeanDaysDate();
				break;
			case 23:
				retVal = String.valueOf(stats.getMinDaysHeld());
				break;
			case 24:
				retVal = ViewFormatter.percentFormatter(stats.getNetProfitPercent());
				break;
			case 25:
				retVal = ViewFormatter.percentFormatter(stats.getOptNetProfitPercent());
				break;
			case 26:
				retVal = stats.getProjectedMaxDate();
				break;
			case 27:
				retVal = String.valueOf(stats.getProjectedMaxDays());
				break;
			case 28:
				retVal = stats.getStatsRunTime();
				break;
			case 29:
				retVal = String.valueOf(stats.getTotalTrades());
				break;
			case 30:
				retVal = ViewFormatter.decimalFormatter(stats.getTradeProfileMean());
				break;
			case 31:
				retVal = ViewFormatter.decimalFormatter(stats.getTradeProfileStdDev());
				break;
			case 32:
				retVal = String.valueOf(stats.getWinningTrades());
				break;
			}
			
			return retVal;
		}
	}
}
