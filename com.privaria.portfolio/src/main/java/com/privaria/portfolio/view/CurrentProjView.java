/*
 * An Eclipse view that shows a portfolio's current and projected figures side by side in a
 * three-column table inside a titled form section. It follows selections from the parts
 * ListenerUtil names, takes the first PortfolioInfoDTO in a selection, fetches that portfolio
 * again through ModelManager, and rebuilds the rows from the stats map that PortfolioInfoUtil
 * builds. Dispatcher messages about the shown portfolio cause a reload or a clear, and theme
 * changes re-theme the widgets and then reload from the last selection. init must run before
 * createPartControl, because column widths come from the TableStateSaver that init creates.
 */
package com.privaria.portfolio.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.PortfolioInfoUtil;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.ModelManager;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.common.messaging.UserMessageListener;
import com.galnoza.gui.SWTTableToExcel;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioStatsKeys;
import com.galnoza.services.client.UserMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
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

public class CurrentProjView extends ViewPart implements ISelectionListener, UserMessageListener, IPropertyChangeListener
{
	/**
	 * The cell type of each column for the spreadsheet export, one entry per entry of HEADERS.
	 */
	private static final TableCellType[] HEADER_TYPES = new TableCellType[]
	{
		TableCellType.String,
		TableCellType.String,
		TableCellType.String
	};
	
	public static final String ID = "com.privaria.portfolio.view.CurrentProjView"; //$NON-NLS-1$
	private static final String TABLE_DATA_FONT_ID = "CurrentProjView.TableDataFont";
	/**
	 * Id of the portfolio now on screen, which handleMessages compares with message ids. It is 0
	 * until a portfolio is shown and is not reset when the view is cleared.
	 */
	private long currentPortfolioId;
	/**
	 * Column headings. The first column holds the row labels such as "# Active".
	 */
	private final String[] HEADERS = new String[] { "", "Current", "Projected" };
	
	/**
	 * One width per column, handed to TableStateSaver in init together with the memento.
	 */
	private final static int[] REPORT_HEADER_WIDTHS = new int[]
	{
		96, 110, 119
	};
	
	private Composite parent;
	private Section section;
	private Table table;
	private TableStateSaver tableStateSaver;
	private FormToolkit toolkit;
	
	/**
	 * Posts the work to the display thread so that it can be called from any thread. Only the rows
	 * and the title are cleared; currentPortfolioId keeps its value.
	 */
	private void clearViewAsync()
	{
		Display.getDefault().asyncExec(new Runnable()
		{
			public void run()
			{
				table.removeAll();
				section.setText("");
			}
		});
	}
	
