/*
 * Shows a research model as linked panels: three Daily/Weekly/Monthly switch labels, a row of
 * sector labels, a stack holding one page of industry-group labels per sector, and a virtual
 * symbol table backed by activeSymbolList. A background thread waits for ModelManager, stores the
 * three ResearchAreaDTO objects and makes the weekly one active. populateArea then builds the
 * sector and group labels on the UI thread. Clicks fill the table through updateSymbolList,
 * publish the clicked item's symbol through setSelection, and are remembered so updateLastSelected
 * can restore them after a switch, refresh or theme change.
 */
package com.privaria.symbol.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.ModelManager;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.common.messaging.UserMessageListener;
import com.galnoza.MathUtil;
import com.galnoza.gui.ChartTransfer;
import com.galnoza.gui.ChartTransferType;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.services.client.IndustryDTO;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.ResearchAreaDTO;
import com.galnoza.services.client.SectorDTO;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolModelAction;
import com.galnoza.services.client.SymbolStats;
import com.galnoza.services.client.UserMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.MenuManager;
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
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

/**
 * Serves as its own workbench selection provider, a UserMessageDispatcher listener for refresh
 * messages, a theme property listener and a listener for other views' selections; every
 * registration is made in createPartControl and undone in dispose.
 */
public class SectorGroupView extends ViewPart implements ISelectionProvider, UserMessageListener, IPropertyChangeListener, ISelectionListener {



    /**
     * Also used to leave this view out when subscribing to other providers' selections, so its own
     * selections never come back to selectionChanged.
     */
    public static final String ID = "com.privaria.symbol.view.SectorGroupView";
    /**
     * Positions 0 to 11 are the column indices that TableSorter and ViewLabelProvider switch on,
     * so reordering titles here requires the same change in both.
     */
    private static final String[] HEADERS = new String[] { "Ticker", "Name", "Index", "Trade Sys", "Last Trade", "Position", "Entry Date", "P/L",
        "Current Duration", "Max Days Held", "Type", "ER Ratio" };
    /**
     * Default widths handed to TableStateSaver in init; createPartControl asks the saver for each
     * column's width.
     */
    private static final int[] REPORT_HEADER_WIDTHS = new int[] { 60, 150, 45, 107, 65, 115, 85, 113, 98, 106, 73 };
    /**
     * Theme font key applied to the table, the fixed labels and every sector and group label that
     * populateArea creates.
     */
    private static final String TABLE_DATA_FONT_ID = "SectorGroupView.TableDataFont";
    /**
     * Rows of the SWT.VIRTUAL table: the lazy content provider maps row i to element i, so sorting
     * this list in place and refreshing reorders the table, and drag support reads selected rows
     * from it by index.
     */
    private final List<SymbolInfoDTO> activeSymbolList = new ArrayList<SymbolInfoDTO>();
    private TableStateSaver tableStateSaver;

    /**
     * Filled through the ISelectionProvider methods; setSelection notifies them in registration
     * order.
     */
    private final List<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();
    private Composite parent;
    private Composite topSectionArea;
    private Composite symbolArea;
    private Composite btnContainer;
    private Composite sectorComposite;
    private Composite industryComposite;
    private Composite industryPage;
    private Composite industryStackComposite;
    /**
     * Shows one industry page at a time; topControl is switched to the page of the clicked or
     * restored sector.
     */
    private StackLayout industryStackLayout;
    private CLabel industryLabel;
    private CLabel sectorLabel;
    private CLabel symbolLabel;
    private Composite sectorDynamicComposite;
    private CLabel dailyBtn, weeklyBtn, monthlyBtn, spacer;
    /**
     * The three loaded areas; activeDTO is the one shown and is compared by identity with them to
     * choose the highlighted switch. activeDTO stays null until the loader thread picks the weekly
     * area, and most click handlers do nothing while it is null.
     */
    private ResearchAreaDTO dailyDTO;
    private ResearchAreaDTO weeklyDTO;
    private ResearchAreaDTO monthlyDTO;
    private ResearchAreaDTO activeDTO;
    
    /**
     * Rebuilt on every populateArea, so its keys are the current model's sector objects;
     * updateLastSelected finds lastClickedSector among them by symbol id.
     */
    private Map<SectorDTO, Composite> sectorCompositeMap;
    /**
     * Last click targets; lastClickedIndustry is null when the sector itself was the last click.
     * Both may belong to a model that has since been replaced, so they are matched by symbol id
     * rather than identity.
     */
    private SectorDTO lastClickedSector;
    private IndustryDTO lastClickedIndustry;
    /**
     * Ids that any industry of the active area reports as indexed; filled by populateArea and read
     * by the Index column text and its sort case.
     */
    private Set<Long> indexedSymbolIds;
    
    private TableViewer tableViewer;
    private TableSorter tableSorter;
    /**
     * Last selection passed to setSelection, returned by getSelection and read back by
     * updateLastSelected to re-publish; null until something is selected.
     */
    private ISelection currentSelection;

    /**
     * Symbol whose row updateSymbolList selects and scrolls to after replacing the table contents.
     */
    private SymbolInfoDTO selectedSymbolInfo;
    /**
     * Hand cursor shared by every clickable label; created in createPartControl and disposed in
     * dispose.
     */
    private Cursor cursor;


    /**
     * Paint listener that outlines the given composite with a rounded rectangle in the table font
     * colour.
     */
    private class RectPainter implements Listener {
        private final Composite parent;

        public RectPainter(final Composite parent) {
            this.parent = parent;
        }

        @Override
        public void handleEvent(final Event e) {
            final GC gc = e.gc;
            gc.setAntialias(SWT.ON);
            final Rectangle rect = this.parent.getClientArea();
            gc.setForeground(Themer.getColor("Table.Font.Color"));
            // Width and height are reduced by one so the one-pixel stroke on the right and bottom
            // edges falls inside the client area instead of being clipped.
            gc.drawRoundRectangle(rect.x, rect.y, rect.width - 1, rect.height - 1, 10, 10);
        }
    }

    private FormToolkit toolkit;

