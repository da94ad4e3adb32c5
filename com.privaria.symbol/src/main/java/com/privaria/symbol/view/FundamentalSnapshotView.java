/*
 * Shows the fundamentals of the selected symbol as a two-column name and value table inside a
 * titled form section. The view listens for selections from every provider listed by ListenerUtil
 * and takes the first SymbolInfoDTO it finds. It fetches the detailed record on a low-priority
 * background thread, then rebuilds the rows on the UI thread. A toolbar action exports the table
 * to a spreadsheet, and a theme listener reapplies colours and the table font. Column widths come
 * from the memento through TableStateSaver, which init creates before createPartControl uses it.
 */
package com.privaria.symbol.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.Themer;
import com.privaria.common.messaging.ModelManager;
import com.galnoza.gui.SWTTableToExcel;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.services.client.SymbolInfoDTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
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

/**
 * This class implements the fundamental snapshot view of the selected symbol.
 */
public class FundamentalSnapshotView extends ViewPart implements ISelectionListener, IPropertyChangeListener
{

	/**
	 * Both header cells are a single space, so the column headers show no text.
	 */
	private static final String[] REPORT_HEADERS = new String[] { " ", " " };

	private static final TableCellType[] HEADER_TYPES = new TableCellType[] {
			TableCellType.String, TableCellType.String };

	public static final String ID = "com.privaria.symbol.view.FundamentalSnapshotView";

	/**
	 * Starting widths for the label and value columns, handed with the memento to TableStateSaver,
	 * which answers getWidth for each column index.
	 */
	private static final int[] REPORT_HEADER_WIDTHS = { 150, 350 };

	private static final String TABLE_DATA_FONT_ID = "FundamentalSnapshotView.TableDataFont";

	private Thread loadThread;

	private Composite parent;

	private Section section;

	private Table table;

	private TableStateSaver tableStateSaver;

	private FormToolkit toolkit;

	@Override
	public void createPartControl(Composite parent)
	{
		this.parent = parent;
		toolkit = new FormToolkit( parent.getDisplay() );
		section = toolkit.createSection( parent, Section.TITLE_BAR | Section.EXPANDED );

		// Multiple selection is allowed, and the selected row indices survive each refresh because
		// they are saved and restored around the rebuild.
		table = new Table( section, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI );
		table.setHeaderVisible( true );
		table.setLinesVisible( false );
		section.setClient( table );

		for( int i = 0; i < REPORT_HEADERS.length; i++ )
		{
			TableColumn tc = new TableColumn( table, SWT.NONE );
			tc.setText( REPORT_HEADERS[i] );
			tc.setAlignment( SWT.RIGHT );
			// Depends on init having run; the workbench calls init before createPartControl, so
			// tableStateSaver is set by this point.
			tc.setWidth( tableStateSaver.getWidth( i ) );
		}

		GradientTablePainter painter = new GradientTablePainter( table );
		table.addListener( SWT.EraseItem, painter );

		for( String s : ListenerUtil.selectionProviders() )
			getViewSite().getPage().addSelectionListener( s, this );
		// Replays the last known symbol so a newly opened view shows data without waiting for a
		// new selection.
		if( ListenerUtil.getInstance().isInited() )
			selectionChanged( null, ListenerUtil.getInstance().getLastSymbolDTO() );

		IActionBars actionBars = getViewSite().getActionBars();

		Action linkAction = new Action( null, IAction.AS_PUSH_BUTTON )
		{
			@Override
			public void run()
			{
				// Exports the table to a file named fundamental-snapshot.xlsx, treating both
				// columns as strings.
				new SWTTableToExcel().ToExcel( parent.getShell(), table, "fundamental-snapshot.xlsx",
						HEADER_TYPES );
			}
		};
		linkAction.setToolTipText( "Table To Spreadsheet" );
		linkAction.setImageDescriptor( ImageDescriptor.createFromImage( ImageFactory.getInstance()
				.getExcelImage() ) );
		actionBars.getToolBarManager().add( linkAction );

		Themer.fixTableForOS( table );
		// The current theme is applied once here, and the listener registered next handles later
		// changes.
		themeChanged();
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener( this );
	}

	@Override
	public void dispose()
	{
		// Undoes the registrations made in createPartControl; a load still running is not stopped,
		// but its UI step checks table.isDisposed.
		for( String s : ListenerUtil.selectionProviders() )
			getViewSite().getPage().removeSelectionListener( s, this );
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener( this );
		toolkit.dispose();
		super.dispose();
	}

	@Override
	public void init( IViewSite site, IMemento memento ) throws PartInitException
	{
		super.init( site, memento );
		tableStateSaver = new TableStateSaver( memento, REPORT_HEADER_WIDTHS, "tablewidths" );
	}

	public void propertyChange( PropertyChangeEvent event )
	{
		// Reacts to this view's own table font id as well as to the theme events Themer treats as
		// common.
		if( event.getProperty().equals( TABLE_DATA_FONT_ID ) || Themer.isCommonEvent( event.getProperty() ) )
		{
			themeChanged();
		}
	}