	public void createPartControl(Composite parent)
	{
		this.parent = parent;
		
		toolkit = new FormToolkit(parent.getDisplay());
		section = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);
		Themer.theme(section);
		section.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// The table is the section's client, so it fills the body of the section under the title
		// bar.
		table = new Table(section, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		section.setClient(table);
		
		table.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		table.setLinesVisible(false);
		table.setHeaderVisible(true);
		
		final GradientTablePainter painter = new GradientTablePainter(table);
		table.addListener(SWT.EraseItem, painter);

		for(int i = 0; i < HEADERS.length; i++)
		{
			final TableColumn tc = new TableColumn(table, SWT.NONE);
			tc.setAlignment(SWT.RIGHT);
			tc.setText(HEADERS[i]);
			// The width for each column index comes from the saver built in init; if init had not
			// run first, tableStateSaver would be null here.
			tc.setWidth(tableStateSaver.getWidth(i));
		}
	
		// Listens only to the parts ListenerUtil names; dispose removes the same set.
		for(String s : ListenerUtil.selectionProviders())
			getViewSite().getPage().addSelectionListener(s, this);
	
		// Get the last selection
		if(ListenerUtil.getInstance().isInited())
			selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
		
		Themer.fixTableForOS(table);
		
		final IActionBars actionBars = getViewSite().getActionBars();
		// Hands the shell, the table, the output file name and HEADER_TYPES to SWTTableToExcel for
		// export.
		final Action linkAction = new Action(null, Action.AS_PUSH_BUTTON)
		{
			public void run()
			{
				final SWTTableToExcel xls = new SWTTableToExcel();
				xls.ToExcel(parent.getShell(), table, "currentprojpositions.xlsx", HEADER_TYPES);
			}
		};
		linkAction.setToolTipText("Table To Spreadsheet");
		linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getExcelImage()));
		actionBars.getToolBarManager().add(linkAction);
		
		UserMessageDispatcher.getInstance().addListener(this);
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
		// Applies the theme and font, and this also reloads from the last selection, so when
		// ListenerUtil is inited the table is filled twice during creation.
		themeChanged();
	}

	@Override
	public void dispose()
	{
		// Unregisters from each source that createPartControl registered with, then disposes the
		// toolkit that created the section.
		UserMessageDispatcher.getInstance().removeListener(this);
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
		
		for(String s : ListenerUtil.selectionProviders())
			getViewSite().getPage().removeSelectionListener(s, this);
		
		toolkit.dispose();
		super.dispose();
	}
	
	/**
	 * The message text must be the portfolio id in decimal, or Long.valueOf throws
	 * NumberFormatException. Only messages for the shown portfolio take effect. A modification
	 * reloads on the UI thread from ListenerUtil's last selection rather than from
	 * currentPortfolioId, and a removal clears the view.
	 */
	public void handleMessages(java.util.List<UserMessage> messages)
	{
		for(UserMessage message : messages)
		{
			if(message.getMessageType().equals(MessageType.PORTFOLIO_MODIFIED))
			{
				final long id = Long.valueOf(message.getMessage());
				if(id == currentPortfolioId)
					Display.getDefault().asyncExec(new Runnable()
					{
						public void run()
						{
							selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
						}
					});
			}
			else if(message.getMessageType().equals(MessageType.PORTFOLIO_REMOVED))
			{
				final long id = Long.valueOf(message.getMessage());
				if(id == currentPortfolioId)
					clearViewAsync();
			}
		}
	}
	
	/**
	 * Builds the saver from the memento and REPORT_HEADER_WIDTHS before any widgets exist;
	 * createPartControl reads the column widths from it.
	 */
	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException
	{
		super.init(site, memento);
		
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
	}
	
	/**
	 * Reacts only to this view's table font or to the properties that Themer treats as common.
	 */
	public void propertyChange(final PropertyChangeEvent event)
	{
		if(event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty()))
			themeChanged();	
	}
	
	@Override
	public void saveState(IMemento memento)
	{
		// The column widths are written under a child memento named "state".
		super.saveState(memento);
		
		IMemento stateMemento = memento.createChild("state");
		
		tableStateSaver.saveState(stateMemento, table);
	}
	
	/**
	 * A null selection is ignored. Any other selection must be a StructuredSelection, or the cast
	 * throws ClassCastException.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection)
	{
		if(selection == null)
			return;
		
		StructuredSelection ss = (StructuredSelection)selection;
		List<PortfolioInfoDTO> inObjects = new ArrayList<PortfolioInfoDTO>();
		
		// The selection may be mixed; only use the first portfolio in it
		for(Object o : ss.toArray())
		{
			if(o instanceof PortfolioInfoDTO)
			{
				inObjects.add((PortfolioInfoDTO)o);
				break;
			}
		}
		
		// Rows are rebuilt only when the selection holds a portfolio; in any other case the table
		// is left as it was.
		if(inObjects.size() > 0)
		{
			// The selection is saved as row indices and restored after the rebuild, so it keeps
			// positions rather than the same rows.
			final int[] selectionIndices = table.getSelectionIndices();
			table.removeAll();
			section.setText("");
			// Uses the model's latest copy, looked up by id, rather than the selected object. If
			// the model has no such portfolio, the view is left with no rows and no title.
			PortfolioInfoDTO dto = ModelManager.getInstance().getPortfolioInfo(inObjects.get(0).getId());
			if(dto != null)
			{
				currentPortfolioId = dto.getId();
				section.setText(dto.getName() + " Portfolio");
				final Map<PortfolioStatsKeys, String> retMap = PortfolioInfoUtil.toMap(dto);
				if(retMap != null)
				{					
					// Painting is suspended while rows are added; the call to setRedraw(true) near
					// the end turns it back on.
					table.setRedraw(false);
					
					// Each value read from the map must be a decimal string that BigDecimal can
					// parse.
					final BigDecimal curEquity = new BigDecimal(retMap.get(PortfolioStatsKeys.CURRENT_AMOUNT_EQUITY));
					final BigDecimal projEquity = new BigDecimal(retMap.get(PortfolioStatsKeys.PROJECTED_AMOUNT_EQUITY));
					
					// When current equity is zero, no rows are added, which also keeps the current
					// percentages below from dividing by zero.
					if(curEquity.compareTo(BigDecimal.ZERO) != 0)
					{					
						TableItem item = new TableItem(table, SWT.NONE);
						item.setText(new String[] { "# Active", retMap.get(PortfolioStatsKeys.CURRENT_ACTIVE_SYMBOLS),
								retMap.get(PortfolioStatsKeys.PROJECTED_ACTIVE_SYMBOLS) });
						
						item = new TableItem(table, SWT.NONE);
						item.setText(new String[] { "# Long", retMap.get(PortfolioStatsKeys.CURRENT_LONG_SYMBOLS),
								retMap.get(PortfolioStatsKeys.PROJECTED_LONG_SYMBOLS) });
						
						item = new TableItem(table, SWT.NONE);
						// A percentage is the amount divided by equity to 6 places, rounding half
						// up. For example, 2500 invested out of 10000 equity gives 0.250000 before
						// formatting. When projected equity is zero, the projected cell stays
						// blank instead of dividing by zero.
						item.setText(new String[] { "% Invested",
								ViewFormatter.percentFormatter(new BigDecimal(retMap.get(PortfolioStatsKeys.CURRENT_AMOUNT_INVESTED)).divide(curEquity, 6, BigDecimal.ROUND_HALF_UP)),
								projEquity.compareTo(BigDecimal.ZERO) == 0 ? "" : ViewFormatter.percentFormatter(new BigDecimal(retMap.get(PortfolioStatsKeys.PROJECTED_AMOUNT_INVESTED)).divide(projEquity, 6, BigDecimal.ROUND_HALF_UP))});
							
						item = new TableItem(table, SWT.NONE);
						item.setText(new String[] { "$ Invested", ViewFormatter.currencyFormatter(retMap.get(PortfolioStatsKeys.CURRENT_AMOUNT_INVESTED)), 
								ViewFormatter.currencyFormatter(retMap.get(PortfolioStatsKeys.PROJECTED_AMOUNT_INVESTED)) });
						
						item = new TableItem(table, SWT.NONE);
						item.setText(new String[] { "% Cash",
								ViewFormatter.percentFormatter(new BigDecimal(retMap.get(PortfolioStatsKeys.CURRENT_AMOUNT_CASH)).divide(curEquity, 6, BigDecimal.ROUND_HALF_UP)),
								projEquity.compareTo(BigDecimal.ZERO) == 0 ? "" : ViewFormatter.percentFormatter(new BigDecimal(retMap.get(PortfolioStatsKeys.PROJECTED_AMOUNT_CASH)).divide(projEquity, 6, BigDecimal.ROUND_HALF_UP))});
						
						item = new TableItem(table, SWT.NONE);
						item.setText(new String[] { "$ Cash", ViewFormatter.currencyFormatter(retMap.get(PortfolioStatsKeys.CURRENT_AMOUNT_CASH)),
								ViewFormatter.currencyFormatter(retMap.get(PortfolioStatsKeys.PROJECTED_AMOUNT_CASH)) });
						
						item = new TableItem(table, SWT.NONE);
						item.setText(new String[] { "$ Equity", ViewFormatter.currencyFormatter(curEquity), 
								ViewFormatter.currencyFormatter(projEquity) });
					}
				}
			}
			
			section.layout();
			// SWT ignores indices that are beyond the new row count, so a shorter table is
			// handled.
			table.setSelection(selectionIndices);
			table.setRedraw(true);
		}
	}
	
	public void setFocus()
	{
		table.setFocus();
	}
	
	/**
	 * Re-themes the section and the table, applies the table font again, and then rebuilds the
	 * rows from ListenerUtil's last selection.
	 */
	private void themeChanged()
	{
		Themer.theme(section);
		Themer.theme(table);
		table.setFont(Themer.getFont(TABLE_DATA_FONT_ID));
		selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
	}
}
