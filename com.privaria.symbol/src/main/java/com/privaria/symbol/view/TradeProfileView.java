/*
 * An Eclipse workbench view that shows one symbol's trade-profile statistics as a two-column label
 * and value table inside a form section. The workbench calls init before createPartControl, and
 * the TableStateSaver built in init supplies the starting column widths; saveState writes the
 * widths back. Selections from the views listed by ListenerUtil, and theme changes, both lead to
 * selectionChanged. It starts a low-priority background thread that fetches detailed symbol data
 * through ModelManager and posts a table rebuild to the UI thread. The shared loadThread field
 * lets only the most recently started load repaint the table.
 */
package com.privaria.symbol.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.ModelManager;
import com.galnoza.MathUtil;
import com.galnoza.gui.SWTTableToExcel;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolStats;
import com.galnoza.services.client.SymbolStatsKeys;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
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

public class TradeProfileView extends ViewPart implements ISelectionListener, IPropertyChangeListener {

    /**
     * Cell types handed to the spreadsheet export, one per column; both columns are declared as
     * strings.
     */
    private static final TableCellType[] HEADER_TYPES = {TableCellType.String, TableCellType.String};
    public static final String ID = "com.privaria.symbol.view.TradeProfileView";
    /**
     * Starting column widths, one per entry of REPORT_HEADERS, passed to TableStateSaver in init.
     */
    private static final int[] REPORT_HEADER_WIDTHS = {150, 350};
    /**
     * The column headers are blank; the length of this array sets the column count, here two.
     */
    private static final String[] REPORT_HEADERS = new String[]{" "," "};

    private static final String TABLE_DATA_FONT_ID = "TradeProfileView.TableDataFont";

    private Section section;
    private Table table;
    private FormToolkit toolkit;
    private TableStateSaver tableStateSaver;
    /**
     * The newest background load; the UI-thread update compares itself against this field to
     * decide whether it may still draw.
     */
    private Thread loadThread;

    @Override
    public void createPartControl(final Composite parent) {

        // The toolkit is kept in a field so dispose can release it.
        toolkit = new FormToolkit(parent.getDisplay());
        section = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);
        table = new Table(section, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
        table.setLinesVisible(false);
        table.setHeaderVisible(true);
        section.setClient(table);
        // Widths come from tableStateSaver, so this code depends on init having run first;
        // otherwise the field would still be null here.
        for (int i = 0; i < REPORT_HEADERS.length; i++) {
            TableColumn column = new TableColumn(table, SWT.NONE);
            // Both columns are right-aligned, the label column included.
            column.setAlignment(SWT.RIGHT);
            column.setText(REPORT_HEADERS[i]);
            column.setWidth(tableStateSaver.getWidth(i));
        }
        // Listens only to the provider views named by ListenerUtil, not to every selection on the
        // page; dispose removes the same registrations.
        for (String view : ListenerUtil.selectionProviders()) {
            getViewSite().getPage().addSelectionListener(view, this);
        }
        GradientTablePainter gradientPainter = new GradientTablePainter(table);
        table.addListener(SWT.EraseItem, gradientPainter);
        // Loads the last known symbol at once. themeChanged at the end of this method loads it
        // again, and that second load replaces this one as loadThread.
        if (ListenerUtil.getInstance().isInited()) {
            selectionChanged(null, ListenerUtil.getInstance().getLastSymbolDTO());
        }
        PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);