    @Override
    public void addSelectionChangedListener(final ISelectionChangedListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Builds the widgets top to bottom, wires the click, sort, selection, drag and theme handlers,
     * then starts the loader thread. It relies on init having created tableStateSaver, which the
     * workbench does before calling this method.
     */
    @Override
    public void createPartControl(final Composite parent) {
        this.parent = parent;
        this.indexedSymbolIds = new HashSet<Long>();
        this.sectorCompositeMap = new HashMap<SectorDTO, Composite>();
        // Display.getCurrent is only non-null on the UI thread, where the workbench calls this
        // method.
        this.cursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);

        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        parent.setLayout(gridLayout);
        // Kept only so dispose can release it together with the part.
        this.toolkit = new FormToolkit(parent.getDisplay());

        this.topSectionArea = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        this.topSectionArea.setLayout(layout);
        this.topSectionArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        this.btnContainer = new Composite(this.topSectionArea, SWT.NONE);
        // Five columns: the three switch labels with a spacer label between each pair.
        layout = new GridLayout(5, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        this.btnContainer.setLayout(layout);

        this.dailyBtn = new CLabel(this.btnContainer, SWT.NONE);
        this.dailyBtn.setText("Daily Research");
        this.dailyBtn.setCursor(this.cursor);

        this.spacer = new CLabel(this.btnContainer, SWT.NONE);
        this.spacer.setText("   ");
        this.weeklyBtn = new CLabel(this.btnContainer, SWT.NONE);
        this.weeklyBtn.setText("Weekly Research");
        this.weeklyBtn.setCursor(this.cursor);
        this.spacer = new CLabel(this.btnContainer, SWT.NONE);
        this.spacer.setText("   ");
        this.monthlyBtn = new CLabel(this.btnContainer, SWT.NONE);
        this.monthlyBtn.setText("Monthly Research");
        this.monthlyBtn.setCursor(this.cursor);

        // Hover handlers for the three switches highlight only once data is loaded, and on exit
        // restore the plain colour unless that switch is the active area, so the active switch
        // stays highlighted.
        this.monthlyBtn.addMouseTrackListener(new MouseTrackAdapter() {
            @Override
            public void mouseEnter(final MouseEvent e) {
                super.mouseEnter(e);
                if (SectorGroupView.this.activeDTO != null) {
                    SectorGroupView.this.monthlyBtn.setForeground(Themer.getColor("Research.Hover.Color"));
                }
            }

            @Override
            public void mouseExit(final MouseEvent e) {
                super.mouseExit(e);
                if (SectorGroupView.this.activeDTO != null && SectorGroupView.this.activeDTO != SectorGroupView.this.monthlyDTO) {
                    SectorGroupView.this.monthlyBtn.setForeground(Themer.getColor("Table.Font.Color"));
                }
            }
        });
        this.weeklyBtn.addMouseTrackListener(new MouseTrackAdapter() {
            @Override
            public void mouseEnter(final MouseEvent e) {
                super.mouseEnter(e);
                if (SectorGroupView.this.activeDTO != null) {
                    SectorGroupView.this.weeklyBtn.setForeground(Themer.getColor("Research.Hover.Color"));
                }
            }

            @Override
            public void mouseExit(final MouseEvent e) {
                super.mouseExit(e);
                if (SectorGroupView.this.activeDTO != null && SectorGroupView.this.activeDTO != SectorGroupView.this.weeklyDTO) {
                    SectorGroupView.this.weeklyBtn.setForeground(Themer.getColor("Table.Font.Color"));
                }
            }
        });
        this.dailyBtn.addMouseTrackListener(new MouseTrackAdapter() {
            @Override
            public void mouseEnter(final MouseEvent e) {
                super.mouseEnter(e);
                if (SectorGroupView.this.activeDTO != null) {
                    SectorGroupView.this.dailyBtn.setForeground(Themer.getColor("Research.Hover.Color"));
                }
            }

            @Override
            public void mouseExit(final MouseEvent e) {
                super.mouseExit(e);
                if (SectorGroupView.this.activeDTO != null && SectorGroupView.this.activeDTO != SectorGroupView.this.dailyDTO) {
                    SectorGroupView.this.dailyBtn.setForeground(Themer.getColor("Table.Font.Color"));
                }
            }
        });

        // Switch handlers set the active area, rebuild the sector and group labels for it, restore
        // the last clicked sector or group while re-publishing the selection, then highlight only
        // the clicked switch. Before the first load activeDTO is null and the click is ignored.
        this.dailyBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(final MouseEvent e) {
                super.mouseDown(e);
                if (SectorGroupView.this.activeDTO != null) {
                    SectorGroupView.this.activeDTO = SectorGroupView.this.dailyDTO;
                    SectorGroupView.this.populateArea();
                    SectorGroupView.this.updateLastSelected(true);
                    SectorGroupView.this.dailyBtn.setForeground(Themer.getColor("Research.Hover.Color"));
                    SectorGroupView.this.weeklyBtn.setForeground(Themer.getColor("Table.Font.Color"));
                    SectorGroupView.this.monthlyBtn.setForeground(Themer.getColor("Table.Font.Color"));
                }
            }
        });
        this.weeklyBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(final MouseEvent e) {
                super.mouseDown(e);
                if (SectorGroupView.this.activeDTO != null) {
                    SectorGroupView.this.activeDTO = SectorGroupView.this.weeklyDTO;
                    SectorGroupView.this.populateArea();
                    SectorGroupView.this.updateLastSelected(true);
                    SectorGroupView.this.weeklyBtn.setForeground(Themer.getColor("Research.Hover.Color"));
                    SectorGroupView.this.dailyBtn.setForeground(Themer.getColor("Table.Font.Color"));
                    SectorGroupView.this.monthlyBtn.setForeground(Themer.getColor("Table.Font.Color"));
                }
            }
        });
        this.monthlyBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(final MouseEvent e) {
                super.mouseDown(e);
                if (SectorGroupView.this.activeDTO != null) {
                    SectorGroupView.this.activeDTO = SectorGroupView.this.monthlyDTO;
                    SectorGroupView.this.populateArea();
                    SectorGroupView.this.updateLastSelected(true);
                    SectorGroupView.this.monthlyBtn.setForeground(Themer.getColor("Research.Hover.Color"));
                    SectorGroupView.this.dailyBtn.setForeground(Themer.getColor("Table.Font.Color"));
                    SectorGroupView.this.weeklyBtn.setForeground(Themer.getColor("Table.Font.Color"));
                }
            }
        });

        this.sectorComposite = new Composite(this.topSectionArea, SWT.NONE);
        this.sectorComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        layout = new GridLayout(1, false);
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        layout.marginHeight = 2;
        layout.marginWidth = 2;
        this.sectorComposite.setLayout(layout);

        this.sectorLabel = new CLabel(this.sectorComposite, SWT.NONE);
        this.sectorLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        this.sectorLabel.setImage(ImageFactory.getInstance().getMutualFundImage());
        this.sectorLabel.setText("Sectors");
        this.sectorLabel.setCursor(this.cursor);
        this.sectorDynamicComposite = new Composite(this.sectorComposite, SWT.NONE);
        // Six columns, so the sector labels start a new row after every sixth sector.
        layout = new GridLayout(6, false);
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        this.sectorDynamicComposite.setLayout(layout);
        this.sectorDynamicComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // Clicking the Sectors heading shows the combined sector symbol list and publishes the
        // area's overview symbol. lastClickedSector is left untouched, so a later switch or
        // refresh still restores the previously clicked sector.
        this.sectorLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(final MouseEvent e) {
                super.mouseDown(e);
                if (SectorGroupView.this.activeDTO != null) {
                    SectorGroupView.this.updateSymbolList(SectorGroupView.this.activeDTO.getSectorSymbols());
                    // A table row matching the overview symbol is not selected here;
                    // selectedSymbolInfo keeps its previous value.
                    final StructuredSelection ss = new StructuredSelection(SectorGroupView.this.activeDTO.getOverViewSymbol());
                    SectorGroupView.this.setSelection(ss);
                    SectorGroupView.this.symbolLabel.setText("All Sectors");
                    SectorGroupView.this.updateDetailText(SectorGroupView.this.activeDTO);
                }
            }
        });
        this.sectorComposite.addListener(SWT.Paint, new RectPainter(this.sectorComposite));

        this.industryComposite = new Composite(this.topSectionArea, SWT.NONE);
        this.industryComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        layout = new GridLayout();
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        layout.marginHeight = 2;
        layout.marginWidth = 2;
        this.industryComposite.setLayout(layout);
        this.industryLabel = new CLabel(this.industryComposite, SWT.NONE);
        this.industryLabel.setImage(ImageFactory.getInstance().getPortfolioImage());

        this.industryLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        this.industryLabel.setText("Groups");
        this.industryLabel.setCursor(this.cursor);
        // Same as the Sectors heading but with the area's industry symbols and the "All Groups"
        // title; updateDetailText(activeDTO) then sets the group label to "Group Stats".
        this.industryLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(final MouseEvent e) {
                super.mouseDown(e);
                if (SectorGroupView.this.activeDTO != null) {
                    SectorGroupView.this.updateSymbolList(SectorGroupView.this.activeDTO.getIndustrySymbols());
                    final StructuredSelection ss = new StructuredSelection(SectorGroupView.this.activeDTO.getOverViewSymbol());
                    SectorGroupView.this.setSelection(ss);
                    SectorGroupView.this.symbolLabel.setText("All Groups");
                    SectorGroupView.this.updateDetailText(SectorGroupView.this.activeDTO);
                }
            }
        });
        this.industryStackComposite = new Composite(this.industryComposite, SWT.NONE);
        this.industryStackComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        this.industryStackLayout = new StackLayout();
        this.industryStackLayout.marginHeight = 0;
        this.industryStackLayout.marginWidth = 0;
        // The stack has no top control until a sector is clicked or restored, so no group page is
        // visible at first.
        this.industryStackComposite.setLayout(this.industryStackLayout);
        this.industryComposite.addListener(SWT.Paint, new RectPainter(this.industryComposite));

        this.symbolArea = new Composite(this.topSectionArea, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        this.symbolArea.setLayout(new GridLayout(1, true));
        this.symbolArea.setLayoutData(gd);
        this.symbolArea.addListener(SWT.Paint, new RectPainter(this.symbolArea));

        this.symbolLabel = new CLabel(this.symbolArea, SWT.NONE);
        this.symbolLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        this.symbolLabel.setImage(ImageFactory.getInstance().getSymbolImage());
        this.symbolLabel.setText("Symbols:");
        // With SWT.VIRTUAL and an ILazyContentProvider, rows are created on demand from
        // activeSymbolList, so the item count must be updated whenever the list changes, as
        // updateSymbolList does.
        this.tableViewer = new TableViewer(this.symbolArea, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        this.tableViewer.getTable().setLayoutData(gd);

        this.tableViewer.getTable().setHeaderVisible(true);
        this.tableSorter = new TableSorter();
        for (int i = 0; i < HEADERS.length; i++) {
            final TableColumn tc = new TableColumn(this.tableViewer.getTable(), SWT.NONE);
            tc.setText(HEADERS[i]);
            // Columns from index 5 (Position) onward are right-aligned.
            if (i > 4) {
                tc.setAlignment(SWT.RIGHT);
            }
            // tableStateSaver already exists here because init runs before createPartControl.
            tc.setWidth(this.tableStateSaver.getWidth(i));
            final int index = i;
            tc.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(final SelectionEvent e) {
                    // Clicking the current sort column flips its direction; clicking another
                    // column makes it the sort column, ascending. The direction must be stored on
                    // the table before Collections.sort, because TableSorter reads the table's
                    // direction to decide whether to negate; sorting the backing list and
                    // refreshing then reorders the virtual rows.
                    int dir = SectorGroupView.this.tableViewer.getTable().getSortDirection();
                    if (SectorGroupView.this.tableViewer.getTable().getSortColumn() == tc) {
                        dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
                    } else {
                        dir = SWT.UP;
                        SectorGroupView.this.tableViewer.getTable().setSortColumn(tc);
                    }
                    SectorGroupView.this.tableSorter.setSortColumn(index);
                    SectorGroupView.this.tableViewer.getTable().setSortDirection(dir);
                    Collections.sort(SectorGroupView.this.activeSymbolList, SectorGroupView.this.tableSorter);
                    SectorGroupView.this.tableViewer.refresh();
                }
            });
        }
        this.tableViewer.setContentProvider(new ILazyContentProvider() {

            @Override
            public void dispose() {
            }

            @Override
            public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
            }

            // Called by the virtual table for each row it needs to show; index stays below the
            // item count set in updateSymbolList.
            @Override
            public void updateElement(final int index) {
                SectorGroupView.this.tableViewer.replace(SectorGroupView.this.activeSymbolList.get(index), index);
            }
        });

        final ViewLabelProvider vlp = new ViewLabelProvider();
        this.tableViewer.setLabelProvider(vlp);

        // Table clicks go through setSelection so the registered listeners and currentSelection
        // stay in step with the table.
        getSite().setSelectionProvider(this);
        this.tableViewer.getTable().addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                super.widgetSelected(e);
                setSelection(SectorGroupView.this.tableViewer.getSelection());
            }
        });

        // Row backgrounds are drawn by GradientTablePainter on each erase event.
        this.tableViewer.getTable().addListener(SWT.EraseItem, new GradientTablePainter(this.tableViewer.getTable()));

        // An empty context menu registered with the site so menu contributions can be added to the
        // table by the workbench.
        final MenuManager menuManager = new MenuManager();
        final Menu menu = menuManager.createContextMenu(this.tableViewer.getControl());
        this.tableViewer.getControl().setMenu(menu);
        getSite().registerContextMenu(menuManager, this.tableViewer);

        Themer.fixTableForOS(this.tableViewer.getTable());
        // Theme changes reach propertyChange; the listener is removed again in dispose.
        PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);

        // At this point activeDTO is null, so themeChanged only styles the fixed widgets and does
        // not build the sector area.
        themeChanged();
        setDragNDrop();

        // Subscribes to every known selection provider except this view.
        for (final String s : ListenerUtil.selectionProviders()) {
            if (!s.equals(SectorGroupView.ID)) {
                getViewSite().getPage().addSelectionListener(s, this);
            }
        }

        // Weekly is highlighted up front because the loader thread makes the weekly area active.
        this.weeklyBtn.setForeground(Themer.getColor("Research.Hover.Color"));

        // updateModels blocks until ModelManager reports research ready, so it runs on this thread
        // rather than the UI thread. Setting activeDTO enables the switch and heading handlers;
        // refreshData posts the area build to the UI thread. A symbol already selected in another
        // view is then replayed through selectionChanged in a second runnable posted after
        // refreshData's, so it runs once the area exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SectorGroupView.this.updateModels();
                SectorGroupView.this.activeDTO = SectorGroupView.this.weeklyDTO;
                SectorGroupView.this.refreshData(true);
                if (ListenerUtil.getInstance().getLastSymbolDTO() != null) {
                    SectorGroupView.this.currentSelection = ListenerUtil.getInstance().getLastSymbolDTO();
                    Display.getDefault().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            // The view may have been closed while the models loaded.
                            if (SectorGroupView.this.tableViewer.getTable().isDisposed()) {
                                return;
                            }
                            SectorGroupView.this.selectionChanged(null, SectorGroupView.this.currentSelection);
                        }
                    });
                }
            }
        }).start();
        // Registered last; handleMessages reacts only to SYSTEM_REFRESH.
        UserMessageDispatcher.getInstance().addListener(this);
    }

    /**
     * Undoes each registration made in createPartControl, using the same provider ids for the page
     * selection listeners, and frees the cursor and toolkit before the superclass disposes the
     * part.
     */
    @Override
    public void dispose() {
        this.sectorCompositeMap.clear();
        UserMessageDispatcher.getInstance().removeListener(this);
        PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
        for (final String s : ListenerUtil.selectionProviders()) {
            if (!s.equals(SectorGroupView.ID)) {
                getViewSite().getPage().removeSelectionListener(s, this);
            }
        }
        this.cursor.dispose();
        this.toolkit.dispose();
        super.dispose();
    }

    /**
     * Null until the first setSelection call.
     */
    @Override
    public ISelection getSelection() {
        return this.currentSelection;
    }

    /**
     * Only the first SYSTEM_REFRESH in a batch is acted on, because the method returns after
     * handling it; other message types are skipped.
     */
    @Override
    public void handleMessages(final List<UserMessage> messages) {
        for (final UserMessage message : messages) {
            if (!message.getMessageType().equals(MessageType.SYSTEM_REFRESH)) {
                continue;
            }
            updateModels();
            // The loader thread has not chosen an area yet; it shows the loaded data when it does.
            if (this.activeDTO == null) {
                return;
            }
            // updateModels has just replaced the three area fields. The active area is still the
            // old object, so it is matched by equals against the new ones and swapped for the new
            // object of the same kind; if none matches, activeDTO keeps the old object.
            if (this.activeDTO.equals(this.weeklyDTO)) {
                this.activeDTO = this.weeklyDTO;
            } else if (this.activeDTO.equals(this.dailyDTO)) {
                this.activeDTO = this.dailyDTO;
            } else if (this.activeDTO.equals(this.monthlyDTO)) {
                this.activeDTO = this.monthlyDTO;
            }
            // false rebuilds the area and restores the last clicked sector or group but does not
            // re-publish the selection.
            refreshData(false);
            return;
        }
    }

    /**
     * Runs before createPartControl; the TableStateSaver built here from the memento and the
     * default widths is what createPartControl reads column widths from.
     */
    @Override
    public void init(final IViewSite site, final IMemento memento) throws PartInitException {
        super.init(site, memento);
        this.tableStateSaver = new TableStateSaver(memento, SectorGroupView.REPORT_HEADER_WIDTHS, "tablewidths");
    }

    /**
     * Rebuilds the sector and group labels for activeDTO from scratch; previous labels and pages
     * are disposed and the map and id set cleared first, so repeated calls do not accumulate
     * widgets. Must run on the UI thread with activeDTO non-null.
     */
    private void populateArea() {
        this.sectorCompositeMap.clear();
        this.indexedSymbolIds.clear();
        for (final Control c : this.sectorDynamicComposite.getChildren()) {
            c.dispose();
        }
        for (final Control c : this.industryStackComposite.getChildren()) {
            c.dispose();
        }
        // Each sector gets one clickable label in the sector row and one page in the industry
        // stack with a label per industry; the page is stored in sectorCompositeMap under that
        // sector.
        for (final SectorDTO sector : this.activeDTO.getSectors()) {
            final CLabel sectorLabel = new CLabel(this.sectorDynamicComposite, SWT.NONE);
            sectorLabel.setImage(ImageFactory.getInstance().getPositionImage(sector.getSymbolModelAction()));
            sectorLabel.setText(sector.getName());
            Themer.theme(sectorLabel);
            sectorLabel.setFont(Themer.getFont(SectorGroupView.TABLE_DATA_FONT_ID));
            sectorLabel.setCursor(this.cursor);

            sectorLabel.addMouseTrackListener(new MouseTrackAdapter() {
                @Override
                public void mouseEnter(final MouseEvent e) {
                    super.mouseEnter(e);
                    sectorLabel.setForeground(Themer.getColor("Research.Hover.Color"));
                }

                @Override
                public void mouseExit(final MouseEvent e) {
                    super.mouseExit(e);
                    sectorLabel.setForeground(Themer.getColor("Table.Font.Color"));
                }
            });
            // Overwritten for each sector; after the loop it refers to the last sector's page,
            // which is the page themeChanged re-themes.
            this.industryPage = new Composite(this.industryStackComposite, SWT.NONE);
            final GridLayout layout = new GridLayout(4, false);
            layout.verticalSpacing = 0;
            layout.horizontalSpacing = 0;
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            this.industryPage.setLayout(layout);
            Themer.theme(this.industryPage,false);
            for (final IndustryDTO industry : sector.getIndustries()) {
                // The Index column data is the union of indexed symbols over every industry of
                // every sector.
                this.indexedSymbolIds.addAll(industry.getIndexedSymbols());
                final CLabel il = new CLabel(this.industryPage, SWT.NONE);
                il.setImage(ImageFactory.getInstance().getPositionImage(industry.getSymbolModelAction()));
                // CLabel treats '&' as a mnemonic marker, so it is doubled to show literally: "Oil
                // & Gas" becomes "Oil && Gas".
                il.setText(industry.getName().replaceAll("&", "&&"));
                Themer.theme(il);
                il.setFont(Themer.getFont(SectorGroupView.TABLE_DATA_FONT_ID));
                il.setCursor(this.cursor);

                il.addMouseTrackListener(new MouseTrackAdapter() {
                    @Override
                    public void mouseEnter(final MouseEvent e) {
                        super.mouseEnter(e);
                        il.setForeground(Themer.getColor("Research.Hover.Color"));
                    }

                    @Override
                    public void mouseExit(final MouseEvent e) {
                        super.mouseExit(e);
                        il.setForeground(Themer.getColor("Table.Font.Color"));
                    }
                });
                // Industry click: shows its symbols, publishes the industry's own symbol and sets
                // the group texts. selectedSymbolInfo is assigned after updateSymbolList, yet the
                // row highlight still uses the new value because updateSymbolList does that step
                // in a later asyncExec. lastClickedSector is left as set by the sector click.
                il.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseDown(final MouseEvent e) {
                        super.mouseDown(e);
                        SectorGroupView.this.updateSymbolList(industry.getSymbols());
                        SectorGroupView.this.selectedSymbolInfo = industry.getSymbol();
                        final StructuredSelection ss = new StructuredSelection(industry.getSymbol());
                        SectorGroupView.this.setSelection(ss);
                        SectorGroupView.this.updateDetailText(industry);
                        SectorGroupView.this.lastClickedIndustry = industry;
                    }
                });
            }
            this.sectorCompositeMap.put(sector, this.industryPage);
            // Sector click brings its page to the top of the stack, shows the sector's symbols,
            // publishes the sector symbol and clears lastClickedIndustry, so a later restore shows
            // the sector rather than one of its groups.
            sectorLabel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseDown(final MouseEvent e) {
                    super.mouseDown(e);
                    SectorGroupView.this.industryStackLayout.topControl = SectorGroupView.this.sectorCompositeMap.get(sector);
                    SectorGroupView.this.industryStackComposite.layout();
                    SectorGroupView.this.updateSymbolList(sector.getSymbols());
                    SectorGroupView.this.selectedSymbolInfo = sector.getSymbol();
                    final StructuredSelection ss = new StructuredSelection(sector.getSymbol());
                    SectorGroupView.this.setSelection(ss);
                    SectorGroupView.this.updateDetailText(sector);
                    SectorGroupView.this.lastClickedSector = sector;
                    SectorGroupView.this.lastClickedIndustry = null;

                }
            });
        }
        // layout(true) recomputes sizes for the newly created labels.
        this.sectorDynamicComposite.layout(true);
        this.industryStackComposite.layout(true);
    }

    /**
     * Re-themes for the hover colour, the table font or any property Themer counts as common;
     * other theme events are ignored.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        if (event.getProperty().equals("Research.Hover.Color") || event.getProperty().equals(SectorGroupView.TABLE_DATA_FONT_ID)
                || Themer.isCommonEvent(event.getProperty())) {
            themeChanged();
        }

    }

    /**
     * Can be called from any thread because the work is posted to the UI thread. It does nothing
     * if the table is disposed or any of the three areas is still missing, as before the first
     * load; republish is passed on to updateLastSelected.
     */
    private void refreshData(final boolean republish) {
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                if (SectorGroupView.this.tableViewer.getTable().isDisposed()) {
                    return;
                }
                if (SectorGroupView.this.dailyDTO == null || SectorGroupView.this.weeklyDTO == null || SectorGroupView.this.monthlyDTO == null) {
                    return;
                }
                SectorGroupView.this.populateArea();
                SectorGroupView.this.updateLastSelected(republish);
                SectorGroupView.this.topSectionArea.layout(true);
            }
        });
    }

    @Override
    public void removeSelectionChangedListener(final ISelectionChangedListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Column state is written into a "state" child of the memento.
     */
    @Override
    public void saveState(final IMemento memento) {
        super.saveState(memento);
        final IMemento stateMemento = memento.createChild("state");
        this.tableStateSaver.saveState(stateMemento, this.tableViewer.getTable());
    }

    /**
     * Maps a selection from another view, or the startup replay, onto this view's sectors and
     * groups. Nothing happens before the first area is loaded; the selection is cast to
     * StructuredSelection and only its first SymbolInfoDTO is used.
     */
    @Override
    public void selectionChanged(final IWorkbenchPart part,final ISelection selection) {
        if (selection == null || this.activeDTO == null) {
            return;
        }

        final StructuredSelection ss = (StructuredSelection) selection;
        final List<SymbolInfoDTO> inObjects = new ArrayList<SymbolInfoDTO>();
        for (final Object o : ss.toArray()) {
            if (o instanceof SymbolInfoDTO) {
                inObjects.add((SymbolInfoDTO) o);
                break;
            }
        }
        if (inObjects.size() <= 0) {
            return;
        }

        this.selectedSymbolInfo = inObjects.get(0);
        // A sector-symbol match shows the all-sectors list and returns. An industry-symbol match
        // remembers its sector and clears the group; a member match remembers both; either
        // restores through updateLastSelected(false). Those breaks leave only the inner loops, so
        // later industries and sectors are still searched and each further match calls
        // updateLastSelected again, the last one deciding what is shown.
        for (final SectorDTO sector : this.activeDTO.getSectors()) {
            if (sector.getSymbol().getId() == this.selectedSymbolInfo.getId()) {
                updateSymbolList(this.activeDTO.getSectorSymbols());
                this.symbolLabel.setText("All Sectors");
                updateDetailText(this.activeDTO);
                return;
            }
            for (final IndustryDTO industry : sector.getIndustries()) {
                if (industry.getSymbol().getId() == this.selectedSymbolInfo.getId()) {
                    this.symbolLabel.setText("All Groups");
                    updateDetailText(this.activeDTO);
                    this.lastClickedSector = sector;
                    this.lastClickedIndustry = null;
                    // false: the selection came from elsewhere, so it is not re-published.
                    updateLastSelected(false);
                    break;
                }
                for (final SymbolInfoDTO s : industry.getSymbols()) {
                    if (s.getId() == this.selectedSymbolInfo.getId()) {
                        this.lastClickedSector = sector;
                        this.lastClickedIndustry = industry;
                        updateLastSelected(false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Drags the selected rows as ChartTransferType entries carrying id, ticker and isSymbol, copy
     * only.
     */
    private void setDragNDrop() {
        final DragSource source = new DragSource(this.tableViewer.getControl(), DND.DROP_COPY);
        source.setTransfer(new Transfer[] { new ChartTransfer() });

        source.addDragListener(new DragSourceAdapter() {
            @Override
            public void dragSetData(final DragSourceEvent event) {
                final List<ChartTransferType> chartList = new ArrayList<ChartTransferType>();
                for (final int selectedIndex : SectorGroupView.this.tableViewer.getTable().getSelectionIndices()) {
                    // Selection indices map straight into activeSymbolList because the virtual
                    // table shows that list in order.
                    final SymbolInfoDTO dto = SectorGroupView.this.activeSymbolList.get(selectedIndex);
                    final ChartTransferType cct = new ChartTransferType();
                    cct.id = dto.getId();
                    cct.name = dto.getSymbolName();
                    cct.isSymbol = true;
                    chartList.add(cct);
                }
                if (chartList.size() > 0) {
                    event.data = chartList.toArray(new ChartTransferType[0]);
                } else {
                    // With no row selected the drag is cancelled.
                    event.doit = false;
                }
            }
        });
    }

    @Override
    public void setFocus() {
    }

    /**
     * Listeners are notified before currentSelection is stored, so a listener calling getSelection
     * during notification still sees the previous selection. Setting the same selection twice
     * notifies listeners twice.
     */
    @Override
    public void setSelection(final ISelection selection) {
        final SelectionChangedEvent sce = new SelectionChangedEvent(this, selection);
        for (final ISelectionChangedListener listener : this.listeners) {
            listener.selectionChanged(sce);
        }
        this.currentSelection = selection;
    }

    /**
     * Re-applies colours and fonts to the fixed widgets, resets the three switches to the plain
     * colour and highlights the one matching activeDTO by identity. When an area is loaded it also
     * rebuilds it through populateArea, since the dynamic labels take their font when created, and
     * restores the last clicked sector or group with re-publishing.
     */
    private void themeChanged() {
        Themer.theme(this.topSectionArea,false);
        Themer.theme(this.btnContainer,false);
        Themer.theme(this.sectorDynamicComposite,false);
        Themer.theme(this.sectorComposite,false);
        Themer.theme(this.industryStackComposite,false);
        Themer.theme(this.industryComposite,false);
        Themer.theme(this.symbolArea,false);
        Themer.theme(this.tableViewer.getTable());
        Themer.theme(this.sectorLabel);
        Themer.theme(this.industryLabel);
        Themer.theme(this.symbolLabel);
        Themer.theme(this.dailyBtn);
        Themer.theme(this.weeklyBtn);
        Themer.theme(this.spacer);
        Themer.theme(this.monthlyBtn);
        // this.spacer holds only the second spacer, so every label in the container is themed.
        for (final Control c : this.btnContainer.getChildren()) {
            Themer.theme((CLabel) c);
        }
        if(this.industryPage!=null){
            Themer.theme(this.industryPage,false);
        }

        this.tableViewer.getTable().setFont(Themer.getFont(SectorGroupView.TABLE_DATA_FONT_ID));
        this.sectorLabel.setFont(Themer.getFont(SectorGroupView.TABLE_DATA_FONT_ID));
        this.industryLabel.setFont(Themer.getFont(SectorGroupView.TABLE_DATA_FONT_ID));
        this.symbolLabel.setFont(Themer.getFont(SectorGroupView.TABLE_DATA_FONT_ID));

        this.monthlyBtn.setFont(Themer.getFont(SectorGroupView.TABLE_DATA_FONT_ID));
        this.weeklyBtn.setFont(Themer.getFont(SectorGroupView.TABLE_DATA_FONT_ID));
        this.dailyBtn.setFont(Themer.getFont(SectorGroupView.TABLE_DATA_FONT_ID));

        this.dailyBtn.setForeground(Themer.getColor("Table.Font.Color"));
        this.weeklyBtn.setForeground(Themer.getColor("Table.Font.Color"));
        this.monthlyBtn.setForeground(Themer.getColor("Table.Font.Color"));

        if ((this.activeDTO != null) && (this.activeDTO == this.weeklyDTO)) {
            this.dailyBtn.setForeground(Themer.getColor("Table.Font.Color"));
            this.monthlyBtn.setForeground(Themer.getColor("Table.Font.Color"));
            this.weeklyBtn.setForeground(Themer.getColor("Research.Hover.Color"));

        } else if ((this.activeDTO != null) && (this.activeDTO == this.dailyDTO)) {
            this.dailyBtn.setForeground(Themer.getColor("Research.Hover.Color"));
            this.weeklyBtn.setForeground(Themer.getColor("Table.Font.Color"));
            this.monthlyBtn.setForeground(Themer.getColor("Table.Font.Color"));
        } else if ((this.activeDTO != null) && (this.activeDTO == this.monthlyDTO)) {
            this.monthlyBtn.setForeground(Themer.getColor("Research.Hover.Color"));
            this.weeklyBtn.setForeground(Themer.getColor("Table.Font.Color"));
            this.dailyBtn.setForeground(Themer.getColor("Table.Font.Color"));
        }
        if (this.activeDTO != null) {
            populateArea();
            updateLastSelected(true);
        }
        this.topSectionArea.layout(true);
        this.tableViewer.refresh();
    }

    /**
     * Total is long plus neutral: with 7 long and 3 neutral symbols both labels read "Total
     * Symbols: 10   Long Symbols: 7   Neutral Symbols: 3". The sector label is left unchanged.
     */
    private void updateDetailText(final IndustryDTO dto) {
        final int totalSymbols = dto.getLongSymbols() + dto.getNeutralSymbols();
        this.industryLabel.setText("Group " + dto.getName() + "     " + "Total Symbols: " + totalSymbols + "   " + "Long Symbols: "
                + dto.getLongSymbols() + "   " + "Neutral Symbols: " + dto.getNeutralSymbols());

        this.symbolLabel.setText("Symbols in " + dto.getName() + " Group -- " + "Total Symbols: "
                + totalSymbols + "   "
                + "Long Symbols: " + dto.getLongSymbols() + "   "
                + "Neutral Symbols: " + dto.getNeutralSymbols());
    }

    /**
     * Only the sector label gets a count, long plus neutral sectors, and the group label is reset;
     * the symbol label is left to the caller, which sets "All Sectors" or "All Groups".
     */
    private void updateDetailText(final ResearchAreaDTO dto) {
        final int totalSectors = dto.getLongSectors() + dto.getNeutralSectors();
        this.industryLabel.setText("Group Stats");

        this.sectorLabel.setText("All Sectors -- " + "Sectors: " + totalSectors);
    }

    /**
     * Sets all three labels. Group and symbol totals are each long plus neutral: 4 long and 2
     * neutral groups give "Total Groups: 6".
     */
    private void updateDetailText(final SectorDTO sector) {

        final int totalSymbols = sector.getLongSymbols() + sector.getNeutralSymbols();
        final int totalGroups = sector.getLongIndustries() + sector.getNeutralIndustries();

        this.industryLabel.setText("Groups in " + sector.getName() + " Sector");

        this.sectorLabel.setText("Sector " + sector.getName() + "     " + "Total Groups: " + totalGroups + "   " + "Long Groups: "
                + sector.getLongIndustries() + "   " + "Neutral Groups: " + sector.getNeutralIndustries() + " | " + "Total Symbols: "
                + totalSymbols + "   " + "Long Symbols: " + sector.getLongSymbols() + "   "
                + "Neutral Symbols: " + sector.getNeutralSymbols());

        this.symbolLabel.setText("Symbols in " + sector.getName() + " Sector -- " + "Total Symbols: "
                + totalSymbols + "   "
                + "Long Symbols: " + sector.getLongSymbols() + "   "
                + "Neutral Symbols: " + sector.getNeutralSymbols());
    }

    /**
     * Restores the last clicked sector or group for the current area; does nothing when no sector
     * has been clicked. The sector is found in the rebuilt map by symbol id, since after a switch
     * or refresh the map holds new objects. The work is posted to the UI thread and the method
     * returns after the first match, so it is posted at most once per call.
     */
    void updateLastSelected(final boolean rePublishSelection) {
        if (this.lastClickedSector == null) {
            return;
        }

        for (final SectorDTO sDTO : this.sectorCompositeMap.keySet()) {
            if (sDTO.getSymbol().getId() == this.lastClickedSector.getSymbol().getId()) {
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        SectorGroupView.this.industryStackLayout.topControl = SectorGroupView.this.sectorCompositeMap.get(sDTO);
                        SectorGroupView.this.industryStackComposite.layout();

                        // Without a remembered group the sector's symbols are shown; with one, the
                        // group having the same symbol id in this sector is shown, and if no such
                        // group exists the sector's symbols are used instead.
                        if (SectorGroupView.this.lastClickedIndustry == null) {
                            SectorGroupView.this.updateSymbolList(sDTO.getSymbols());
                        }
                        // Sector texts are written first, so a found group's texts then replace
                        // the group and symbol labels while the sector label keeps the sector
                        // figures.
                        SectorGroupView.this.updateDetailText(sDTO);

                        IndustryDTO newIndustryDTO = null;

                        if (SectorGroupView.this.lastClickedIndustry != null) {
                            for (final IndustryDTO idto : sDTO.getIndustries()) {
                                if (idto.getSymbol().getId() == SectorGroupView.this.lastClickedIndustry.getSymbol().getId()) {
                                    SectorGroupView.this.updateSymbolList(idto.getSymbols());
                                    SectorGroupView.this.updateDetailText(idto);
                                    newIndustryDTO = idto;
                                    break;
                                }
                            }
                        }

                        if ((SectorGroupView.this.lastClickedIndustry != null) && (newIndustryDTO == null)) {
                            SectorGroupView.this.updateSymbolList(sDTO.getSymbols());
                        }

                        // re-publish the last selection
                        if (rePublishSelection) {

                            final StructuredSelection ss = (StructuredSelection) SectorGroupView.this.currentSelection;
                            if ((ss != null) && !ss.isEmpty()) {
                                final SymbolInfoDTO selectedDTO = (SymbolInfoDTO) ss.getFirstElement();
                                boolean found = false;

                                if (selectedDTO.getId() == sDTO.getSymbol().getId()) {
                                    final StructuredSelection newSelection = new StructuredSelection(sDTO.getSymbol());
                                    SectorGroupView.this.setSelection(newSelection);
                                    found = true;
                                } else if ((newIndustryDTO != null) && (selectedDTO.getId() == newIndustryDTO.getSymbol().getId())) {
                                    final StructuredSelection newSelection = new StructuredSelection(newIndustryDTO.getSymbol());
                                    SectorGroupView.this.setSelection(newSelection);
                                    found = true;
                                } else if (newIndustryDTO != null) {

                                    for (final SymbolInfoDTO sdto : newIndustryDTO.getSymbols()) {
                                        if (sdto.getId() == selectedDTO.getId()) {
                                            final StructuredSelection newSelection = new StructuredSelection(sdto);
                                            SectorGroupView.this.setSelection(newSelection);
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                                if (!found) {

                                    final StructuredSelection newSelection = new StructuredSelection(SectorGroupView.this.activeDTO.getOverViewSymbol());
                                    SectorGroupView.this.setSelection(newSelection);

                                }
                            }
                        }

                    }

                });
                return;
            }
        }
    }

    /**
     * Blocks the calling thread, checking every 200 ms until research is ready and continuing to
     * wait after an interrupt, then reads all three areas.
     */
    private void updateModels() {
        while (!ModelManager.getInstance().isResearchReady()) {
            try {
                Thread.sleep(200);
            } catch (final InterruptedException e) {
            }
        }
        this.dailyDTO = ModelManager.getInstance().getDailyDTO();
        this.weeklyDTO = ModelManager.getInstance().getWeeklyDTO();
        this.monthlyDTO = ModelManager.getInstance().getMonthlyDTO();
    }

    /**
     * Copies symbols into the backing list, sets the virtual item count, sets the header indicator
     * to column 0 ascending and refreshes. Display.getCurrent requires the UI thread, which every
     * caller in this class runs on.
     */
    private void updateSymbolList(final List<SymbolInfoDTO> symbols) {
        this.activeSymbolList.clear();
        this.activeSymbolList.addAll(symbols);
        this.tableViewer.setItemCount(this.activeSymbolList.size());
        this.tableViewer.getTable().setSortDirection(SWT.UP);
        this.tableViewer.getTable().setSortColumn(this.tableViewer.getTable().getColumn(0));
        this.tableViewer.refresh();
        // Runs after the refresh has applied. The index found by walking symbols equals the table
        // row because the backing list is a copy in the same order; if selectedSymbolInfo is null
        // or absent, no row is selected by this step.
        Display.getCurrent().asyncExec(new Runnable() {

            @Override
            public void run() {
                int index = 0;
                for (final SymbolInfoDTO s : symbols) {
                    if ((SectorGroupView.this.selectedSymbolInfo != null) && (s.getId() == SectorGroupView.this.selectedSymbolInfo.getId())) {
                        SectorGroupView.this.tableViewer.getTable().setSelection(index);
                        SectorGroupView.this.tableViewer.getTable().setTopIndex(index);
                        break;
                    }
                    index++;
                }
            }
        });
    }

    /**
     * Compares by sortColumn, set by header clicks and 0 at first, then negates when the table's
     * sort direction is DOWN, so the direction lives on the table rather than in this class.
     */
    private class TableSorter implements Comparator<SymbolInfoDTO> {

        private int sortColumn = 0;

        @Override
        public int compare(final SymbolInfoDTO o1,final SymbolInfoDTO o2) {
            int rc = 0;
            final SymbolStats ss1 = o1.getSymbolStats();
            final SymbolStats ss2 = o2.getSymbolStats();

            switch (this.sortColumn) {
            case 0:
                // Ticker, name and trading-system name compare case-insensitively, so "abc" and
                // "ABC" tie.
                rc = o1.getSymbolName().toLowerCase().compareTo(o2.getSymbolName().toLowerCase());
                break;
            case 1:
                rc = o1.getSecurityName().toLowerCase().compareTo(o2.getSecurityName().toLowerCase());
                break;
            case 2:
                // Boolean ordering puts non-indexed (false) before indexed (true) when ascending.
                final Boolean val1 = SectorGroupView.this.indexedSymbolIds.contains(o1.getId());
                final Boolean val2 = SectorGroupView.this.indexedSymbolIds.contains(o2.getId());
                rc = val1.compareTo(val2);
                break;
            case 3:
                // Model Name
                rc = o1.getModelName().toLowerCase().compareTo(o2.getModelName().toLowerCase());
                break;
            case 4:
                // Last Load Date
                rc = o1.getLastLoadDate().compareTo(o2.getLastLoadDate());
                break;
            case 5:
                // current position
                String str1 = "", str2 = "";

                // A missing position or entry date counts as "", so such rows sort first
                // ascending; entry dates compare as text.
                if (ss1.getCurrentPosition() != null) {
                    str1 = ss1.getCurrentPosition();
                }
                if (ss2.getCurrentPosition() != null) {
                    str2 = ss2.getCurrentPosition();
                }
                rc = str1.compareTo(str2);
                break;
            case 6:
                // Entry Date
                str1 = "";
                str2 = "";

                if (ss1.getEntryDate() != null) {
                    str1 = ss1.getEntryDate();
                }
                if (ss2.getEntryDate() != null) {
                    str2 = ss2.getEntryDate();
                }
                rc = str1.compareTo(str2);
                break;
            case 7:
                // P&L
                Double double1 = null;
                Double double2 = null;

                // P/L counts only for positions other than BUY_ORDER and FLAT. A row without a
                // value gets the opposite of what the final negation applies: ascending it gets 1;
                // descending it gets -1, which the negation turns into 1, so rows without P/L come
                // last in both directions.
                if ((ss1.getCurrentPosition() != null) && !ss1.getCurrentPosition().equals("BUY_ORDER")
                        && !ss1.getCurrentPosition().equals("FLAT")) {
                    double1 = ss1.getCurrentPL();
                }
                if ((ss2.getCurrentPosition() != null) && !ss2.getCurrentPosition().equals("BUY_ORDER")
                        && !ss2.getCurrentPosition().equals("FLAT")) {
                    double2 = ss2.getCurrentPL();
                }

                if ((double1 == null) && (double2 == null)) {
                    rc = 0;
                } else if ((double1 == null) && (double2 != null)) {
                    if ((SectorGroupView.this.tableViewer.getTable().getSortDirection() == SWT.DOWN)) {
                        rc = -1;
                    } else {
                        rc = 1;
                    }
                } else if ((double1 != null) && (double2 == null)) {
                    if ((SectorGroupView.this.tableViewer.getTable().getSortDirection() == SWT.DOWN)) {
                        rc = 1;
                    } else {
                        rc = -1;
                    }
                } else {
                    rc = double1.compareTo(double2);
                }
                break;
            case 8:
                // Current Duration
                Long long1 = Long.MIN_VALUE;
                Long long2 = Long.MIN_VALUE;

                if ((ss1.getCurrentPosition() != null) && !ss1.getCurrentPosition().equals("FLAT")) {
                    long1 = ss1.getCurrentDuration();
                }
                if ((ss2.getCurrentPosition() != null) && !ss2.getCurrentPosition().equals("FLAT")) {
                    long2 = ss2.getCurrentDuration();
                }

                rc = long1.compareTo(long2);
                break;
            case 9:
                // Max Days Held
                long1 = 0L;
                long2 = 0L;

                if ((ss1.getCurrentPosition() != null) && !ss1.getCurrentPosition().equals("BUY_ORDER")
                        && !ss1.getCurrentPosition().equals("FLAT")) {
                    long1 = ss1.getMaxDaysHeld();
                }
                if ((ss2.getCurrentPosition() != null) && !ss2.getCurrentPosition().equals("BUY_ORDER")
                        && !ss2.getCurrentPosition().equals("FLAT")) {
                    long2 = ss2.getMaxDaysHeld();
                }
                rc = long1.compareTo(long2);
                break;
            case 10:
                // Type Duration
                String str3 = "n/a";
                String str4 = "n/a";

                if (ss1.getCurrentDuration() > 0) {
                    str3 = MathUtil.getDurationType(ss1.getCurrentDuration(), ss1.getTradeProfileMean(), ss1.getTradeProfileStdDev());
                }
                if (ss2.getCurrentDuration() > 0) {
                    str4 = MathUtil.getDurationType(ss2.getCurrentDuration(), ss2.getTradeProfileMean(), ss2.getTradeProfileStdDev());
                }

                rc = str3.compareTo(str4);
                break;
            case 11:
                // ER Ratio
                final Double double3 = ss1.getErRatio();
                final Double double4 = ss2.getErRatio();
                rc = double3.compareTo(double4);
                break;
            default:
                rc = 0;
                break;
            }
            // The one place where sort direction is applied to every column.
            if (SectorGroupView.this.tableViewer.getTable().getSortDirection() == SWT.DOWN) {
                rc = -rc;
            }
            return rc;

        }

        public int getSortColumn() {
            return this.sortColumn;
        }

        public void setSortColumn(final int sortColumn) {
            this.sortColumn = sortColumn;
        }
    }

    /**
     * Supplies text, icon and colour per column using the HEADERS index layout; the background is
     * always the default.
     */
    private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

        @Override
        public Color getBackground(final Object element, final int columnIndex) {
            return null;
        }

        @Override
        public Image getColumnImage(final Object obj, final int index) {
            final SymbolInfoDTO n = (SymbolInfoDTO) obj;
            final SymbolStats ss = n.getSymbolStats();
            Image retImage = null;

            // The ticker icon appears only for rows with a position and depends on whether the
            // symbol is a mutual fund.
            if ((index == 0) && (ss.getCurrentPosition() != null)) {
                if (n.isMutualFund()) {
                    retImage = ImageFactory.getInstance().getMutualFundImage();
                } else {
                    retImage = ImageFactory.getInstance().getSymbolImage();
                }
            }
            // The Trade Sys column shows the icon for the current position, and Last Trade marks
            // whether the row is stale.
            if (index == 3) {
                if (ss.getCurrentPosition() != null) {
                    retImage = ImageFactory.getInstance().getPositionImage(SymbolModelAction.fromValue(ss.getCurrentPosition()));
                }
            } else if (index == 4) {
                if (n.isStale()) {
                    retImage = ImageFactory.getInstance().getStaleImage();
                } else {
                    retImage = ImageFactory.getInstance().getNonStaleImage();
                }
            } else if ((index == 7) && (ss.getCurrentPosition() != null) && !ss.getCurrentPosition().equals("FLAT")) {
                final String pandl = String.valueOf(ss.getCurrentPL());
                retImage = ImageFactory.getInstance().getArrowImage(Double.valueOf(pandl));
            }
            return retImage;
        }

        @Override
        public String getColumnText(final Object obj, final int index) {
            final SymbolInfoDTO n = (SymbolInfoDTO) obj;
            final SymbolStats ss = n.getSymbolStats();
            String retVal = "";
            if (index == 0) {
                retVal = n.getSymbolName();
            } else if (index == 1) {
                retVal = n.getSecurityName();
            } else if (index == 2) {
                // "**" marks indexed symbols; the rest stay blank.
                if (SectorGroupView.this.indexedSymbolIds.contains(n.getId())) {
                    retVal = "**";
                }
            } else if (index == 3) {
                retVal = n.getModelName();
            } else if (index == 4) {
                retVal = n.getLastLoadDate();
            } else if (index == 5) {
                if (ss.getCurrentPosition() != null) {
                    retVal = ViewFormatter.format(SymbolModelAction.fromValue(ss.getCurrentPosition()));
                }
            } else if (index == 6) {
                retVal = ss.getEntryDate();
            } else if (index == 7) {
                // P/L, Current Duration and Max Days Held stay blank when there is no position or
                // it is FLAT.
                if ((ss.getCurrentPosition() != null) && !ss.getCurrentPosition().equals("FLAT")) {
                    retVal = ViewFormatter.percentFormatter(ss.getCurrentPL());
                }
            } else if (index == 8) {
                if ((ss.getCurrentPosition() != null) && !ss.getCurrentPosition().equals("FLAT")) {
                    retVal = String.valueOf(ss.getCurrentDuration());
                }
            } else if (index == 9) {
                if ((ss.getCurrentPosition() != null) && !ss.getCurrentPosition().equals("FLAT")) {
                    retVal = String.valueOf(ss.getMaxDaysHeld());
                }
            } else if (index == 10) {
                // "n/a" unless the duration is positive; otherwise the type MathUtil derives from
                // the duration and the trade profile's mean and standard deviation.
                retVal = "n/a";
                if (ss.getCurrentDuration() > 0) {
                    retVal = MathUtil.getDurationType(ss.getCurrentDuration(), ss.getTradeProfileMean(), ss.getTradeProfileStdDev());
                }
            } else if (index == 11) {
                retVal = String.valueOf(ss.getErRatio());
            }
            return retVal;
        }

        @Override
        public Color getForeground(final Object element, final int columnIndex) {
            // Only P/L (by value) and Type (by type text) get a colour; every other column returns
            // null and keeps the default foreground.
            Color retColor = null;
            if (columnIndex == 7) {
                final SymbolInfoDTO n = (SymbolInfoDTO) element;
                final SymbolStats ss = n.getSymbolStats();
                if ((ss.getCurrentPosition() != null) && !ss.getCurrentPosition().equals("FLAT")) {
                    retColor = ViewFormatter.getTextColor(ss.getCurrentPL());
                }
            } else if (columnIndex == 10) {
                final SymbolInfoDTO n = (SymbolInfoDTO) element;
                final SymbolStats ss = n.getSymbolStats();
                if (ss.getCurrentDuration() > 0) {
                    final String type = MathUtil.getDurationType(ss.getCurrentDuration(), ss.getTradeProfileMean(), ss.getTradeProfileStdDev());
                    retColor = ViewFormatter.getDurationColor(type);
                }
            }
            return retColor;
        }
    }

}
