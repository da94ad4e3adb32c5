/*
 * Shows one symbol's ticker, name, trend phase, reversal patterns, and three resistance and three
 * support levels as a two-column label/value table inside a titled form section. Workbench
 * selection events from the providers listed by ListenerUtil reach selectionChanged. It starts a
 * low-priority background thread to fetch detailed symbol info, then posts the table rebuild to
 * the UI thread. The loadThread field links the two: a newer selection interrupts the old thread
 * and replaces the field, so an older result is dropped. Theme events restyle the section and
 * table, and a toolbar action exports the table to a spreadsheet.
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
 *	Displays the trend, resistance and support values of a symbol.
 */
public class ResistanceView extends ViewPart implements ISelectionListener, IPropertyChangeListener {
	public static final String ID = "com.privaria.symbol.view.ResistanceView";
	private static final String TABLE_DATA_FONT_ID = "ResistanceView.TableDataFont";
	/**
	 * Most recently started fetch thread; written on the UI thread and compared inside the posted
	 * update to discard results from superseded fetches.
	 */
	private Thread loadThread;
	private Section section;
	private Table table;
	/**
	 * Default widths for the label and value columns, handed to the TableStateSaver built in init;
	 * createPartControl reads the widths back from it by column index.
	 */
	private static final int[] REPORT_HEADER_WIDTHS = { 133, 523 };
	private static final String[] REPORT_HEADERS = { " ", " " };
	/**
	 * Cell types passed to the spreadsheet export, one per column; both columns export as text.
	 */
	private static final TableCellType[] HEADER_TYPES = { TableCellType.String, TableCellType.String };
	private FormToolkit toolkit;
	private Composite parent;
	private TableStateSaver tableStateSaver;

	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;
		toolkit = new FormToolkit(parent.getDisplay());
		section = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);
		Themer.theme(section);
		table = new Table(section, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		table.setLinesVisible(false);
		table.setHeaderVisible(true);
		section.setClient(table);

		for (int i = 0; i < REPORT_HEADERS.length; i++) {
			final TableColumn tc = new TableColumn(table, SWT.WRAP);
			tc.setAlignment(SWT.LEFT);
			tc.setText(REPORT_HEADERS[i]);
			// tableStateSaver is created in init, which the workbench calls before
			// createPartControl, so it is ready here.
			tc.setWidth(tableStateSaver.getWidth(i));
		}

		GradientTablePainter painter = new GradientTablePainter(table);
		table.addListener(SWT.EraseItem, painter);

		for (String provider : ListenerUtil.selectionProviders())
			getViewSite().getPage().addSelectionListener(provider, this);
		// Fills the view at once with the last symbol selection known to ListenerUtil, so a newly
		// opened view is not blank until the next selection event.
		if (ListenerUtil.getInstance().isInited())
			selectionChanged(null, ListenerUtil.getInstance().getLastSymbolDTO());

		IActionBars actionBars = getViewSite().getActionBars();
		Action linkAction = new Action(null, IAction.AS_PUSH_BUTTON) {
			@Override
			public void run() {
				SWTTableToExcel writer = new SWTTableToExcel();
				// Exports whatever rows the table holds at the moment, with HEADER_TYPES giving
				// each column's cell type.
				writer.ToExcel(parent.getShell(), table, "trend-resistance-suport.xlsx", HEADER_TYPES);
			}
		};
		linkAction.setToolTipText("Table To Spreadsheet");
		ImageFactory imageFactory = ImageFactory.getInstance();
		linkAction.setImageDescriptor(ImageDescriptor.createFromImage(imageFactory.getExcelImage()));
		actionBars.getToolBarManager().add(linkAction);

		Themer.fixTableForOS(table);
		themeChanged();
		// Registered last, after the widgets exist, because themeChanged touches section and
		// table; dispose removes it again.
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
	}

	@Override
	public void dispose() {
		for (String provider : ListenerUtil.selectionProviders())
			getViewSite().getPage().removeSelectionListener(provider, this);
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
		toolkit.dispose();
		super.dispose();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only this view's own table font or the theme events Themer treats as common trigger a
		// restyle; other property changes are ignored.
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty()))
			themeChanged();
	}

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
	}
	
	@Override
	public void saveState(IMemento 	memento){
		super.saveState(memento);

		IMemento stateMemento = memento.createChild("state");
		// Column state goes under a child named "state", separate from whatever the superclass
		// writes.
		tableStateSaver.saveState(stateMemento, table);
	}
	
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (selection == null)
			return;
		// cancel any load in process
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}
		// The cast requires a StructuredSelection; the break keeps only the first SymbolInfoDTO,
		// so a multi-selection shows its first symbol.
		StructuredSelection ss = (StructuredSelection) selection;
		final List<SymbolInfoDTO> inObjects = new ArrayList<SymbolInfoDTO>();
		for (Object o : ss.toArray()) {
			if (o instanceof SymbolInfoDTO) {
				inObjects.add((SymbolInfoDTO) o);
				break;
			}
		}
		if (inObjects.size() > 0) {
			Runnable r = new Runnable() {
				@Override
				public void run() {
					// Fetches on this background thread rather than the UI thread; only the first
					// element of the result is read below.
					final List<SymbolInfoDTO> detailedObjects = ModelManager.getInstance().getSymbolInfos(inObjects, true,
							true);
					// An interrupt means a newer selection started its own fetch, so posting this
					// result is skipped; Thread.interrupted also clears the flag.
					if (Thread.interrupted())
						return;
					final Thread self = Thread.currentThread();
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {	
							// A later selection may have replaced loadThread after this update was
							// queued; comparing with self drops the older result so the newest
							// fetch is the one shown. Disposed widgets mean the view closed
							// meanwhile.
							if (table.isDisposed() || section.isDisposed() || self != loadThread)
								return;
							SymbolInfoDTO s = detailedObjects.get(0);
							// Rows are rebuilt in a fixed order, so restoring these indices
							// afterwards keeps the same labels selected across symbols, for
							// example Support 1 at index 7.
							int[] selection = table.getSelectionIndices();
							table.removeAll();
							table.setRedraw(false);
							TableItem item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { "Ticker", s.getSymbolName() });
							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { "Name", s.getSecurityName() });
							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { "Trend Phase", s.getTrendStats().getTrend() });
							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { "Reversal Patterns", s.getTrendStats().getReversal() });
							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { "Resistance 1", s.getTrendStats().getResistance1() });
							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { "Resistance 2", s.getTrendStats().getResistance2() });
							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { "Resistance 3", s.getTrendStats().getResistance3() });
							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { "Support 1", s.getTrendStats().getSupport1() });
							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { "Support 2", s.getTrendStats().getSupport2() });
							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { "Support 3", s.getTrendStats().getSupport3() });
							// A null security name becomes empty text in the title, e.g. symbol
							// XYZ with no name and model M gives "XYZ (  ) M".
							String secName = (s.getSecurityName() == null) ? "" : s.getSecurityName();
							
							section.setText(s.getSymbolName() + " ( " + secName + " ) "  + s.getModelName());
							section.layout();
							table.setSelection(selection);
							// Redraw was suspended while the ten rows were added; turning it back
							// on lets the table paint once with the full set.
							table.setRedraw(true);
						}
					});
				}
			};
			loadThread = new Thread(r);
			loadThread.setPriority(Thread.MIN_PRIORITY);
			loadThread.start();
		}
	}

	/**
	 *	@see WorkbenchPart#setFocus.
	 */
	@Override
	public void setFocus() {
		// Focus goes to the parent composite rather than to the table.
		parent.setFocus();
	}
	
	/**
	 * Called at creation and on matching theme events; restyles section and table and reapplies
	 * the font registered under TABLE_DATA_FONT_ID.
	 */
	private void themeChanged() {
		Themer.theme(section);
		Themer.theme(table);
		table.setFont(Themer.getFont(TABLE_DATA_FONT_ID));
	}
}