	@Override
	public void saveState( IMemento memento )
	{
		super.saveState( memento );
		IMemento stateMemento = memento.createChild( "state" );
		// Column widths are written under a "state" child of the memento.
		tableStateSaver.saveState( stateMemento, table );
	}

	public void selectionChanged( IWorkbenchPart part, ISelection selection )
	{
		if( selection == null )
			return;
		// Cancels any earlier load without waiting for it. The interrupt is only checked after
		// the fetch, and a result from a load that is no longer current is dropped.
		if( loadThread != null && loadThread.isAlive() )
		{
			loadThread.interrupt();
		}
		StructuredSelection ss = (StructuredSelection) selection;
		final List<SymbolInfoDTO> inObjects = new ArrayList<SymbolInfoDTO>();
		// Only the first SymbolInfoDTO is kept; if there is none, nothing loads and the table
		// keeps its previous rows.
		for( Object o : ss.toArray() )
		{
			if( o instanceof SymbolInfoDTO )
			{
				inObjects.add( (SymbolInfoDTO) o );
				break;
			}
		}
		if( inObjects.size() > 0 )
		{
			Runnable r = new Runnable()
			{
				public void run()
				{
					// The fetch runs off the UI thread and asks for the detailed record of the one
					// symbol sent.
					List<SymbolInfoDTO> detailedObjects = ModelManager.getInstance()
							.getSymbolInfos( inObjects, true, true );

					if( Thread.interrupted() )
						return;
					// loadThread is reassigned and compared only on the UI thread, so the check
					// below cannot interleave with a newer selection replacing it.
					final Thread self = Thread.currentThread();
					Display.getDefault().asyncExec( new Runnable()
					{
						public void run()
						{
							if( table.isDisposed() || loadThread != self )
								return;
							// Only the first result is shown, matching the single symbol sent.
							SymbolInfoDTO s = detailedObjects.get( 0 );
							// The indices are saved before removeAll and restored after the
							// rebuild; rows always come in the same order, so the same rows stay
							// selected.
							int[] selection = table.getSelectionIndices();
							table.removeAll();
							table.setRedraw( false );
							TableItem item;
							item = new TableItem( table, SWT.NONE );
							item.setText( new String[] { "Ticker", s.getSymbolName() } );
							item = new TableItem( table, SWT.NONE );
							item.setText( new String[] { "Name", s.getSecurityName() } );
							// Without fundamentals the table has only the Ticker and Name rows;
							// with them it has 13 rows.
							if( s.getFundamentals() != null )
							{
								item = new TableItem( table, SWT.NONE );
								item.setText( new String[] { "Last Price",
										s.getFundamentals().getLastPrice() } );
								item = new TableItem( table, SWT.NONE );
								item.setText( new String[] { "Open", s.getFundamentals().getOpen() } );
								item = new TableItem( table, SWT.NONE );
								item.setText( new String[] { "High-Low Range",
										s.getFundamentals().getHlrange() } );
								item = new TableItem( table, SWT.NONE );
								item.setText( new String[] { "52 Wk Low-High Range",
										s.getFundamentals().getWk52Lhrange() } );
								item = new TableItem( table, SWT.NONE );
								item.setText( new String[] { "Volume", s.getFundamentals().getVolume() } );
								item = new TableItem( table, SWT.NONE );
								item.setText( new String[] { "P/E Ratio", s.getFundamentals().getPeratio() } );
								item = new TableItem( table, SWT.NONE );
								item.setText( new String[] { "Capitalization",
										s.getFundamentals().getCapitalization() } );
								item = new TableItem( table, SWT.NONE );
								item.setText( new String[] { "EPS", s.getFundamentals().getEps() } );
								item = new TableItem( table, SWT.NONE );
								item.setText( new String[] { "Dividend", s.getFundamentals().getDividend() } );
								item = new TableItem( table, SWT.NONE );
								item.setText( new String[] { "Dividend Yield",
										s.getFundamentals().getDividendYield() } );
								item = new TableItem( table, SWT.NONE );
								item.setText( new String[] { "Ex-Dividend Date",
										s.getFundamentals().getExdivdate() } );
							}
							// A null security name becomes empty in the title, giving "XYZ (  ) M"
							// for symbol XYZ and model M; the Name row above uses the raw value.
							String secName = s.getSecurityName() == null ? "" : s.getSecurityName();
							section.setText( s.getSymbolName() + " ( " + secName + " ) "
									+ s.getModelName() );
							section.layout();
							table.setSelection( selection );

							table.setRedraw( true );

						}
					} );

				}
			};
			loadThread = new Thread( r );
			loadThread.setPriority( Thread.MIN_PRIORITY );
			loadThread.start();
		}
	}

	public void setFocus()
	{
		parent.setFocus();
	}

	private void themeChanged()
	{
		Themer.theme( section );
		Themer.theme( table );
		// The font is looked up by its theme id on every theme change, so a changed font setting
		// reaches the table.
		table.setFont( Themer.getFont( TABLE_DATA_FONT_ID ) );
	}
}