        IActionBars bars = getViewSite().getActionBars();
        Action exportAction = new Action(null, Action.AS_PUSH_BUTTON) {

            @Override
            public void run() {
                // Exports whatever rows the table holds when the button is pressed.
                new SWTTableToExcel().ToExcel(parent.getShell(), table, "symboltradeprofile.xlsx", HEADER_TYPES);
            }
        };
        exportAction.setToolTipText("Table To Spreadsheet");
        exportAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getExcelImage()));
        bars.getToolBarManager().add(exportAction);

        Themer.fixTableForOS(table);
        themeChanged();
    }

    @Override
    public void dispose() {
        for (String view : ListenerUtil.selectionProviders()) {
            getViewSite().getPage().removeSelectionListener(view, this);
        }
        // Removing the theme listener matters because propertyChange would otherwise touch a
        // disposed table.
        PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
        toolkit.dispose();
        super.dispose();
    }

    @Override
    public void init(IViewSite site, IMemento memento) throws PartInitException {
        super.init(site, memento);
        // Built here rather than in createPartControl because createPartControl reads column
        // widths from it.
        tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only the table font or a common theme event re-themes the view, and re-theming also
        // reloads the data.
        if (event.getProperty().equals(TABLE_DATA_FONT_ID) || Themer.isCommonEvent(event.getProperty())) {
            themeChanged();
        }
    }

    @Override
    public void saveState(IMemento memento) {
        super.saveState(memento);
        // Column widths are written under a child named "state".
        IMemento child = memento.createChild("state");
        tableStateSaver.saveState(child, table);
    }

    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        // A null selection comes from createPartControl or themeChanged when ListenerUtil has no
        // last symbol; the table is left as it is.
        if (selection == null) {
            return;
        }
        // Assumes every delivered selection is a StructuredSelection.
        StructuredSelection structuredSelection = (StructuredSelection) selection;
        final List<SymbolInfoDTO> inObjects = new ArrayList<SymbolInfoDTO>();
        // Keeps only the first SymbolInfoDTO. For a selection of [a String, DTO A, DTO B],
        // inObjects becomes [A].
        for (Object o : structuredSelection.toArray()) {
            if (o instanceof SymbolInfoDTO) {
                inObjects.add((SymbolInfoDTO) o);
                break;
            }
        }

        // A selection with no symbol in it starts no load and keeps the current rows.
        if (inObjects.size() > 0) {

            // The previous thread is interrupted without waiting for it; its queued display update
            // is dropped once a newer load has started, so the newest selection is drawn last.
            if (loadThread != null && loadThread.isAlive()) {
                loadThread.interrupt();
            }

            Runnable r = new Runnable() {

                @Override
                public void run() {

                    // Runs off the UI thread. It takes element 0, so it relies on ModelManager
                    // returning at least one result for the one input.
                    List<SymbolInfoDTO> detailedObjects = ModelManager.getInstance().getSymbolInfos(inObjects, true, false);
                    final SymbolInfoDTO symbolInfo = detailedObjects.get(0);
                    final SymbolStats symbolStats = symbolInfo.getSymbolStats();
                    // Captured here because the asyncExec runnable runs on the UI thread, where
                    // currentThread would be the display thread.
                    final Thread self = Thread.currentThread();
                    Display.getDefault().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            // loadThread is read when this runnable runs, so a newer selection
                            // that started in the meantime makes this stale result be skipped.
                            if (table.isDisposed() || self != loadThread) {
                                return;
                            }
                            // Saved so the user's row selection survives the rebuild; the rows
                            // always come back in the same eleven-row order.
                            int[] selectedIndices = table.getSelectionIndices();
                            table.removeAll();
                            table.setRedraw(false);

                            TableItem item = new TableItem(table, SWT.NONE);
                            item.setText(new String[]{"Ticker", symbolInfo.getSymbolName()});

                            item = new TableItem(table, SWT.NONE);
                            item.setText(new String[]{"Name", symbolInfo.getSecurityName()});

                            item = new TableItem(table, SWT.NONE);
                            item.setText(new String[]{ViewFormatter.format(SymbolStatsKeys.MIN_DAYS_HELD),
                                String.valueOf(symbolStats.getMinDaysHeld())});

                            item = new TableItem(table, SWT.NONE);
                            item.setText(new String[]{ViewFormatter.format(SymbolStatsKeys.MAX_DAYS_HELD),
                                String.valueOf(symbolStats.getMaxDaysHeld())});

                            item = new TableItem(table, SWT.NONE);
                            item.setText(new String[]{ViewFormatter.format(SymbolStatsKeys.TRADE_PROFILE_MEAN),
                                ViewFormatter.decimalFormatter(symbolStats.getTradeProfileMean())});

                            item = new TableItem(table, SWT.NONE);
                            item.setText(new String[]{ViewFormatter.format(SymbolStatsKeys.TRADE_PROFILE_STD_DEV),
                                ViewFormatter.decimalFormatter(symbolStats.getTradeProfileStdDev())});

                            item = new TableItem(table, SWT.NONE);
                            // A projected maximum of zero or less is shown as an empty cell rather
                            // than a number.
                            item.setText(new String[]{ViewFormatter.format(SymbolStatsKeys.PROJECTED_MAX_DAYS),
                                (symbolStats.getProjectedMaxDays() > 0) ? String.valueOf(symbolStats.getProjectedMaxDays()) : ""});

                            item = new TableItem(table, SWT.NONE);
                            item.setText(new String[]{ViewFormatter.format(SymbolStatsKeys.CURRENT_DURATION),
                                (symbolStats.getCurrentDuration() > 0) ? String.valueOf(symbolStats.getCurrentDuration()) : ""});

                            item = new TableItem(table, SWT.NONE);
                            // Missing dates are shown as empty cells.
                            item.setText(new String[]{ViewFormatter.format(SymbolStatsKeys.MEAN_DAYS_DATE),
                                symbolStats.getMeanDaysDate() != null ? symbolStats.getMeanDaysDate() : ""});

                            item = new TableItem(table, SWT.NONE);
                            item.setText(new String[]{ViewFormatter.format(SymbolStatsKeys.MAX_DAYS_DATE),
                                symbolStats.getMaxDaysDate() != null ? symbolStats.getMaxDaysDate() : ""});
                            
                            item = new TableItem(table, SWT.NONE);
                            String type = "";
                            // The type is computed only for a positive current duration, from that
                            // duration and the profile's mean and standard deviation; otherwise
                            // the cell stays empty.
                            if(symbolStats.getCurrentDuration() > 0) {
                                type = MathUtil.getDurationType(symbolStats.getCurrentDuration(), symbolStats.getTradeProfileMean(), symbolStats.getTradeProfileStdDev());
                            }
                            item.setText(new String[]{"Type", type});

                            // For example, ticker "ABC", name "Abc Corp" and model "M1" give the
                            // title "ABC ( Abc Corp ) M1".
                            section.setText(symbolInfo.getSymbolName() + " ( " + symbolInfo.getSecurityName() + " ) "
                                + symbolInfo.getModelName());
                            section.layout();
                            table.setSelection(selectedIndices);
                            table.setRedraw(true);
                        }
                    });
                }
            };
            loadThread = new Thread(r);
            // Minimum priority keeps the fetch from competing with UI work.
            loadThread.setPriority(Thread.MIN_PRIORITY);
            loadThread.start();
        }
    }

    @Override
    public void setFocus() {
        this.table.setFocus();
    }

    /**
     * Theme view
     */
    private void themeChanged() {
        Themer.theme(section);
        Themer.theme(table);
        // The table takes its data font from the theme entry whose changes propertyChange listens
        // for.
        table.setFont(Themer.getFont(TABLE_DATA_FONT_ID));
        // Reloads so the rebuilt rows are drawn with the new theme and font.
        selectionChanged(null, ListenerUtil.getInstance().getLastSymbolDTO());
    }
}
