/*
 * Shows one symbol's model results as a two-column name/value table inside a titled section, with
 * a toolbar button that exports the table to a spreadsheet. Selection events from the providers
 * listed by ListenerUtil feed selectionChanged, which fetches detailed symbol data on a
 * low-priority background thread and then rebuilds the rows on the display thread. The loadThread
 * field is shared between these threads and decides which load may post its rows. Column widths
 * come from the TableStateSaver made in init, so init must run before createPartControl. Theme and
 * font changes arrive through propertyChange and are reapplied by themeChanged.
 */
package com.privaria.symbol.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.ModelManager;
import com.galnoza.gui.SWTTableToExcel;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolStats;
import com.galnoza.services.client.SymbolStatsKeys;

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
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;

public class ModelResultsView extends ViewPart implements ISelectionListener, IPropertyChangeListener {
	private static final TableCellType[] HEADER_TYPES = new TableCellType[] { TableCellType.String, TableCellType.String };
	public static final String ID = "com.privaria.symbol.view.ModelResultsView";
	private static final int[] REPORT_HEADER_WIDTHS = { 150, 350 };
	private static final String[] REPORT_HEADERS = { " ", " " };
	private static final String TABLE_DATA_FONT_ID = "ModelResultsView.TableDataFont";
	/**
	 * Written only on the display thread in selectionChanged; the posted UI update compares itself
	 * against it to find the newest load.
	 */
	private Thread loadThread;
	private Composite parent;
	private Section section;
	private Table table;
	private TableStateSaver tableStateSaver;
	private FormToolkit toolkit;

	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;
		toolkit = new FormToolkit(parent.getDisplay());
		section = toolkit.createSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		table = new Table(section, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		table.setLinesVisible(false);
		table.setHeaderVisible(true);
		GradientTablePainter painter = new GradientTablePainter(table);
		table.addListener(SWT.EraseItem, painter);
		section.setClient(table);
		for (int i = 0; i < REPORT_HEADERS.length; i++) {
			TableColumn tc = new TableColumn(table, SWT.NONE);
			tc.setAlignment(SWT.RIGHT);
			tc.setText(REPORT_HEADERS[i]);
			// The saver from init was given the defaults 150 and 350, one per column in
			// REPORT_HEADERS.
			tc.setWidth(tableStateSaver.getWidth(i));
		}
		for (String provider : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().addSelectionListener(provider, this);
		}
		// Shows the last known symbol straight away, so a view opened after a selection was made
		// does not stay empty until the next selection.
		if (ListenerUtil.getInstance().isInited()) {
			selectionChanged(null, ListenerUtil.getInstance().getLastSymbolDTO());
		}
		IActionBars actionBars = getViewSite().getActionBars();
		Action linkAction = new Action(null, IAction.AS_PUSH_BUTTON) {
			@Override
			public void run() {
				SWTTableToExcel excel = new SWTTableToExcel();
				// Both header types are String, matching the two text columns, and the export is
				// offered under the file name given here.
				excel.ToExcel(parent.getShell(), table, "symbolmodelresults.xlsx", HEADER_TYPES);
			}
		};
		linkAction.setToolTipText("Table To Spreadsheet");
		linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getExcelImage()));
		actionBars.getToolBarManager().add(linkAction);
		Themer.fixTableForOS(table);
		// Theming is applied once now; later changes arrive through the listener added next, which
		// dispose removes again.
		themeChanged();
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
	}

	@Override
	public void dispose() {
		// Removes the listener from the same providers it was added to in createPartControl.
		for (String provider : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().removeSelectionListener(provider, this);
		}
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
		toolkit.dispose();
		super.dispose();
	}

	@Override
	public void init(final IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only the table data font and the common theme keys trigger a re-theme; other theme
		// properties are ignored.
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty()))
			themeChanged();
	}

	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);
		IMemento stateMemento = memento.createChild("state");
		// Column widths are written under a child named "state".
		tableStateSaver.saveState(stateMemento, table);
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (selection == null) {
			return;
		}
		// A running load is interrupted, and only the newest load posts its result, so an older
		// result cannot overwrite a newer one.
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}
		// The selection must be a StructuredSelection; any other kind throws ClassCastException
		// here.
		StructuredSelection ss = (StructuredSelection) selection;
		final List<SymbolInfoDTO> inObjects = new ArrayList<>();
		for (Object object : ss.toArray()) {
			if (object instanceof SymbolInfoDTO) {
				inObjects.add((SymbolInfoDTO) object);
				// Only the first SymbolInfoDTO in the selection is loaded, even when several are
				// selected.
				break;
			}
		}
		// With no SymbolInfoDTO selected, no new load starts and the table keeps its current rows.
		if (inObjects.size() > 0) {
			Runnable r = new Runnable() {
				@Override
				public void run() {
					final Thread self = Thread.currentThread();
					// The fetch runs on this background thread so the display thread stays
					// responsive while it waits.
					final List<SymbolInfoDTO> detailedObjects = ModelManager.getInstance().getSymbolInfos(inObjects, true, false);
					// Thread.interrupted also clears the flag; a load interrupted during the fetch
					// exits without posting anything.
					if (Thread.interrupted()) {
						return;
					}
					// Only the first detailed result is shown, matching the single object sent in
					// inObjects.
					final SymbolInfoDTO s = detailedObjects.get(0);
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							// This check runs on the display thread, where loadThread is written,
							// so a load replaced after its fetch finished is still dropped, and
							// nothing touches a disposed table.
							if (table.isDisposed() || loadThread != self) {
								return;
							}
							// The selected row indices are kept and restored below; this works
							// because every rebuild produces the same twelve rows in the same
							// order.
							int[] selection = table.getSelectionIndices();
							table.removeAll();
							// Painting is suspended while the rows are rebuilt and resumed at the
							// end, avoiding flicker.
							table.setRedraw(false);
							SymbolStats stats = s.getSymbolStats();
							TableItem item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { "Ticker", s.getSymbolName() });

							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { "Name", s.getSecurityName() });

							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { ViewFormatter.format(SymbolStatsKeys.NET_PROFIT_PERCENT), ViewFormatter.percentFormatter(stats.getNetProfitPercent()) });
							
							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { ViewFormatter.format(SymbolStatsKeys.ER_RATIO), ViewFormatter.decimalFormatter(stats.getErRatio()) });
							
							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { ViewFormatter.format(SymbolStatsKeys.TOTAL_TRADES), String.valueOf(stats.getTotalTrades()) });

							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { ViewFormatter.format(SymbolStatsKeys.WINNING_TRADES), String.valueOf(stats.getWinningTrades()) });
							
							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { ViewFormatter.format(SymbolStatsKeys.PERCENT_WINNERS), ViewFormatter.percentFormatter(stats.getPercentWinners()) });
							
							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { ViewFormatter.format(SymbolStatsKeys.LOSING_TRADES), String.valueOf(stats.getLosingTrades()) });

							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { ViewFormatter.format(SymbolStatsKeys.PERCENT_LOSERS), ViewFormatter.percentFormatter(stats.getPercentLosers()) });

							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { ViewFormatter.format(SymbolStatsKeys.AVE_WIN_PERCENT), ViewFormatter.percentFormatter(stats.getAveWinPercent()) });

							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { ViewFormatter.format(SymbolStatsKeys.AVE_LOSS_PERCENT), ViewFormatter.percentFormatter(stats.getAveLossPercent()) });

							item = new TableItem(table, SWT.NONE);
							item.setText(new String[] { ViewFormatter.format(SymbolStatsKeys.AVE_WL_RATIO), ViewFormatter.decimalFormatter(stats.getAveWLRatio()) });

							// A null security name becomes empty, so symbol "ABC" with model "M1"
							// gives the title "ABC (  ) M1".
							String secName = s.getSecurityName() == null ? "" : s.getSecurityName();
							section.setText(s.getSymbolName() + " ( " + secName + " ) " + s.getModelName());
							// Lays the section out again so the new title text is measured and
							// fits.
							section.layout();
							table.setSelection(selection);
							table.setRedraw(true);
						}
					});
				}
			};
			loadThread = new Thread(r);
			// Minimum priority keeps the load from competing with the UI for the CPU.
			loadThread.setPriority(Thread.MIN_PRIORITY);
			loadThread.start();
		}
	}

	@Override
	public void setFocus() {
		table.setFocus();
	}

	private void themeChanged() {
		Themer.theme(section);
		Themer.theme(table);
		table.setFont(Themer.getFont(TABLE_DATA_FONT_ID));
	}

}
