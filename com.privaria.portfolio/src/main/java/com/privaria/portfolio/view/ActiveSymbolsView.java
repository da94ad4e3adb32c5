/*
 * Shows the active symbols of the portfolio selected elsewhere in the workbench, in a sortable
 * virtual table with an optional sector pie chart above it. selectionChanged takes the first
 * PortfolioInfoDTO in a selection and starts a low-priority loader thread. The loader fetches the
 * active symbols and the portfolio symbols, keeps only the portfolio symbols that are active, and
 * posts the results to the UI thread. There they replace the symbols list and psMap, and the table
 * row count and section title are reset. The lazy content provider, sorter, label provider, drag
 * source and row-selection handler all read rows from symbols by index, and they read sector and
 * group from psMap by symbol name. init must run before createPartControl, because the column
 * widths come from the tableStateSaver that init builds.
 */
package com.privaria.portfolio.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.Themer;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.common.messaging.UserMessageListener;
import com.galnoza.gui.ChartTransfer;
import com.galnoza.gui.ChartTransferType;
import com.galnoza.gui.SWTTableToExcel;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.PortfolioSymbolDTO;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolStats;
import com.galnoza.services.client.UserMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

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

public class ActiveSymbolsView extends ViewPart implements ISelectionListener, UserMessageListener,
        IPropertyChangeListener, ISelectionProvider {
    /**
     * Orders the backing symbols list for a header click. sortColumn uses the same indices as
     * SYMBOL_HEADERS, and the ascending or descending direction is read from the table itself each
     * time compare runs.
     */
    private class TableSorter implements Comparator<SymbolInfoDTO> {
        private int sortColumn = 0;

        /**
         * Text columns compare case-insensitively, so "AAPL" and "ibm" become "aapl" < "ibm" and
         * AAPL comes first when ascending. Last Trade compares the date strings character by
         * character, columns 4 to 7 compare the stats as doubles, and Sector and Group compare
         * psMap entries. Any other index gives 0, which leaves the order unchanged.
         */
        public int compare(SymbolInfoDTO o1, SymbolInfoDTO o2) {
            int rc = 0;

            SymbolStats ss1 = o1.getSymbolStats();
            SymbolStats ss2 = o2.getSymbolStats();

            switch (sortColumn) {
            case 0:
                // Symbol
                rc = o1.getSymbolName().toLowerCase()
                        .compareTo(o2.getSymbolName().toLowerCase());
                break;
            case 1:
                // Name
                rc = o1.getSecurityName().toLowerCase()
                        .compareTo(o2.getSecurityName().toLowerCase());
                break;
            case 2:
                // Strategy
                rc = o1.getModelName().toLowerCase()
                        .compareTo(o2.getModelName().toLowerCase());
                break;

            case 3:
                // Last Trade
                rc = o1.getLastLoadDate().compareTo(o2.getLastLoadDate());
                break;

            case 4:
                // Double.compareTo gives a total order, so NaN sorts above every number and -0.0
                // sorts below 0.0.
                rc = Double.valueOf(ss1.getLastOpen()).compareTo(
                        Double.valueOf(ss2.getLastOpen()));
                break;

            case 5:
                rc = Double.valueOf(ss1.getLastHigh()).compareTo(
                        Double.valueOf(ss2.getLastHigh()));
                break;

            case 6:
                rc = Double.valueOf(ss1.getLastLow()).compareTo(
                        Double.valueOf(ss2.getLastLow()));
                break;

            case 7:
                rc = Double.valueOf(ss1.getLastClose()).compareTo(
                        Double.valueOf(ss2.getLastClose()));
                break;
            case 8: {
                // Sector
                rc = psMap.get(o1.getSymbolName()).getSectorName()
                        .compareTo(psMap.get(o2.getSymbolName()).getSectorName());
                break;
            }
            case 9: {
                // Group
                rc = psMap.get(o1.getSymbolName()).getGroupName()
                        .compareTo(psMap.get(o2.getSymbolName()).getGroupName());
                break;
            }
            default:
                rc = 0;
                break;
            }

            // if descending order, flip the direction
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
     * Supplies the text, icon and foreground colour of each cell, using the same column indices as
     * SYMBOL_HEADERS. A null background keeps the table's own background, which the gradient
     * painter draws.
     */
    private class ViewLabelProvider extends LabelProvider implements
            ITableLabelProvider, ITableColorProvider {
        public ViewLabelProvider() {
        }

        public Color getBackground(Object element, int columnIndex) {
            return null;
        }

        /**
         * Only two columns get icons. Ticker shows a mutual-fund or plain-symbol icon, and Last
         * Trade shows a stale or fresh marker. Every other column returns null.
         */
        public Image getColumnImage(Object obj, int index) {
            Image retImage = null;

            SymbolInfoDTO si = (SymbolInfoDTO) obj;

            if (index == 0) {
                if(si.isMutualFund())
                {
                    retImage = ImageFactory.getInstance().getMutualFundImage();
                }
                else
                {
                    retImage = ImageFactory.getInstance().getSymbolImage();
                }
            } else if (index == 3) {
                if (si.isStale()) {
                    retImage = ImageFactory.getInstance().getStaleImage();
                } else {
                    retImage = ImageFactory.getInstance().getNonStaleImage();
                }
            }

            return retImage;
        }

        /**
         * Prices come out through String.valueOf with no formatting, so a close of 12.5 shows as
         * "12.5". Sector and Group come from psMap, and an index outside 0 to 9 gives an empty
         * string.
         */
        public String getColumnText(Object obj, int index) {
            SymbolInfoDTO n = (SymbolInfoDTO) obj;
            SymbolStats ss = n.getSymbolStats();

            String retVal = "";
            if (index == 0) {
                retVal = n.getSymbolName();
            } else if (index == 1) {
                retVal = n.getSecurityName();
            } else if (index == 2) {
                retVal = n.getModelName();
            }

            else if (index == 3) {
                retVal = n.getLastLoadDate();
            }

            else if (index == 4) {
                retVal = String.valueOf(ss.getLastOpen());
            } else if (index == 5) {
                retVal = String.valueOf(ss.getLastHigh());
            } else if (index == 6) {
                retVal = String.valueOf(ss.getLastLow());
            }

            else if (index == 7) {
                retVal = String.valueOf(ss.getLastClose());
            }

            else if (index == 8) {
                retVal = psMap.get(n.getSymbolName()).getSectorName();
            }

            else if (index == 9) {
                retVal = psMap.get(n.getSymbolName()).getGroupName();
            }

            return retVal;
        }

        /**
         * Only the Last Trade cell of a stale symbol gets the themed "Stale.Symbol.Color". Null
         * everywhere else keeps the default foreground.
         */
        public Color getForeground(Object element, int columnIndex) {
            Color retCol = null;
            SymbolInfoDTO n = (SymbolInfoDTO) element;

            switch (columnIndex) {
            case 3:
                if (n.isStale()) {
                    retCol = Themer.getColor("Stale.Symbol.Color");
                }
                break;

            default:
                break;
            }

            return retCol;
        }
    }

    /**
     * Runs parallel to SYMBOL_HEADERS. It tells the spreadsheet export that Open, High, Low and
     * Close are numeric and that the rest are strings.
     */
    private static final TableCellType HEADER_TYPES[] = new TableCellType[] {
        TableCellType.String, TableCellType.String, TableCellType.String,
        TableCellType.String, TableCellType.Numeric, TableCellType.Numeric,
        TableCellType.Numeric, TableCellType.Numeric, TableCellType.String, TableCellType.String  };

    public static final String ID = "PortfolioViews.ActiveSymbols";
    /**
     * This order fixes the column index used by the sorter, the label provider, HEADER_TYPES and
     * the right-alignment rule in createPartControl.
     */
    private static final String[] SYMBOL_HEADERS = { "Ticker", "Name", "Trade Sys",
        "Last Trade", "Open", "High", "Low", "Close", "Sector", "Group"  };
    /**
     * Default column widths handed to TableStateSaver, which createPartControl then asks for each
     * column's width.
     */
    private static final int[] REPORT_HEADER_WIDTHS = { 106, 92, 97, 62,
            70, 59, 68, 150, 177};
    private TableStateSaver tableStateSaver;
    private static final String TABLE_DATA_FONT_ID = "ActiveSymbolsView.TableDataFont";
    /**
     * Restored from the "state" memento in init, written back in saveState and flipped by the
     * toolbar check action. The load step fills the chart only while this is true.
     */
    private boolean chartVisible = false;

    /**
     * Id of the portfolio whose load started most recently. The loader thread sets it, and
     * handleMessages compares incoming message ids against it.
     */
    private long currentPortfolioId;
    private ISelection currentSelection;

    private List<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();
    /**
     * The most recently started loader. The next selection interrupts it and joins it.
     */
    private Thread loadThread;
    private Composite parent;
    /**
     * Portfolio symbols keyed by ticker, used to supply the Sector and Group cells. It is rebuilt
     * on the UI thread together with symbols.
     */
    private Map<String, PortfolioSymbolDTO> psMap = new HashMap<String, PortfolioSymbolDTO>();
    private Section section;
    private SectorBreakdownPieChart sectorBreakdownPieChart;

    /**
     * Backing list for the virtual table, where a row index equals a list index. It is cleared and
     * refilled in UI-thread runnables and sorted in place by the header listener.
     */
    private List<SymbolInfoDTO> symbols = new ArrayList<SymbolInfoDTO>();

    // Sort table stuff
    private TableSorter tableSorter;

    private TableViewer tableViewer;

    private FormToolkit toolkit;

    /**
     * The constructor.
     */
    public ActiveSymbolsView() {
        super();
    }

    /**
     * Allows us to know when someone has registered a listener
     */
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Posts the reset through asyncExec, so it can be called from any thread. It empties the
     * backing list, the table rows and the section title.
     */
    private void clearViewAsync() {
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                symbols.clear();
                tableViewer.getTable().removeAll();
                section.setText("");
            }

        });
    }

    /**
     * This is a callback that will allow us to create the viewer and
     * initialize it.
     */
    public void createPartControl(Composite parent) {
        // Kept so the spreadsheet action can use its shell as the parent of the export dialog.
        this.parent = parent;

        toolkit = new FormToolkit(parent.getDisplay());
        section = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);

        Composite topComposite = new Composite(section, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.horizontalSpacing = 0;
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.verticalSpacing = 2;
        topComposite.setLayout(gl);

        section.setClient(topComposite);

        // The chart is created before the table, so the single-column GridLayout places it above
        // the table.
        sectorBreakdownPieChart = new SectorBreakdownPieChart(topComposite);
        sectorBreakdownPieChart.setVisible(chartVisible);

        // SWT.VIRTUAL together with the lazy content provider below means rows are filled only
        // when the table asks for them, using the count set by setItemCount.
        tableViewer = new TableViewer(topComposite, SWT.MULTI | SWT.BORDER
                | SWT.FULL_SELECTION | SWT.VIRTUAL);
        tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        tableViewer.getTable().setLinesVisible(false);
        tableViewer.getTable().setHeaderVisible(true);

        tableSorter = new TableSorter();

        // Create the cols
        for (int i = 0; i < SYMBOL_HEADERS.length; i++) {
            final TableColumn tc = new TableColumn(tableViewer.getTable(),
                    SWT.NONE);
            // Columns from Last Trade onward are right-aligned, which includes the Sector and
            // Group text columns.
            if (i > 2) {
                tc.setAlignment(SWT.RIGHT);
            }
            tc.setText(SYMBOL_HEADERS[i]);
            // tableStateSaver is created in init, so this line depends on init having run first.
            tc.setWidth(tableStateSaver.getWidth(i));
            final int index = i;
            // Clicking the current sort column flips its direction, while clicking another column
            // makes it the sort column and starts ascending. For example, clicking Close twice
            // gives UP and then DOWN. The list is then re-sorted in place and the virtual rows are
            // refreshed.
            tc.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    int dir = tableViewer.getTable().getSortDirection();
                    if (tableViewer.getTable().getSortColumn() == tc) {
                        dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
                    } else {
                        dir = SWT.UP;
                        tableViewer.getTable().setSortColumn(tc);
                    }

                    tableSorter.setSortColumn(index);
                    tableViewer.getTable().setSortDirection(dir);

                    Collections.sort(symbols, tableSorter);
                    tableViewer.refresh();
                }
            });

        }

        // Add our listeners
        for (String providerId : ListenerUtil.selectionProviders()) {
            // Listens to selections from every provider id that ListenerUtil lists, so portfolio
            // selections in those views reach selectionChanged.
            getViewSite().getPage().addSelectionListener(providerId, this);
        }

        // Loads the portfolio that was already selected before this view opened. The table is
        // filled later through asyncExec, by which time the content provider below is in place.
        if (ListenerUtil.getInstance().isInited()) {
            selectionChanged(null, ListenerUtil.getInstance()
                    .getLastPortfolioInfoDTO());
        }

        PlatformUI.getWorkbench().getHelpSystem()
                .setHelp(section, "org.eclipse.helprcp.message");

        ViewLabelProvider vlp = new ViewLabelProvider();
        tableViewer.setLabelProvider(vlp);
        // Input is unused. updateElement hands the viewer symbols.get(index) for the requested
        // row, so the item count must never exceed symbols.size().
        tableViewer.setContentProvider(new ILazyContentProvider() {
            @Override
            public void dispose() {}

            @Override
            public void inputChanged(Viewer viewer, Object oldInput,
                    Object newInput) {}

            @Override
            public void updateElement(int index) {
                tableViewer.replace(symbols.get(index), index);
            }
        });

        // Publish the selected table rows as this view's selection

        tableViewer.getTable().addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                super.widgetSelected(e);
                List<SymbolInfoDTO> selectedList = new ArrayList<SymbolInfoDTO>();
                for (int selectedIndex : tableViewer.getTable()
                        .getSelectionIndices()) {

                    selectedList.add(symbols.get(selectedIndex));
                }

                StructuredSelection ss = new StructuredSelection(selectedList);
                setSelection(ss);
            }
        });

        // add gradient rendered
        tableViewer.getTable().addListener(SWT.EraseItem,
                new GradientTablePainter(tableViewer.getTable()));
        // Registers for user messages such as portfolio changes or removals. dispose removes the
        // registration.
        UserMessageDispatcher.getInstance().addListener(this);

        // Applies the theme once now. The theme-manager listener registered next re-applies it on
        // later font or theme changes.
        themeChanged();

        // This lets the table handle colors with font, etc on its own
        PlatformUI.getWorkbench().getThemeManager()
                .addPropertyChangeListener(this);
        Themer.fixTableForOS(tableViewer.getTable());

        // For context menu
        MenuManager menuManager = new MenuManager();
        // The context menu is registered with the site using tableViewer as its selection
        // provider, so menu contributions receive the selected rows.
        Menu menu = menuManager.createContextMenu(tableViewer.getControl());
        tableViewer.getControl().setMenu(menu);

        getSite().registerContextMenu(menuManager, tableViewer);

        // Enable drag and drop for the table (to drop on the charts)
        setDragNDrop();

        IActionBars actionBars = getViewSite().getActionBars();

        Action act;

        // Table to Excel

        act = new Action(null, Action.AS_PUSH_BUTTON) {
            public void run() {
                new SWTTableToExcel().ToExcel(parent.getShell(), tableViewer
                        .getTable(), "activesymbols.xlsx", HEADER_TYPES);
            }
        };

        act.setToolTipText("Table To Spreadsheet");
        act.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory
                .getInstance().getExcelImage()));
        actionBars.getToolBarManager().add(act);

        // For showing/hiding charts
        act = new Action("Chart Visible", Action.AS_CHECK_BOX) {
            // Re-running selectionChanged with the last portfolio reloads the data. This is needed
            // because the chart is only filled during a load while chartVisible is true.
            public void run() {
                chartVisible = isChecked();
                sectorBreakdownPieChart.setVisible(chartVisible);
                selectionChanged(null, ListenerUtil.getInstance()
                        .getLastPortfolioInfoDTO());
            }
        };

        act.setChecked(chartVisible);
        act.setToolTipText("Show Chart");
        act.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory
                .getInstance().getPieChartImage()));

        actionBars.getToolBarManager().add(act);
        act.setChecked(chartVisible);

        // Makes this view the site's selection provider, so row selections published by
        // setSelection reach workbench listeners.
        getSite().setSelectionProvider(this);


    }

    /**
     * Undoes the registrations made in createPartControl: the message dispatcher, the theme
     * listener and the page selection listeners. It also disposes the form toolkit and empties
     * psMap.
     */
    public void dispose() {
        // Remove this as a listener
        UserMessageDispatcher.getInstance().removeListener(this);

        PlatformUI.getWorkbench().getThemeManager()
                .removePropertyChangeListener(this);

        for (String providerId : ListenerUtil.selectionProviders()) {
            getViewSite().getPage().removeSelectionListener(providerId, this);
        }
        toolkit.dispose();

        psMap.clear();

        super.dispose();
    }

    /**
     * Returns the current selection of this view
     */
    public ISelection getSelection() {
        return currentSelection;
    }

    /**
     * Someone has signaled that we need to update display
     */
    public void handleMessages(List<UserMessage> messages) {
        for (UserMessage message : messages) {
            if (message.getMessageType().equals(
                    MessageType.PORTFOLIO_MODIFIED)) {
                long id = Long.valueOf(message.getMessage());
                if (id == currentPortfolioId) {
                    selectionChanged(null, ListenerUtil.getInstance()
                            .getLastPortfolioInfoDTO());
                }
            } else if (message.getMessageType().equals(
                    MessageType.PORTFOLIO_REMOVED)) {
                long id = Long.valueOf(message.getMessage());
                if (id == currentPortfolioId) {
                    clearViewAsync();
                }
            }
        }
    }

    /**
     * memento is null the first time the view opens, and then chartVisible keeps its default of
     * false. The "state" child read here is the one saveState writes.
     */
    public void init(IViewSite site, IMemento memento) throws PartInitException {
        super.init(site, memento);

        // Retrieve our state
        tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS,
                "tablewidths");
        if (memento != null && memento.getChild("state") != null) {
            if (memento.getChild("state").getBoolean("chartVisible") != null) {
                chartVisible = memento.getChild("state").getBoolean(
                        "chartVisible");
            }
        }

    }

    public void propertyChange(PropertyChangeEvent event) {
        // Re-themes only for the table data font id or the property names that Themer treats as
        // common, and ignores other theme changes.
        if (event.getProperty().equals(TABLE_DATA_FONT_ID)
                || Themer.isCommonEvent(event.getProperty())) {
            themeChanged();
        }
    }

    /**
     * Allows us to know when someone has deregistered a listener
     */
    public void removeSelectionChangedListener(
            ISelectionChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * In case we are closed.
     */
    public void saveState(IMemento memento) {
        // Save chart visibility and size of columns
        IMemento stateMemento = memento.createChild("state");
        stateMemento.putBoolean("chartVisible", chartVisible);
        tableStateSaver.saveState(stateMemento, tableViewer.getTable());
        super.saveState(memento);
    }

    /**
     * Someone has selected a portfolio or symbol
     */
    public void selectionChanged(final IWorkbenchPart part,
            final ISelection selection) {
        // Clears the published selection first, so getSelection returns null until a row is picked
        // again. A null selection stops here and leaves the current table as it is.
        currentSelection = null;

        if (selection == null) {
            return;
        }

        // At most one loader runs at a time. The previous one is interrupted, and join blocks the
        // new loader thread until it returns.
        final Thread previousThread = loadThread;
        // The running loader is interrupted even when the new selection contains no portfolio, so
        // a non-portfolio selection can cancel a pending load.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
        }

        // Need a portfolio dto to work with
        StructuredSelection ss = (StructuredSelection) selection;
        final List<PortfolioInfoDTO> inObjects = new ArrayList<PortfolioInfoDTO>();
        for (Object o : ss.toArray()) {
            if (o instanceof PortfolioInfoDTO) {
                inObjects.add((PortfolioInfoDTO) o);
                break;
            }
        }

        if (inObjects.size() > 0) {
            Runnable loadRunnable = new Runnable() {
                public void run() {
                    // Loaders chain. With selections A, B and C in quick succession, B interrupts
                    // A and joins it. C then interrupts B while B waits in join, so B returns
                    // without loading, and C joins B.
                    if (previousThread != null) {
                        try {
                            previousThread.join();
                        } catch (InterruptedException e1) {
                            return;
                        }
                    }
                    try {
                        // currentPortfolioId is written on the loader thread. handleMessages compares
                        // incoming ids against currentPortfolioId.
                        final PortfolioInfoDTO portfolioDto = inObjects.get(0);
                        currentPortfolioId = portfolioDto.getId();

                        // Load symbols and update our view
                        final PortfolioServices ps = ServicesUtil
                                .getPortfolioServices();

                        // Get data
                        final List<SymbolInfoDTO> newSymbols = ps
                                .getActiveSymbols(portfolioDto.getId());
                        // Make sure active symbols
                        final List<PortfolioSymbolDTO> psSymbols = ps
                                .getPortfolioSymbols(portfolioDto.getId());
                        // Names of the active symbols, used to filter psSymbols. For example,
                        // active {IBM, MSFT} and portfolio symbols {IBM, MSFT, XOM} leave
                        // psSymbols holding IBM and MSFT.
                        Set<String> activesymbols = new HashSet<String>();
                        for(SymbolInfoDTO s : newSymbols)
                        {
                            activesymbols.add(s.getSymbolName());
                        }

                        // Keep only the portfolio symbols that are active
                        for (Iterator<PortfolioSymbolDTO> iterator = psSymbols.iterator(); iterator
                                .hasNext();) {
                            PortfolioSymbolDTO dto = iterator.next();
                            if(!activesymbols.contains(dto.getSymbolName()))
                            {
                                iterator.remove();
                            }
                        }

                        activesymbols.clear();

                        // Check if it was interrupted before we update the view
                        // we do first here because of gui update
                        if (Thread.interrupted()) {
                            return;
                        }

                        // Widgets may only be touched on the SWT UI thread, so the results are
                        // applied through asyncExec.
                        Display.getDefault().asyncExec(new Runnable() {
                            public void run() {
                                // Check if we are disposed or not if not then
                                // update...
                                if (tableViewer.getTable().isDisposed()) {
                                    return;
                                }

                                // Update our view with the new symbols
                                symbols.clear();
                                symbols.addAll(newSymbols);

                                psMap.clear();
                                for (PortfolioSymbolDTO ps : psSymbols) {
                                    psMap.put(ps.getSymbolName(), ps);
                                }

                                // Clearing the rows and then setting the item count makes the
                                // virtual table ask the content provider for every row again. The
                                // header is reset to Ticker ascending, but the list keeps the
                                // order getActiveSymbols returned.
                                tableViewer.getTable().removeAll();
                                tableViewer.setItemCount(symbols.size());
                                tableViewer.refresh();
                                tableViewer.getTable().setSortDirection(SWT.UP);

                                // Update current sort column
                                tableViewer.getTable().setSortColumn(
                                        tableViewer.getTable().getColumn(0));

                                // The title uses the singular for exactly one row, for example
                                // "Growth has 1 active symbol" and "Growth has 3 active symbols".
                                int num = tableViewer.getTable().getItemCount();
                                if (num < 0) {
                                    num = 0;
                                }
                                String str = num == 1 ? "symbol" : "symbols";
                                section.setText(portfolioDto.getName()
                                        + " has " + num + " active "
                                        + str);
                                section.layout();

                                if (chartVisible) {
                                    // The pie chart is updated on the Swing event thread through
                                    // invokeLater and is given the filtered portfolio symbols.
                                    SwingUtilities
                                    .invokeLater(new Runnable() {
                                        public void run() {
                                                sectorBreakdownPieChart.updateAsPercentSymbols(psSymbols);
                                        }
                                    });
                                }

                            }

                        });

                    } catch (final Exception ex1) {
                        // Any failure during the load is shown in the section title on the UI
                        // thread, unless the section has already been disposed.
                        ex1.printStackTrace();
                        Display.getDefault().asyncExec(new Runnable() {
                            public void run() {
                                if (section.isDisposed()) {
                                    return;
                                }
                                section.setText("Unable to load active symbols: "
                                        + ex1.getMessage());
                                section.layout();
                            }
                        });
                    }

                }
            };

            // A minimum-priority thread keeps the service calls off the UI thread.
            loadThread = new Thread(loadRunnable);
            loadThread.setPriority(Thread.MIN_PRIORITY);
            loadThread.start();
        }
    }

    /**
     * Drop on pie charts
     */
    private void setDragNDrop() {
        DragSource source = new DragSource(tableViewer.getControl(),
                DND.DROP_COPY);
        source.setTransfer(new Transfer[] { new ChartTransfer() });

        source.addDragListener(new DragSourceAdapter() {
            public void dragSetData(DragSourceEvent event) {

                int[] selIndices = tableViewer
                        .getTable().getSelectionIndices();
                // The array is sized to the selection and filled in the order of the selection
                // indices, each read from symbols at that row index.
                event.data = new ChartTransferType[selIndices.length];
                int index = 0;
                for (int selIndex : selIndices) {
                    SymbolInfoDTO dto = symbols.get(selIndex);

                    ChartTransferType cct = new ChartTransferType();
                    cct.id = dto.getId();
                    cct.name = dto.getSymbolName();
                    cct.isSymbol = true;
                    ((ChartTransferType[]) event.data)[index++] = cct;
                }
            }
        });
    }

    /**
     * Passing the focus request to the viewer's control.
     */
    public void setFocus() {
        this.tableViewer.getTable().setFocus();
    }

    /**
     * We need this so that the item we selected will appear in the properties
     * view
     */
    public void setSelection(ISelection selection) {
        // Listeners are notified in the order they registered, and each receives the same event
        // with this view as its source.
        SelectionChangedEvent sce = new SelectionChangedEvent(this, selection);
        // The field changes before listeners are notified, so a listener that calls getSelection
        // during notification sees the new selection.
        currentSelection = selection;
        for (ISelectionChangedListener listener : listeners) {
            listener.selectionChanged(sce);
        }
    }

    /**
     * Keeps our chart and table in sync and with theme manager
     */
    private void themeChanged() {
        // Themes the section and the table, sets the table data font and refreshes so the visible
        // rows repaint. It then passes the theme change on to the pie chart.
        Themer.theme(section);
        Themer.theme(tableViewer.getTable());
        tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));
        tableViewer.refresh();

        sectorBreakdownPieChart.themeChanged();
    }
}
