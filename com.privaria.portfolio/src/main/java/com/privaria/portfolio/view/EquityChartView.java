/*
 * Shows portfolio value histories and symbol price histories as a JFreeChart time-series chart
 * inside an Eclipse view, bridged from SWT to Swing through SWT_AWT. The items come from one of
 * two lists, chosen by the linked flag. One is linkedChartItems, rebuilt by selectionChanged on a
 * chain of background threads that each join the previous one. The other is chartItems, filled by
 * drag and drop and the options dialog. displayData fetches data on the calling thread, then
 * builds series on the Swing event thread, filling itemMap and symbolDataMap for the hover
 * overlay. init and saveState persist settings through an IMemento, with chart items stored as
 * JAXB XML.
 */
package com.privaria.portfolio.view;

import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.ModelManager;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.common.messaging.UserMessageListener;
import com.galnoza.MathUtil;
import com.galnoza.gui.ChartLineWidthMenuListener;
import com.galnoza.gui.ChartLocatorType;
import com.galnoza.gui.ChartLookbackMenuListener;
import com.galnoza.gui.ChartLookbackType;
import com.galnoza.gui.ChartTransfer;
import com.galnoza.gui.ChartTransferType;
import com.galnoza.gui.ColorCycler;
import com.galnoza.gui.DateRangeMenu;
import com.galnoza.gui.LineWidthMenu;
import com.galnoza.services.client.DefaultSymbolData;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.PortfolioDataDTO;
import com.galnoza.services.client.PortfolioDayValue;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.RawSymbolDataListDTO;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.UserMessage;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SegmentedTimeline;
import org.jfree.chart.event.OverlayChangeListener;
import org.jfree.chart.panel.Overlay;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLine3DRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

//**************************************************************************************************
/**
 * Class displays an equity chart with multiple portfolios and a select
 * set of symbol indexes.
 */
//**************************************************************************************************
public class EquityChartView extends ViewPart implements ISelectionListener, UserMessageListener,
        IPropertyChangeListener, ChartLookbackMenuListener, ISaveablePart2, ChartLineWidthMenuListener {
    public static final String ID = "com.privaria.portfolio.view.EquityChartView"; //$NON-NLS-1$
    /**
     * Caps how many portfolio items a list takes; selectionChanged and the drop handler skip
     * further portfolios once the count reaches 20. createLineRenderer also uses this value to
     * preset strokes for series 0 to 19.
     */
    private static final int MAX_PORTFOLIO_OBJECTS = 20;
    /**
     * Cap on symbol items per list, checked the same way; compare indexes are appended in
     * displayData without counting against it.
     */
    private static final int MAX_SYMBOL_OBJECTS = 20;
    /**
     * Theme key for the plot font: themeChanged passes it to Themer, and propertyChange redraws
     * when a change event carries this key.
     */
    private static final String TABLE_DATA_FONT_ID = "EquityChartView.ChartFont"; //$NON-NLS-1$
    /**
     * When true and more than one item is charted, displayData gives each item a base day and
     * amount and plots percent change from it; a single item is shown with raw values regardless.
     */
    private boolean autoScale = true;
    /**
     * Created once in createPartControl with no dataset; displayData replaces its datasets and
     * renderers on every redraw.
     */
    private JFreeChart chart;
    /**
     * Last non-null selection passed to selectionChanged; the compare menu replays it so linked
     * items are rebuilt with the new compare count.
     */
    private ISelection currentSelection;
    /**
     * Saved item list, filled by drops and the options dialog and written to the memento; created
     * lazily by getChartItems, or replaced by the unmarshalled list in init.
     */
    private ChartItemsList chartItems;
    /**
     * Icon drawn at the hovered data point; NONE turns off the whole hover overlay, the tooltip
     * box included.
     */
    private ChartLocatorType chartLocatorType = ChartLocatorType.BLUE_GREEN;
    /**
     * Swing panel that paints the chart and hosts the overlay; the mouse listeners installed on it
     * drive the locator and the hover box.
     */
    private ChartPanel chartPanel;
    private Composite composite;
    private Cursor cursor;
    /**
     * Chart title, kept in step with the part name; stays null until getCustomName falls back to
     * the part name or a name is set.
     */
    private String customName;
    /**
     * Bounds for the CUSTOM lookback, as strings in ViewFormatter's date format; init fills both
     * when either is missing, and handleMessage refreshes them from the date range menu.
     */
    private String customStartDate;
    private String customStopDate;
    private DateRangeMenu dateRangeMenu;
    /**
     * Starts true and feeds both isDirty and isSaveOnCloseNeeded, so closing the view goes through
     * promptToSaveOnClose.
     */
    private boolean dirty = true;
    private Action indexCompareMenu;
    /**
     * Maps a day start in milliseconds to its plotted value. Each redraw clears and refills it on
     * the Swing thread, and the overlay snaps the cursor to its nearest key. When several series
     * share a day, the series built last wins.
     */
    private TreeMap<Long, Number> itemMap = new TreeMap<Long, Number>();
    /**
     * Stroke width for line renderers; restored from the memento and changed through the line
     * width menu.
     */
    private float lineWidth = 1;
    private LineWidthMenu lineWidthMenu;
    /**
     * Selects the list displayData reads: true follows the workbench selection through
     * linkedChartItems, false shows the saved chartItems.
     */
    private boolean linked = true;
    private ChartItemsList linkedChartItems;
    /**
     * Shared by every linked line series. displayData sets one series paint per dataset index on
     * it, and handleLineWidthChanged replaces it because its strokes are fixed at creation.
     */
    private XYLine3DRenderer linkedLineRenderer;
    /**
     * Most recent selection load thread; selectionChanged interrupts it, and the replacement joins
     * it before loading.
     */
    private Thread loadThread;
    private Action locatorMenu;
    /**
     * Window shown on the date axis, five years by default; restored by init and changed by the
     * toolbar buttons and the date range menu.
     */
    private ChartLookbackType lookbackType = ChartLookbackType.FIVE_YEAR;
    /**
     * Last cursor position in chart panel pixels, written by the motion listener and read by the
     * overlay during paint.
     */
    private Point mouseLocation = new Point(0, 0);
    /**
     * True between mouseEntered and mouseExited, so the overlay is hidden while the cursor is
     * outside the panel.
     */
    private boolean paintOverlay = false;
    private Composite parent;
    /**
     * Indexes chosen in the compare menu. The set is synchronized, but iteration still needs its
     * lock, which the loops here take explicitly. displayData adds these indexes as extra line
     * items to whichever list is active.
     */
    private Set<SymbolInfoDTO> selectedIndexesToCompare = Collections.synchronizedSet(new HashSet<SymbolInfoDTO>());
    private boolean showDomainLines = false;
    private boolean showRangeLines = false;
    /**
     * Set after each redraw to whether exactly one item reached the chart; the overlay paints only
     * when it is true.
     */
    private boolean singlePortfolio = false;
    /**
     * Raw day records of the first symbol list the service returned, keyed by GMT day start to
     * match the itemMap keys. The symbol overlay uses them to show open, high, low and close for
     * the snapped day.
     */
    private TreeMap<Long, DefaultSymbolData> symbolDataMap = new TreeMap<Long, DefaultSymbolData>();
    private FormToolkit toolkit;

    // **********************************************************************************************
    /**
	 * Method builds index compare menu
     * 
     * @param actionBars
     */
    // **********************************************************************************************
    private void buildIndexCompareMenu(IActionBars actionBars) {
        // Drop-down action; clicking the button itself builds the menu under the toolbar control
        // and shows it, the same as clicking the arrow.
        indexCompareMenu = new Action(null, IAction.AS_DROP_DOWN_MENU) {
            public void run() {
                Control c = ((ToolBarManager) getViewSite().getActionBars().getToolBarManager()).getControl();
                Menu m = getMenuCreator().getMenu(c);
                m.setVisible(true);
            }
        };
        // The menu is disposed and rebuilt on each request, so its checks always mirror
        // selectedIndexesToCompare at that moment.
        indexCompareMenu.setMenuCreator(new IMenuCreator() {
            private Menu menu;

            public void dispose() {
                if (menu != null)
                    menu.dispose();
            }

            @Override
            public Menu getMenu(Control paramControl) {
                if (menu != null) {
                    menu.dispose();
                }
                menu = new Menu(paramControl);
                // The compare list holds comma-separated entries, each a description and a symbol
                // name joined by a colon; Index A:ABC gives a box labelled Index A for symbol ABC.
                // An entry that does not split into exactly two parts, or whose name matches no
                // known symbol, gets no menu item.
                String[] vals = ModelManager.getInstance().getEquityCompareList().split(","); //$NON-NLS-1$
                for (int i = 0; i < vals.length; i++) {
                    String[] kv = vals[i].split(":"); //$NON-NLS-1$
                    if (kv.length == 2) {
                        final String desc = kv[0];
                        final String name = kv[1];
                        final SymbolInfoDTO sdto = getSymbolInfoFromName(name);
                        if (sdto != null) {
                            IAction action = new Action(desc, IAction.AS_CHECK_BOX) {
                                public void run() {
                                    // Unchecking removes the first selected index whose name
                                    // matches this one, ignoring case. Checking adds the DTO.
                                    if (!isChecked()) {
                                        synchronized (selectedIndexesToCompare) {
                                            for (Iterator<SymbolInfoDTO> iterator = selectedIndexesToCompare
                                                    .iterator(); iterator.hasNext();) {
                                                SymbolInfoDTO val = iterator.next();
                                                if (val.getSymbolName().toLowerCase().equals(name.toLowerCase())) {
                                                    iterator.remove();
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        selectedIndexesToCompare.add(sdto);
                                    }
                                    // When linked with a prior selection, replaying it rebuilds
                                    // the linked items, whose renderer and color depend on whether
                                    // any compare index is selected. Otherwise a plain redraw is
                                    // enough.
                                    if (linked && currentSelection != null) {
                                        selectionChanged(null, currentSelection);
                                    } else {
                                        displayData();
                                    }
                                }
                            };
                            // The checked state comes from a case-insensitive name match against
                            // the set, because the checkbox itself is discarded along with the
                            // menu.
                            if (selectedListContains(name)) {
                                action.setChecked(true);
                            } else {
                                action.setChecked(false);
                            }
                            // Filling with index -1 appends the item at the end of the menu.
                            ActionContributionItem item = new ActionContributionItem(action);
                            item.fill(menu, -1);
                        }
                    }
                }
                return menu;
            }

            // Cascading use is not supported; this creator serves only the toolbar drop-down.
            public Menu getMenu(Menu paramMenu) {
                return null;
            }
        });
        indexCompareMenu.setToolTipText("Index Compare"); //$NON-NLS-1$
        indexCompareMenu.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
                .getCompareImage()));
        ActionContributionItem item = new ActionContributionItem(indexCompareMenu);
        actionBars.getToolBarManager().add(item);
    }

    // **********************************************************************************************
    /**
	 * Method builds the menu
     * 
     * @param actionBars
     */
    // **********************************************************************************************
    private void buildLocatorMenu(IActionBars actionBars) {
        // Built like the compare menu: both the button and the arrow pop up a freshly built menu.
        locatorMenu = new Action(null, IAction.AS_DROP_DOWN_MENU) {
            public void run() {
                Control c = ((ToolBarManager) getViewSite().getActionBars().getToolBarManager()).getControl();
                Menu m = getMenuCreator().getMenu(c);
                m.setVisible(true);
            }
        };
        locatorMenu.setMenuCreator(new IMenuCreator() {
            private Menu menu;

            public void dispose() {
                if (menu != null)
                    menu.dispose();
            }

            @Override
            public Menu getMenu(Control paramControl) {
                if (menu != null) {
                    menu.dispose();
                }
                // Four fixed entries. Each stores its locator type and refreshes the toolbar icon,
                // which also repaints the chart so the overlay picks up the new choice at once.
                menu = new Menu(paramControl);
                IAction action = new Action("None") { //$NON-NLS-1$
                    public void run() {
                        chartLocatorType = ChartLocatorType.NONE;
                        setLocatorMenuIcon();
                    }
                };
                action.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
                        .getChartLocatorEmpty()));
                ActionContributionItem item = new ActionContributionItem(action);
                item.fill(menu, -1);
                action = new Action("Blue Green") { //$NON-NLS-1$
                    public void run() {
                        chartLocatorType = ChartLocatorType.BLUE_GREEN;
                        setLocatorMenuIcon();
                    }
                };
                action.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
                        .getChartLocatorBlueGreen()));
                item = new ActionContributionItem(action);
                item.fill(menu, -1);
                action = new Action("Blue Red") { //$NON-NLS-1$
                    public void run() {
                        chartLocatorType = ChartLocatorType.BLUE_RED;
                        setLocatorMenuIcon();
                    }
                };
                action.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
                        .getChartLocatorBlueRed()));
                item = new ActionContributionItem(action);
                item.fill(menu, -1);
                action = new Action("Light Orb") { //$NON-NLS-1$
                    public void run() {
                        chartLocatorType = ChartLocatorType.ORB;
                        setLocatorMenuIcon();
                    }
                };
                action.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
                        .getChartLocatorOrb()));
                item = new ActionContributionItem(action);
                item.fill(menu, -1);
                return menu;
            }

            public Menu getMenu(Menu paramMenu) {
                return null;
            }
        });
        locatorMenu.setToolTipText("Chart Locator"); //$NON-NLS-1$
        ActionContributionItem item = new ActionContributionItem(locatorMenu);
        // Must follow construction of chartPanel, because setLocatorMenuIcon repaints it; the icon
        // reflects the type restored by init.
        setLocatorMenuIcon();
        actionBars.getToolBarManager().add(item);
    }

    // **********************************************************************************************
    /**
	 * Method gets the line renderer
     * 
     * @return XYLine3DRenderer
     */
    // **********************************************************************************************
    private XYLine3DRenderer createLineRenderer() {
        // Each call makes a new renderer, so per-item renderers in unlinked mode never share
        // paints. Shapes are hidden, the 3D wall is black at alpha 40, and both offsets are 1.25
        // pixels.
        XYLine3DRenderer lineRenderer = new XYLine3DRenderer();
        lineRenderer.setBaseShapesVisible(false);
        lineRenderer.setWallPaint(new Color(0, 0, 0, 40));
        lineRenderer.setXOffset(1.25D);
        lineRenderer.setYOffset(1.25D);
        // Only series indexes 0 to 19 get the configured width, with round caps and bevel joins;
        // later indexes keep the renderer's default stroke.
        for (int i = 0; i < MAX_PORTFOLIO_OBJECTS; i++) {
            lineRenderer.setSeriesStroke(i, new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
        }
        // Drawing each series as one path lets the round caps and bevel joins apply along the
        // whole line rather than per segment.
        lineRenderer.setDrawSeriesLineAsPath(true);
        return lineRenderer;
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets
     * .Composite)
     */
    // **********************************************************************************************
    public void createPartControl(Composite paramComposite) {
        // Kept for theming, the drop target and focus.
        parent = paramComposite;
        toolkit = new FormToolkit(parent.getDisplay());
        // The chart starts with no dataset; displayData adds one dataset per item, or one shared
        // dataset when linked. Auto range excludes zero so small moves in large values stay
        // visible.
        chart = ChartFactory.createXYLineChart("", "Date", //$NON-NLS-1$ //$NON-NLS-2$
                "Value", null, PlotOrientation.VERTICAL, true, false, false); //$NON-NLS-1$
        ((NumberAxis) chart.getXYPlot().getRangeAxis()).setAutoRangeIncludesZero(false);
        // Puts the range axis on the right of this vertical plot.
        chart.getXYPlot().setRangeAxisLocation(0, AxisLocation.BOTTOM_OR_RIGHT);
        linkedLineRenderer = createLineRenderer();
        // The axis runs in GMT to agree with the GMT Day periods displayData plots. The doubled
        // quote in the pattern yields a literal apostrophe, so labels read as a three-letter
        // month, an apostrophe and a two-digit year.
        DateAxis dateAxis = new DateAxis("Date", TimeZone.getTimeZone("GMT"), //$NON-NLS-1$ //$NON-NLS-2$
                Locale.ENGLISH);
        DateFormat df = new SimpleDateFormat("MMM''yy"); //$NON-NLS-1$
        df.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
        dateAxis.setDateFormatOverride(df);
        chart.getXYPlot().setDomainAxis(dateAxis);
        chart.getXYPlot().setRangeZeroBaselineVisible(true);
        // A Monday to Friday timeline drops weekends from the axis, so trading days sit evenly
        // without gaps.
        SegmentedTimeline timeline = SegmentedTimeline.newMondayThroughFridayTimeline();
        dateAxis.setTimeline(timeline);
        // SWT_AWT bridges an embedded SWT composite to an AWT Frame; a JApplet inside that frame
        // serves as the Swing container for the ChartPanel.
        this.composite = new Composite(paramComposite, SWT.EMBEDDED | SWT.NO_BACKGROUND);
        Applet applet = new JApplet();
        final Frame appletFrame = SWT_AWT.new_Frame(this.composite);
        // Constructor flags: no properties entry, save and print entries on, zoom entries off,
        // tooltips off. The overlay supplies hover details instead.
        chartPanel = new ChartPanel(chart, false, true, true, false, false);
        // The cursor hotspot is at pixel 15,15 of the cursor image; the motion listener reinstalls
        // this cursor whenever the panel reports a different one.
        cursor = Toolkit.getDefaultToolkit().createCustomCursor(ImageFactory.getInstance().getChartCursor(),
                new Point(15, 15), "chart cursor"); //$NON-NLS-1$
        chartPanel.setCursor(cursor);
        applet.add(chartPanel);
        appletFrame.add(applet);
        // Drag zoom draws a filled rectangle, the mouse wheel zooms, and the domain can be panned.
        this.chartPanel.setFillZoomRectangle(true);
        this.chartPanel.setMouseWheelEnabled(true);
        chart.getXYPlot().setDomainPannable(true);
        IActionBars actionBars = getViewSite().getActionBars();
        // Gridline visibility comes from fields that init may have restored.
        chart.getXYPlot().setRangeGridlinesVisible(showRangeLines);
        chart.getXYPlot().setDomainGridlinesVisible(showDomainLines);
        // Lookbacks offered as buttons; NINE_MONTH, TWENTY_YEAR and CUSTOM are not among them.
        // Each button stores its type, tells dateRangeMenu so the menu state matches, and redraws.
        ChartLookbackType[] buttons = new ChartLookbackType[] { ChartLookbackType.ONE_MONTH,
                ChartLookbackType.THREE_MONTH, ChartLookbackType.SIX_MONTH, ChartLookbackType.YEAR_TO_DATE,
                ChartLookbackType.ONE_YEAR, ChartLookbackType.TWO_YEAR, ChartLookbackType.THREE_YEAR,
                ChartLookbackType.FIVE_YEAR, ChartLookbackType.TEN_YEAR, ChartLookbackType.ALL };
        for (final ChartLookbackType lookback : buttons) {
            Action linkAction = new Action(null, Action.AS_PUSH_BUTTON) {
                public void run() {
                    lookbackType = lookback;
                    dateRangeMenu.setChartLookbackType(lookbackType);
                    displayData();
                }
            };
            linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
                    .getChartIntervalImage(lookback)));
            actionBars.getToolBarManager().add(linkAction);
        }
        buildLocatorMenu(actionBars);
        buildIndexCompareMenu(actionBars);
        // Link toggle: flips which list displayData reads and swaps the icon. It redraws from the
        // existing lists and does not re-read the workbench selection.
        Action linkAction = new Action(null, Action.AS_CHECK_BOX) {
            public void run() {
                linked = isChecked();
                if (linked) {
                    setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getLinkArrows()));
                } else {
                    setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getUnlinkArrows()));
                }
                displayData();
            }
        };
        linkAction.setToolTipText("Link to Selection"); //$NON-NLS-1$
        // The icon and check state start from the linked value restored by init.
        if (linked) {
            linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getLinkArrows()));
        } else {
            linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getUnlinkArrows()));
        }
        linkAction.setChecked(linked);
        actionBars.getToolBarManager().add(linkAction);
        // Auto scale toggle; the redraw recomputes the scaling bases or drops them.
        Action autoScaleAction = new Action(null, Action.AS_CHECK_BOX) {
            public void run() {
                autoScale = isChecked();
                if (autoScale) {
                    setImageDescriptor(ImageDescriptor
                            .createFromImage(ImageFactory.getInstance().getAutoScaleImageOn()));
                } else {
                    setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
                            .getAutoScaleImageOff()));
                }
                displayData();
            }
        };
        autoScaleAction.setToolTipText("Auto Scale"); //$NON-NLS-1$
        if (autoScale) {
            autoScaleAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
                    .getAutoScaleImageOn()));
        } else {
            autoScaleAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
                    .getAutoScaleImageOff()));
        }
        autoScaleAction.setChecked(autoScale);
        actionBars.getToolBarManager().add(autoScaleAction);
        // Listens to each selection provider id ListenerUtil lists; dispose removes the same ids.
        for (String s : ListenerUtil.selectionProviders()) {
            getViewSite().getPage().addSelectionListener(s, this);
        }
        // Receives the modification and removal messages handled in handleMessages; dispose
        // removes this listener again.
        UserMessageDispatcher.getInstance().addListener(this);
        // A half percent margin at each end of the date axis keeps the first and last points off
        // the plot edges.
        chart.getXYPlot().getDomainAxis().setLowerMargin(0.005D);
        chart.getXYPlot().getDomainAxis().setUpperMargin(0.005D);
        // Settings drop-down; its menu creator rebuilds the menu each time it opens.
        Action configMenu = new Action(null, IAction.AS_DROP_DOWN_MENU) {
            public void run() {
                Control c = ((ToolBarManager) getViewSite().getActionBars().getToolBarManager()).getControl();
                Menu m = getMenuCreator().getMenu(c);
                m.setVisible(true);
            }
        };
        // Both submenus are created once with the current values and report back through
        // handleLineWidthChanged and handleMessage. The custom dates are passed only after init
        // has filled them.
        this.lineWidthMenu = new LineWidthMenu();
        this.lineWidthMenu.createMenu(lineWidth);
        this.lineWidthMenu.addListener(this);
        this.dateRangeMenu = new DateRangeMenu();
        this.dateRangeMenu.createMenu(this.lookbackType);
        this.dateRangeMenu.addListener(this);
        this.dateRangeMenu.setCustomStartDate(customStartDate);
        this.dateRangeMenu.setCustomStopDate(customStopDate);
        configMenu.setMenuCreator(new IMenuCreator() {
            private Menu menu;

            public void dispose() {
                if (menu != null)
                    menu.dispose();
            }

            @Override
            public Menu getMenu(Control paramControl) {
                if (menu != null) {
                    menu.dispose();
                }
                menu = new Menu(paramControl);
                // The line width and date range menus are appended ahead of the actions each time
                // the menu opens.
                EquityChartView.this.lineWidthMenu.getMenuManager().fill(menu, -1);
                EquityChartView.this.dateRangeMenu.getMenuManager().fill(menu, -1);
                IAction action = new Action("Chart Options...") { //$NON-NLS-1$
                    public void run() {
                        // The dialog gets the saved list, not the linked one. On apply, its items
                        // are copied into the existing chartItems list in place, keeping that
                        // object, and the chart is redrawn. While linked, the redraw still shows
                        // the linked items.
                        final EquityChartOptionsDialog dlg = new EquityChartOptionsDialog();
                        dlg.show(getCustomName(), getChartItems());
                        dlg.addListener(new ChartOptionsCloseListener() {
                            @Override
                            public void apply(ChartItemsList chartItems) {
                                EquityChartView.this.chartItems.getChartItems().clear();
                                EquityChartView.this.chartItems.getChartItems().addAll(chartItems.getChartItems());
                                displayData();
                            }

                            @Override
                            public void cancel(ChartItemsList chartItems) {
                            }
                        });
                    }
                };
                ActionContributionItem item = new ActionContributionItem(action);
                item.fill(menu, -1);
                action = new Action("Clear Chart") { //$NON-NLS-1$
                    public void run() {
                        // Asks first, then empties only the saved list; the linked list and the
                        // compare indexes stay as they are.
                        if (MessageDialog.openQuestion(Display.getCurrent().getActiveShell(),
                                "Clear Chart", //$NON-NLS-1$
                                "Are you sure you want to remove all the saved chart items?")) { //$NON-NLS-1$
                            getChartItems().getChartItems().clear();
                            displayData();
                        }
                    }
                };
                item = new ActionContributionItem(action);
                item.fill(menu, -1);
                action = new Action("Name Chart...") { //$NON-NLS-1$
                    public void run() {
                        // Prefilled with the current part name. The validator rejects empty text,
                        // and on OK setCustomName also updates the view title.
                        InputDialog dlg = new InputDialog(Display.getCurrent().getActiveShell(),
                                "Name Chart", //$NON-NLS-1$
                                "Enter a name for this chart", //$NON-NLS-1$
                                EquityChartView.this.getPartName(), new IInputValidator() {
                                    public String isValid(String newText) {
                                        int len = newText.length();
                                        if (len < 1) {
                                            return "The Name is Too Short"; //$NON-NLS-1$
                                        }
                                        return null;
                                    }
                                });
                        if (dlg.open() == Dialog.OK) {
                            setCustomName(dlg.getValue());
                        }
                    }
                };
                item = new ActionContributionItem(action);
                item.fill(menu, -1);
                // Gridline toggles apply straight to the plot with no data reload; saveState
                // records them.
                action = new Action("Domain Lines Visible", IAction.AS_CHECK_BOX) { //$NON-NLS-1$
                    public void run() {
                        showDomainLines = isChecked();
                        chart.getXYPlot().setDomainGridlinesVisible(showDomainLines);
                    }
                };
                action.setChecked(showDomainLines);
                item = new ActionContributionItem(action);
                item.fill(menu, -1);
                action = new Action("Range Lines Visible", IAction.AS_CHECK_BOX) { //$NON-NLS-1$
                    public void run() {
                        showRangeLines = isChecked();
                        chart.getXYPlot().setRangeGridlinesVisible(showRangeLines);
                    }
                };
                action.setChecked(showRangeLines);
                item = new ActionContributionItem(action);
                item.fill(menu, -1);
                return menu;
            }

            public Menu getMenu(Menu paramMenu) {
                return null;
            }
        });
        ActionContributionItem item = new ActionContributionItem(configMenu);
        configMenu.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getSettingsImage()));
        actionBars.getToolBarManager().add(item);
        // Needs parent, which was set above, as the drop target control.
        setDragNDrop();
        // Theme changes arrive in propertyChange; dispose removes this listener.
        PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
        // The SWT client area is read on the SWT thread, then applied to the AWT frame on the
        // Swing thread. The size check skips setSize when nothing changed.
        this.composite.addListener(SWT.Resize, new Listener() {
            public void handleEvent(Event event) {
                final Rectangle size = EquityChartView.this.composite.getClientArea();
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if ((appletFrame.getSize().width != size.width) || (appletFrame.getSize().height != size.height)) {
                            appletFrame.setSize(size.width, size.height);
                        }
                    }
                });
            }
        });
        // Applies the current theme before the first draw.
        themeChanged();
        installMouseMotionHandler();
        // The first load is queued back onto the SWT display from a helper thread, so
        // createPartControl returns before any data is fetched. When linked and ListenerUtil is
        // ready, the last portfolio selection is replayed; otherwise the saved list is drawn.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        if (linked && ListenerUtil.getInstance().isInited()) {
                            selectionChanged(null, ListenerUtil.getInstance().getLastPortfolioInfoDTO());
                        } else {
                            displayData();
                        }
                    }
                });
            }
        }).start();
    }

    // **********************************************************************************************
    /**
	 * Method loads all the data and displays the chart
     */
    // **********************************************************************************************
    private void displayData() {
        // First pass over the items. Portfolio ids go into a set, so repeats collapse. Symbol ids
        // go into a list together with the compare indexes, so one symbol can appear twice.
        final Set<Long> portfolioIds = new HashSet<Long>();
        final List<Long> symbolIds = new ArrayList<Long>();
        synchronized (getActiveChartItemList().getChartItems()) {
            for (ChartItem ci : getActiveChartItemList().getChartItems()) {
                if (ci.getChartItemType().equals(ChartItemType.Portfolio)) {
                    portfolioIds.add(ci.getId());
                } else if (ci.getChartItemType().equals(ChartItemType.Symbol)) {
                    symbolIds.add(ci.getId());
                }
            }
        }
        synchronized (selectedIndexesToCompare) {
            for (SymbolInfoDTO sdto : selectedIndexesToCompare) {
                symbolIds.add(sdto.getId());
            }
        }
        // Both fetches run on the calling thread: the SWT thread for menu actions, the load thread
        // for selections. Symbol history is requested from a fixed earliest date, and the lookback
        // window is applied only when the series are built.
        final Map<Long, PortfolioDataDTO> portfolioDatas = ModelManager.getInstance().getPortfolioDataDTOsFromIds(
                portfolioIds);
        final Map<Long, RawSymbolDataListDTO> symbolDatas = new HashMap<Long, RawSymbolDataListDTO>();
        List<RawSymbolDataListDTO> sdtos = ServicesUtil.getSymbolServices().getRawSymbolDatas(symbolIds, "1980-01-01"); //$NON-NLS-1$
        // Keyed by symbol id; a repeated id keeps the last list returned.
        for (RawSymbolDataListDTO d : sdtos) {
            symbolDatas.put(d.getSymbolId(), d);
        }
        // Rebuilt under its lock because the overlay reads it on the Swing thread. Only the first
        // returned list is stored; with no symbols the map stays empty and the symbol overlay
        // draws nothing.
        synchronized (symbolDataMap) {
        symbolDataMap.clear();
        if (sdtos.size() > 0) {
            for (DefaultSymbolData dsd : sdtos.get(0).getSymbolData()) {
                RegularTimePeriod time = new Day(ViewFormatter.toDate(dsd.getDate()), TimeZone.getTimeZone("GMT"), //$NON-NLS-1$
                        Locale.ENGLISH);
                symbolDataMap.put(time.getFirstMillisecond(), dsd);
            }
        }
        }
        // Thread.interrupted both tests and clears the flag. selectionChanged interrupts a
        // superseded load thread, which then gives up here before touching the chart.
        if (Thread.interrupted()) {
            portfolioDatas.clear();
            symbolDatas.clear();
            return;
        }
        // stopDate is today's midnight. startDate is that instant plus the default zone's raw
        // offset, before the lookback moves it back. In a zone five hours behind GMT the offset is
        // -18,000,000 ms, so startDate begins five hours earlier.
        final Calendar stopDate = ViewFormatter.getMidnightCalendar();
        final Calendar startDate = ViewFormatter.getMidnightCalendar();
        startDate.setTimeInMillis(stopDate.getTimeInMillis() + TimeZone.getDefault().getRawOffset());
        // ALL starts on the first day of the same year as the symbol query's earliest date. CUSTOM
        // parses both stored strings; on a parse failure the trace is printed and any date not yet
        // parsed keeps its default. Other cases step back whole months or years, and YEAR_TO_DATE
        // moves to the first day of the year.
        switch (lookbackType) {
            case ALL:
                startDate.set(Calendar.YEAR, 1980);
                startDate.set(Calendar.MONTH, 0);
                startDate.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case CUSTOM:
                try {
                    startDate.setTime(ViewFormatter.getDateFormat().parse(customStartDate));
                    stopDate.setTime(ViewFormatter.getDateFormat().parse(customStopDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case ONE_MONTH:
                startDate.add(Calendar.MONTH, -1);
                break;
            case THREE_MONTH:
                startDate.add(Calendar.MONTH, -3);
                break;
            case SIX_MONTH:
                startDate.add(Calendar.MONTH, -6);
                break;
            case NINE_MONTH:
                startDate.add(Calendar.MONTH, -9);
                break;
            case ONE_YEAR:
                startDate.add(Calendar.YEAR, -1);
                break;
            case TWO_YEAR:
                startDate.add(Calendar.YEAR, -2);
                break;
            case THREE_YEAR:
                startDate.add(Calendar.YEAR, -3);
                break;
            case FIVE_YEAR:
                startDate.add(Calendar.YEAR, -5);
                break;
            case TEN_YEAR:
                startDate.add(Calendar.YEAR, -10);
                break;
            case TWENTY_YEAR:
                startDate.add(Calendar.YEAR, -20);
                break;
            case YEAR_TO_DATE:
                startDate.set(Calendar.DAY_OF_YEAR, 1);
                break;
            default:
                break;
        }
        // Items are copied so the Swing thread works on a snapshot, untouched by selection loads
        // or messages that change the live lists in the meantime.
        final ChartItemsList swingChartItemsList = new ChartItemsList();
        synchronized (getActiveChartItemList().getChartItems()) {
            for (ChartItem item : getActiveChartItemList().getChartItems()) {
                swingChartItemsList.getChartItems().add(new ChartItem(item));
            }
        }
        // The cycler is seeded with the count of copied items before the compare indexes are
        // appended as line items in their own colors.
        ColorCycler colorCycler = new ColorCycler(swingChartItemsList.getChartItems().size());
        synchronized (selectedIndexesToCompare) {
            for (SymbolInfoDTO o1 : selectedIndexesToCompare) {
                ChartItem ci = new ChartItem(o1.getId());
                ci.setChartItemType(ChartItemType.Symbol);
                ci.setName(o1.getSymbolName());
                ci.setDisplayName(o1.getSymbolName());
                ci.setSymbolRenderer(ChartItemSymbolRenderType.Line);
                ci.setForeground((Color) colorCycler.getNextColor());
                swingChartItemsList.getChartItems().add(ci);
            }
        }
        // When linked with more than one item, every item is forced to a line, so all of them go
        // through the shared linked renderer and the single dataset. A lone linked item keeps its
        // area or bar style.
        if (isLinked()) {
            if (swingChartItemsList.getChartItems().size() > 1) {
                for (ChartItem ci : swingChartItemsList.getChartItems()) {
                    ci.setSymbolRenderer(ChartItemSymbolRenderType.Line);
                    ci.setPortfolioRenderer(ChartItemPortfolioRenderType.Line);
                }
            }
        }
        // Reversing puts the compare indexes first. Unlinked, this order sets the dataset indexes;
        // linked, the Swing step re-sorts by name.
        Collections.reverse(swingChartItemsList.getChartItems());
        // Scaling bases are set only when autoScale holds and at least two items are charted,
        // which is the same case in which the Swing step plots percent change.
        if ((autoScale) && (swingChartItemsList.getChartItems().size() > 1)) {
            for (ChartItem ci : swingChartItemsList.getChartItems()) {
                ci.setScaled(true);
                if (ci.getChartItemType().equals(ChartItemType.Portfolio)) {
                    if (portfolioDatas.get(ci.getId()) != null) {
                        PortfolioDataDTO portfolioDataDto = portfolioDatas.get(ci.getId());
                        try {
                            PortfolioDayValue priorVal = null;
                            PortfolioDayValue initialVal = null;
                            // Since autoScale is true here, the base is the last day before
                            // startDate when one exists, otherwise the first day on or after it.
                            // If the window opens on a Monday and the history holds the prior
                            // Friday, Friday is the base, so Monday shows its change from Friday.
                            // With ALL, the first day is the base.
                            if (lookbackType != ChartLookbackType.ALL) {
                                for (PortfolioDayValue pdv : portfolioDataDto.getDayValues()) {
                                    Date dateVal = ViewFormatter.getDateFormat().parse(pdv.getDate());
                                    if (dateVal.getTime() >= startDate.getTimeInMillis()) {
                                        if ((autoScale) && (priorVal != null)) {
                                            initialVal = priorVal;
                                            break;
                                        }
                                        initialVal = pdv;
                                        break;
                                    }
                                    priorVal = pdv;
                                }
                            } else {
                                initialVal = portfolioDataDto.getDayValues().get(0);
                            }
                            // The base amount follows the item's domain type: cash plus stocks,
                            // cash alone, or stocks alone. If every day falls before startDate no
                            // base is set. A parse error or an empty list is printed, and the item
                            // keeps what it had.
                            if (initialVal != null) {
                                ci.setScaledStartDate(initialVal.getDate());
                                if (ci.getPortfolioDomainType().equals(ChartItemPortfolioRangeType.PortfolioEquity)) {
                                    ci.setScaledStartAmount(initialVal.getCash().add(initialVal.getStocks())
                                            .doubleValue());
                                } else if (ci.getPortfolioDomainType().equals((ChartItemPortfolioRangeType.PortfolioCash))) {
                                    ci.setScaledStartAmount(initialVal.getCash().doubleValue());
                                } else if (ci.getPortfolioDomainType()
                                        .equals((ChartItemPortfolioRangeType.PortfolioStock))) {
                                    ci.setScaledStartAmount(initialVal.getStocks().doubleValue());
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else if (ci.getChartItemType().equals(ChartItemType.Symbol)) {
                    if (symbolDatas.get(ci.getId()) != null) {
                        RawSymbolDataListDTO sdl = symbolDatas.get(ci.getId());
                        try {
                            DefaultSymbolData priorVal = null;
                            DefaultSymbolData initialVal = null;
                            // The same base search for symbols, reading open, high, low or close
                            // according to the domain type.
                            if (lookbackType != ChartLookbackType.ALL) {
                                for (DefaultSymbolData dsd : sdl.getSymbolData()) {
                                    Date dateVal = ViewFormatter.getDateFormat().parse(dsd.getDate());
                                    if (dateVal.getTime() >= startDate.getTimeInMillis()) {
                                        if ((autoScale) && (priorVal != null)) {
                                            initialVal = priorVal;
                                            break;
                                        }
                                        initialVal = dsd;
                                        break;
                                    }
                                    priorVal = dsd;
                                }
                            } else {
                                initialVal = sdl.getSymbolData().get(0);
                            }
                            if (initialVal != null) {
                                ci.setScaledStartDate(initialVal.getDate());
                                if (ci.getSymbolDomainType().equals(ChartItemSymbolRangeType.SymbolOpen)) {
                                    ci.setScaledStartAmount(initialVal.getOpen());
                                } else if (ci.getSymbolDomainType().equals((ChartItemSymbolRangeType.SymbolHigh))) {
                                    ci.setScaledStartAmount(initialVal.getHigh());
                                } else if (ci.getSymbolDomainType().equals((ChartItemSymbolRangeType.SymbolLow))) {
                                    ci.setScaledStartAmount(initialVal.getLow());
                                } else if (ci.getSymbolDomainType().equals((ChartItemSymbolRangeType.SymbolClose))) {
                                    ci.setScaledStartAmount(initialVal.getClose());
                                }
                            } else {
                                ci.setScaledStartDate(sdl.getSymbolData().get(0).getDate());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        // All chart changes run on the Swing event thread, so they do not race with ChartPanel
        // painting.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    BigDecimal oneHundred = new BigDecimal("100"); //$NON-NLS-1$
                    XYPlot plot = chart.getXYPlot();
                    // A lone item always shows raw values, even with autoScale on, and the axis
                    // label follows the chosen mode. With no items, the label still follows
                    // autoScale.
                    boolean localAutoscale = autoScale;
                    if (swingChartItemsList.getChartItems().size() == 1) {
                        localAutoscale = false;
                    }
                    if (localAutoscale) {
                        chart.getXYPlot().getRangeAxis().setLabel("% Change"); //$NON-NLS-1$
                    } else {
                        chart.getXYPlot().getRangeAxis().setLabel("Value"); //$NON-NLS-1$
                    }
                    // Old datasets are nulled by index and itemMap is emptied, so series from the
                    // previous redraw disappear before the new ones are added.
                    itemMap.clear();
                    // Clear datasets
                    for (int i = 0; i < plot.getDatasetCount(); i++) {
                        plot.setDataset(i, null);
                    }
                    int datasetIndex = 0;
                    // Each data date is loaded into this GMT calendar and compared with startDate
                    // and stopDate; days outside that closed range are skipped.
                    Calendar dateCheck = ViewFormatter.getMidnightCalendar();
                    dateCheck.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
                    // Linked: one collection at index 0 holds every series, and series k takes
                    // paint k on the shared renderer. Unlinked: each item gets its own collection
                    // and renderer at its own index.
                    TimeSeriesCollection dataset = new TimeSeriesCollection();
                    if (isLinked()) {
                        plot.setDataset(datasetIndex, dataset);
                    }
                    List<ChartItem> sorted = new ArrayList<ChartItem>();
                    sorted.addAll(swingChartItemsList.getChartItems());
                    if (isLinked()) {
                        Collections.sort(sorted, new ChartItemSorter());
                    }
                    // A fresh cycler, so linked colors start from the beginning of its sequence on
                    // each redraw.
                    ColorCycler colorCycler = new ColorCycler();
                    for (ChartItem ci : sorted) {
                        // Hidden items are skipped without using a dataset index.
                        if (!ci.isVisible()) {
                            continue;
                        }
                        if (!isLinked()) {
                            dataset = new TimeSeriesCollection();
                            plot.setDataset(datasetIndex, dataset);
                        }
                        if (ci.getChartItemType().equals(ChartItemType.Portfolio)) {
                            String displayName = ci.getDisplayName();
                            PortfolioDataDTO portfolioDataDto = portfolioDatas.get(ci.getId());
                            // An item without data is skipped. Unlinked, its empty collection
                            // stays at this index until the next item overwrites it, since
                            // datasetIndex does not advance.
                            if (portfolioDataDto == null) {
                                continue;
                            }
                            TimeSeries ts = new TimeSeries(displayName);
                            // The scale rebases a scaled item shown with raw values: the stored
                            // start amount divided by cash plus stocks on the first day at or
                            // after the scaled start date, at 20 decimals with HALF_UP. A start
                            // amount of 10,000 over a first value of 12,500 gives 0.8, so the
                            // series begins at 10,000. A failure such as division by zero is
                            // logged as a warning and leaves the scale at 1.
                            BigDecimal scale = new BigDecimal("1"); //$NON-NLS-1$
                            if (ci.isScaled()) {
                                try {
                                    Date scaleDate = ViewFormatter.getDateFormat().parse(ci.getScaledStartDate());
                                    for (PortfolioDayValue val : portfolioDataDto.getDayValues()) {
                                        Date dateValDate = ViewFormatter.toDate(val.getDate());
                                        if (dateValDate.compareTo(scaleDate) >= 0) {
                                            BigDecimal startVal = val.getCash().add(val.getStocks());
                                            scale = new BigDecimal(ci.getScaledStartAmount()).setScale(20,
                                                    RoundingMode.HALF_UP).divide(startVal, RoundingMode.HALF_UP);
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                    Platform.getLog(
                                            Platform.getBundle("com.galnoza.app")) //$NON-NLS-1$
                                            .log(new Status(IStatus.WARNING,
                                                    "Scale Error", ex.getMessage())); //$NON-NLS-1$
                                }
                            }
                            // Portfolio day strings are parsed with this fixed pattern in GMT, so
                            // the resulting Day periods line up with the GMT date axis.
                            DateFormat df = new SimpleDateFormat("MM/dd/yyyy"); //$NON-NLS-1$
                            df.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
                            for (PortfolioDayValue val : portfolioDataDto.getDayValues()) {
                                Date date = df.parse(val.getDate());
                                dateCheck.setTime(date);
                                if ((dateCheck.compareTo(startDate) < 0) || (dateCheck.compareTo(stopDate) > 0)) {
                                    continue;
                                }
                                RegularTimePeriod time = new Day(date, TimeZone.getTimeZone("GMT"), Locale.ENGLISH);
                                BigDecimal value = new BigDecimal("0"); //$NON-NLS-1$
                                if (ci.getPortfolioDomainType().equals(ChartItemPortfolioRangeType.PortfolioEquity)) {
                                    // Percent mode plots MathUtil.percentDiff of the day value
                                    // against the item's base amount, times 100, on the percent
                                    // axis.
                                    if (localAutoscale) {
                                        double startValue = val.getCash().add(val.getStocks()).doubleValue();
                                        value = new BigDecimal(MathUtil.percentDiff(ci.getScaledStartAmount(),
                                                startValue)).multiply(oneHundred);
                                    } else {
                                        value = val.getCash().add(val.getStocks());
                                    }
                                } else if (ci.getPortfolioDomainType().equals((ChartItemPortfolioRangeType.PortfolioCash))) {
                                    if (localAutoscale) {
                                        double startValue = val.getCash().doubleValue();
                                        value = new BigDecimal(MathUtil.percentDiff(ci.getScaledStartAmount(),
                                                startValue)).multiply(oneHundred);
                                    } else {
                                        value = val.getCash();
                                    }
                                } else if (ci.getPortfolioDomainType().equals((ChartItemPortfolioRangeType.PortfolioStock))) {
                                    if (localAutoscale) {
                                        double startValue = val.getStocks().doubleValue();
                                        value = new BigDecimal(MathUtil.percentDiff(ci.getScaledStartAmount(),
                                                startValue)).multiply(oneHundred);
                                    } else {
                                        value = val.getStocks();
                                    }
                                }
                                // The rebasing scale applies only to raw values; percent values
                                // are already relative.
                                if ((!localAutoscale) && (ci.isScaled())) {
                                    value = value.multiply(scale);
                                }
                                ts.add(time, value);
                            }
                            // Each point is also stored in itemMap under its day start, for the
                            // overlay.
                            for (@SuppressWarnings("rawtypes")
                            Iterator iterator = ts.getItems().iterator(); iterator.hasNext();) {
                                TimeSeriesDataItem item = (TimeSeriesDataItem) iterator.next();
                                itemMap.put(item.getPeriod().getFirstMillisecond(), item.getValue());
                            }
                            dataset.addSeries(ts);
                            // A fresh line renderer is the default. Area and bar styles replace it
                            // with gradients of the item color, from alpha 240 or 245 down to 100,
                            // plus a theme outline. Linked line items instead share
                            // linkedLineRenderer, with the next cycler color at this index.
                            XYItemRenderer renderer = createLineRenderer();
                            if (ci.getPortfolioRenderer().equals(ChartItemPortfolioRenderType.Area)) {
                                renderer = new XYAreaRenderer();
                                Color c1 = new Color(ci.getForeground().getRed(), ci.getForeground().getGreen(), ci
                                        .getForeground().getBlue(), 240);
                                Color c2 = new Color(ci.getForeground().getRed(), ci.getForeground().getGreen(), ci
                                        .getForeground().getBlue(), 100);
                                renderer.setSeriesPaint(0, new GradientPaint(0, 0, c1, 0, 0, c2));
                                ((XYAreaRenderer) renderer).setOutline(true);
                                ((XYAreaRenderer) renderer).setBaseOutlineStroke(new BasicStroke(1.0F,
                                        BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
                                renderer
                                        .setSeriesOutlinePaint(0, Themer.getAWTColor("EquityChartView.Equity.outline")); //$NON-NLS-1$
                            } else if (ci.getPortfolioRenderer().equals(ChartItemPortfolioRenderType.Bar)) {
                                renderer = new XYBarRenderer();
                                Color c1 = new Color(ci.getForeground().getRed(), ci.getForeground().getGreen(), ci
                                        .getForeground().getBlue(), 245);
                                Color c2 = new Color(ci.getForeground().getRed(), ci.getForeground().getGreen(), ci
                                        .getForeground().getBlue(), 100);
                                ((XYBarRenderer) renderer).setBarPainter(new StandardXYBarPainter());
                                ((XYBarRenderer) renderer).setShadowVisible(false);
                                renderer.setSeriesPaint(0, new GradientPaint(0, 0, c1, 0, 0, c2));
                                renderer
                                        .setSeriesOutlinePaint(0, Themer.getAWTColor("EquityChartView.Equity.outline")); //$NON-NLS-1$
                            } else if (isLinked()) {
                                Paint c1 = colorCycler.getNextColor();
                                renderer = linkedLineRenderer;
                                renderer.setSeriesPaint(datasetIndex, c1);
                            } else {
                                Color c1 = new Color(ci.getForeground().getRed(), ci.getForeground().getGreen(), ci
                                        .getForeground().getBlue(), 240);
                                renderer.setSeriesPaint(0, c1);
                            }
                            // The renderer is bound to the same index as the item's dataset, then
                            // the index advances.
                            plot.setRenderer(datasetIndex, renderer);
                            datasetIndex++;
                        } else if (ci.getChartItemType().equals(ChartItemType.Symbol)) {
                            // The same flow for symbols, except that the series joins the
                            // collection after its renderer is bound; the index used is the same
                            // either way.
                            TimeSeries ts = new TimeSeries(ci.getDisplayName());
                            RawSymbolDataListDTO sdl = symbolDatas.get(ci.getId());
                            if (sdl == null) {
                                continue;
                            }
                            BigDecimal scale = new BigDecimal("1"); //$NON-NLS-1$
                            if (ci.isScaled()) {
                                try {
                                    Date scaleDate = ViewFormatter.getDateFormat().parse(ci.getScaledStartDate());
                                    for (DefaultSymbolData dsdl : sdl.getSymbolData()) {
                                        Date dateValDate = ViewFormatter.toDate(dsdl.getDate());
                                        if (dateValDate.compareTo(scaleDate) >= 0) {
                                            // The close goes through String.valueOf, so the
                                            // BigDecimal holds the short decimal form of the
                                            // double, 0.1 rather than its long binary expansion.
                                            BigDecimal startVal = new BigDecimal(String.valueOf(dsdl.getClose()));
                                            scale = new BigDecimal(ci.getScaledStartAmount()).setScale(20,
                                                    RoundingMode.HALF_UP).divide(startVal, RoundingMode.HALF_UP);
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                    Platform.getLog(
                                            Platform.getBundle("com.galnoza.app")) //$NON-NLS-1$
                                            .log(new Status(IStatus.WARNING,
                                                    "Scale Error", ex.getMessage())); //$NON-NLS-1$
                                }
                            }
                            // Symbol dates come through ViewFormatter.toDate rather than the fixed
                            // pattern used for portfolio days.
                            for (DefaultSymbolData dsdl : sdl.getSymbolData()) {
                                Date date = ViewFormatter.toDate(dsdl.getDate());
                                dateCheck.setTime(date);
                                BigDecimal value = new BigDecimal("0"); //$NON-NLS-1$
                                if ((dateCheck.compareTo(startDate) < 0) || (dateCheck.compareTo(stopDate) > 0)) {
                                    continue;
                                }
                                RegularTimePeriod time = new Day(date, TimeZone.getTimeZone("GMT"), Locale.ENGLISH);
                                // Raw values are built from the same short decimal form; percent
                                // mode uses the double directly.
                                if (ci.getSymbolDomainType().equals(ChartItemSymbolRangeType.SymbolOpen)) {
                                    if (localAutoscale) {
                                        double startValue = dsdl.getOpen();
                                        value = new BigDecimal(MathUtil.percentDiff(ci.getScaledStartAmount(),
                                                startValue)).multiply(oneHundred);
                                    } else {
                                        value = new BigDecimal(String.valueOf(dsdl.getOpen()));
                                    }
                                } else if (ci.getSymbolDomainType().equals((ChartItemSymbolRangeType.SymbolHigh))) {
                                    if (localAutoscale) {
                                        double startValue = dsdl.getHigh();
                                        value = new BigDecimal(MathUtil.percentDiff(ci.getScaledStartAmount(),
                                                startValue)).multiply(oneHundred);
                                    } else {
                                        value = new BigDecimal(String.valueOf(dsdl.getHigh()));
                                    }
                                } else if (ci.getSymbolDomainType().equals((ChartItemSymbolRangeType.SymbolLow))) {
                                    if (localAutoscale) {
                                        double startValue = dsdl.getLow();
                                        value = new BigDecimal(MathUtil.percentDiff(ci.getScaledStartAmount(),
                                                startValue)).multiply(oneHundred);
                                    } else {
                                        value = new BigDecimal(String.valueOf(dsdl.getLow()));
                                    }
                                } else if (ci.getSymbolDomainType().equals((ChartItemSymbolRangeType.SymbolClose))) {
                                    if (localAutoscale) {
                                        double startValue = dsdl.getClose();
                                        value = new BigDecimal(MathUtil.percentDiff(ci.getScaledStartAmount(),
                                                startValue)).multiply(oneHundred);
                                    } else {
                                        value = new BigDecimal(String.valueOf(dsdl.getClose()));
                                    }
                                }
                                if ((!localAutoscale) && (ci.isScaled())) {
                                    value = value.multiply(scale);
                                }
                                ts.add(time, value);
                            }
                            for (@SuppressWarnings("rawtypes")
                            Iterator iterator = ts.getItems().iterator(); iterator.hasNext();) {
                                TimeSeriesDataItem item = (TimeSeriesDataItem) iterator.next();
                                itemMap.put(item.getPeriod().getFirstMillisecond(), item.getValue());
                            }
                            XYItemRenderer renderer = createLineRenderer();
                            if (ci.getSymbolRenderer().equals(ChartItemSymbolRenderType.Area)) {
                                renderer = new XYAreaRenderer();
                                Color c1 = new Color(ci.getForeground().getRed(), ci.getForeground().getGreen(), ci
                                        .getForeground().getBlue(), 245);
                                Color c2 = new Color(ci.getForeground().getRed(), ci.getForeground().getGreen(), ci
                                        .getForeground().getBlue(), 100);
                                renderer.setSeriesPaint(0, new GradientPaint(0, 0, c1, 0, 0, c2));
                                ((XYAreaRenderer) renderer).setOutline(true);
                                ((XYAreaRenderer) renderer).setBaseOutlineStroke(new BasicStroke(1.0F,
                                        BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
                                renderer
                                        .setSeriesOutlinePaint(0, Themer.getAWTColor("EquityChartView.Equity.outline")); //$NON-NLS-1$
                            } else if (ci.getSymbolRenderer().equals(ChartItemSymbolRenderType.Bar)) {
                                renderer = new XYBarRenderer();
                                Color c1 = new Color(ci.getForeground().getRed(), ci.getForeground().getGreen(), ci
                                        .getForeground().getBlue(), 245);
                                Color c2 = new Color(ci.getForeground().getRed(), ci.getForeground().getGreen(), ci
                                        .getForeground().getBlue(), 100);
                                ((XYBarRenderer) renderer).setBarPainter(new StandardXYBarPainter());
                                ((XYBarRenderer) renderer).setShadowVisible(false);
                                renderer.setSeriesPaint(0, new GradientPaint(0, 0, c1, 0, 0, c2));
                                renderer
                                        .setSeriesOutlinePaint(0, Themer.getAWTColor("EquityChartView.Equity.outline")); //$NON-NLS-1$
                            } else if (isLinked()) {
                                Paint c1 = colorCycler.getNextColor();
                                renderer = linkedLineRenderer;
                                renderer.setSeriesPaint(datasetIndex, c1);
                            } else {
                                Color c1 = new Color(ci.getForeground().getRed(), ci.getForeground().getGreen(), ci
                                        .getForeground().getBlue(), 240);
                                renderer.setSeriesPaint(0, c1);
                            }
                            plot.setRenderer(datasetIndex, renderer);
                            datasetIndex++;
                            dataset.addSeries(ts);
                        }
                    }
                    // Counts the items that reached the chart, symbols included, so a lone symbol
                    // also enables the overlay.
                    singlePortfolio = (datasetIndex == 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs even after a failure: the fetched maps are emptied and the SWT display
                    // is asked to reset the panel's zoom.
                    portfolioDatas.clear();
                    symbolDatas.clear();
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            // Resets both axes to fit the newly added data, discarding any zoom or
                            // pan the user made.
                            chartPanel.restoreAutoBounds();
                        }
                    });
                }
            }
        });
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.WorkbenchPart#dispose()
     */
    // **********************************************************************************************
    public void dispose() {
        // Undoes the registrations made in createPartControl before the superclass disposes the
        // part.
        UserMessageDispatcher.getInstance().removeListener(this);
        PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
        for (String s : ListenerUtil.selectionProviders()) {
            getViewSite().getPage().removeSelectionListener(s, this);
        }
        toolkit.dispose();
        super.dispose();
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.ui.ISaveablePart#doSave(org.eclipse.core.runtime.IProgressMonitor
     * )
     */
    // **********************************************************************************************
    public void doSave(IProgressMonitor monitor) {
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.ISaveablePart#doSaveAs()
     */
    // **********************************************************************************************
    public void doSaveAs() {
    }

    // **********************************************************************************************
    /**
	 * Method determines whether to use the linked list or the default list
     * 
     * @return ChartItemsList
     */
    // **********************************************************************************************
    private ChartItemsList getActiveChartItemList() {
        // Chooses by the linked flag at call time; both lists are created lazily, so the result is
        // never null.
        if (isLinked()) {
            return getLinkedChartItems();
        }
        return getChartItems();
    }

    // **********************************************************************************************
    /**
	 * Method get the chart items
     * 
     * @return ChartItemsList
     */
    // **********************************************************************************************
    public ChartItemsList getChartItems() {
        // Created lazily so callers never see null; init may already have replaced it with the
        // unmarshalled list.
        if (chartItems == null) {
            chartItems = new ChartItemsList();
        }
        return chartItems;
    }

    // **********************************************************************************************
    /**
	 * Method get the number of portfolios in the chart items list
     * 
     * @param list
     * @return int
     */
    // **********************************************************************************************
    private int getChartItemsPortolioCount(ChartItemsList list) {
        // Counts the portfolio items in the given list; used for the cap checks and to seed the
        // drop handler's color cycler.
        int count = 0;
        for (ChartItem ci : list.getChartItems()) {
            if (ci.getChartItemType().equals(ChartItemType.Portfolio)) {
                count++;
            }
        }
        return count;
    }

    // **********************************************************************************************
    /**
	 * Method gets the number of securities in the chart items
     * 
     * @param list
     * @return int
     */
    // **********************************************************************************************
    private int getChartItemsSymbolCount(ChartItemsList list) {
        // Counts the symbol items the same way, for the symbol cap and the cycler seed.
        int count = 0;
        for (ChartItem ci : list.getChartItems()) {
            if (ci.getChartItemType().equals(ChartItemType.Symbol)) {
                count++;
            }
        }
        return count;
    }

    // **********************************************************************************************
    /**
	 * Method gets the chart item name
     * 
     * @return String
     */
    // **********************************************************************************************
    public String getCustomName() {
        // Falls back to the part name once and caches it, so saveState always writes a name.
        if (customName == null) {
            customName = getPartName();
        }
        return customName;
    }

    // **********************************************************************************************
    /**
	 * Method gets the linked chart items
     * 
     * @return ChartItemsList
     */
    // **********************************************************************************************
    public ChartItemsList getLinkedChartItems() {
        // Created lazily like getChartItems; selectionChanged rebuilds its contents in place.
        if (linkedChartItems == null) {
            linkedChartItems = new ChartItemsList();
        }
        return linkedChartItems;
    }

    // **********************************************************************************************
    /**
	 * Method gets the symbol info object from its name
     * 
     * @param name
     * @return SymbolInfoDTO
     */
    // **********************************************************************************************
    private SymbolInfoDTO getSymbolInfoFromName(String name) {
        // Linear, case-insensitive scan of the model's symbol infos. Returns the first match, or
        // null, in which case the compare menu leaves the entry out.
        SymbolInfoDTO retVal = null;
        for (SymbolInfoDTO si : ModelManager.getInstance().getSymbolInfos().values()) {
            if (si.getSymbolName().toLowerCase().equals(name.toLowerCase())) {
                retVal = si;
                break;
            }
        }
        return retVal;
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see com.galnoza.gui.ChartLineWidthMenuListener#
     * handleLineWidthChanged(float)
     */
    // **********************************************************************************************
    public void handleLineWidthChanged(float width) {
        // Only the shared linked renderer needs replacing, since unlinked renderers are created
        // fresh on each redraw with the current width.
        this.lineWidth = width;
        this.linkedLineRenderer = createLineRenderer();
        displayData();
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see
     * com.galnoza.gui.ChartLookbackMenuListener#handleMessage(com
     * .galnoza.gui.ChartLookbackType)
     */
    // **********************************************************************************************
    public void handleMessage(ChartLookbackType type) {
        // The custom dates are copied from the menu only for CUSTOM, so choosing a preset keeps
        // the last custom range for the memento.
        this.lookbackType = type;
        if (type.equals(ChartLookbackType.CUSTOM)) {
            customStartDate = dateRangeMenu.getCustomStartDate();
            customStopDate = dateRangeMenu.getCustomStopDate();
        }
        displayData();
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see com.privaria.common.messaging.UserMessageListener#handleMessages(java.util
     * .List)
     */
    // **********************************************************************************************
    public void handleMessages(List<UserMessage> messages) {
        // The message text holds the item id as a decimal number. Modified messages flag a redraw
        // only when the id is in the active list; removed messages strip matching items from both
        // lists. At most one redraw happens per batch.
        boolean haveUpdate = false;
        for (UserMessage message : messages) {
            if (message.getMessageType().equals(MessageType.PORTFOLIO_MODIFIED)
                    || message.getMessageType().equals(MessageType.SYMBOL_UPDATED)) {
                // Ids are compared without the item type, so a portfolio and a symbol with the
                // same number both match.
                long itemId = Long.valueOf(message.getMessage());
                synchronized (getActiveChartItemList().getChartItems()) {
                    for (ChartItem ci : getActiveChartItemList().getChartItems()) {
                        if (ci.getId() == itemId) {
                            haveUpdate = true;
                            break;
                        }
                    }
                }
            } else if (message.getMessageType().equals(MessageType.PORTFOLIO_REMOVED)
                    || message.getMessageType().equals(MessageType.SYMBOL_REMOVED)) {
                long itemId = Long.valueOf(message.getMessage());
                // Matches are gathered under each list's lock first, then removed from both lists,
                // so an item found in either list is taken out of both.
                final List<ChartItem> toRemove = new ArrayList<ChartItem>();
                synchronized (getLinkedChartItems().getChartItems()) {
                    for (ChartItem ci : getLinkedChartItems().getChartItems()) {
                        if (ci.getId() == itemId) {
                            toRemove.add(ci);
                        }
                    }
                }
                synchronized (getChartItems().getChartItems()) {
                    for (ChartItem ci : getChartItems().getChartItems()) {
                        if (ci.getId() == itemId) {
                            toRemove.add(ci);
                        }
                    }
                }
                if (toRemove.size() > 0) {
                    getChartItems().getChartItems().removeAll(toRemove);
                    getLinkedChartItems().getChartItems().removeAll(toRemove);
                    haveUpdate = true;
                }
            }
        }
        if (haveUpdate) {
            displayData();
        }
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.ViewPart#init(org.eclipse.ui.IViewSite,
     * org.eclipse.ui.IMemento)
     */
    // **********************************************************************************************
    public void init(IViewSite site, IMemento memento) throws PartInitException {
        // Every key under the state child is optional, and a missing key leaves the field at its
        // default. Enum values are restored with valueOf, so an unknown name throws
        // IllegalArgumentException out of init.
        super.init(site, memento);
        if ((memento != null) && (memento.getChild("state") != null)) { //$NON-NLS-1$
            if (memento.getChild("state").getString("lookbackType") != null) { //$NON-NLS-1$ //$NON-NLS-2$
                lookbackType = ChartLookbackType.valueOf(memento.getChild("state").getString("lookbackType")); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (memento.getChild("state").getString("customStartDate") != null) { //$NON-NLS-1$ //$NON-NLS-2$
                customStartDate = memento.getChild("state").getString("customStartDate"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (memento.getChild("state").getString("customStopDate") != null) { //$NON-NLS-1$ //$NON-NLS-2$
                customStopDate = memento.getChild("state").getString("customStopDate"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (memento.getChild("state").getBoolean("linked") != null) { //$NON-NLS-1$ //$NON-NLS-2$
                linked = memento.getChild("state").getBoolean("linked"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (memento.getChild("state").getBoolean("autoScale") != null) { //$NON-NLS-1$ //$NON-NLS-2$
                autoScale = memento.getChild("state").getBoolean("autoScale"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (memento.getChild("state").getString("customName") != null) { //$NON-NLS-1$ //$NON-NLS-2$
                setCustomName(memento.getChild("state").getString("customName")); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (memento.getChild("state").getBoolean("showDomainLines") != null) { //$NON-NLS-1$ //$NON-NLS-2$
                showDomainLines = memento.getChild("state").getBoolean("showDomainLines"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (memento.getChild("state").getBoolean("showRangeLines") != null) { //$NON-NLS-1$ //$NON-NLS-2$
                showRangeLines = memento.getChild("state").getBoolean("showRangeLines"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (memento.getChild("state").getString("chartLocatorType") != null) { //$NON-NLS-1$ //$NON-NLS-2$
                chartLocatorType = ChartLocatorType.valueOf(memento.getChild("state").getString("chartLocatorType")); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // Presence is tested with getString, then the value is read with getFloat.
            if (memento.getChild("state").getString("lineWidth") != null) { //$NON-NLS-1$ //$NON-NLS-2$
                lineWidth = memento.getChild("state").getFloat("lineWidth"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (memento.getChild("state").getString("compareIndexes") != null) { //$NON-NLS-1$ //$NON-NLS-2$
                // compareIndexes holds ids separated by commas, as saveState writes them; "12, 40"
                // yields ids 12 and 40 after trimming. An empty string splits to one empty element
                // and is skipped, and an entry that is not a number is printed and dropped. Each
                // id is paired with the model name Passive for the lookup.
                String[] values = memento.getChild("state").getString("compareIndexes").split(","); //$NON-NLS-1$ //$NON-NLS-2$
                List<Long> ids = new ArrayList<Long>();
                List<String> modelNames = new ArrayList<String>();
                if (!values[0].equals("")) { //$NON-NLS-1$
                    for (String v : values) {
                        try {
                            ids.add(Long.valueOf(v.trim()));
                            modelNames.add("Passive"); //$NON-NLS-1$
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    selectedIndexesToCompare.addAll(ModelManager.getInstance().getSymbolInfosFromIds(ids, modelNames,
                            false, false));
                }
            }
            // The saved list is rebuilt from the JAXB XML written by saveState. On failure the
            // trace is printed and chartItems stays as it was, for getChartItems to create if
            // null.
            if (memento.getChild("state").getBoolean("chartItems") != null) {
                try {
                    JAXBContext ctx = JAXBContext.newInstance(ChartItemsList.class);
                    Unmarshaller um = ctx.createUnmarshaller();
                    // parse without DTDs or external entities
                    XMLInputFactory xif = XMLInputFactory.newInstance();
                    xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                    xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                    XMLStreamReader xsr = xif.createXMLStreamReader(new StringReader(memento.getChild("state")
                            .getString("chartItems"))); //$NON-NLS-1$ //$NON-NLS-2$
                    chartItems = (ChartItemsList) um.unmarshal(xsr);
                } catch (JAXBException | XMLStreamException e) {
                    e.printStackTrace();
                }
            }
        }
        // Without both custom dates, the range defaults to today back to five years ago, in
        // ViewFormatter's date format.
        Calendar now = Calendar.getInstance();
        if ((customStopDate == null) || (customStartDate == null)) {
            customStopDate = ViewFormatter.dateFormatter(now.getTime());
            now.add(Calendar.YEAR, -5);
            customStartDate = ViewFormatter.dateFormatter(now.getTime());
        }
    }

    // **********************************************************************************************
    /**
	 * Method installs the mouse motion handler
     */
    // **********************************************************************************************
    private void installMouseMotionHandler() {
        // The overlay runs on every panel repaint. It draws only when exactly one item was
        // charted, the cursor is inside the panel and a locator is chosen.
        chartPanel.addOverlay(new Overlay() {
            public void addChangeListener(OverlayChangeListener paramOverlayChangeListener) {
            }

            public void paintOverlay(Graphics2D g2, ChartPanel chartPanel) {
                if ((singlePortfolio) && paintOverlay && !chartLocatorType.equals(ChartLocatorType.NONE)) {
                    Point2D point = mouseLocation;
                    Rectangle2D dataAreaRect = chartPanel.getScreenDataArea();
                    XYPlot plot = chart.getXYPlot();
                    // get domain coordinate
                    Double cursorX = plot.getDomainAxis().java2DToValue(point.getX(), dataAreaRect,
                            plot.getDomainAxisEdge());
                    // The cursor's pixel x is converted to milliseconds on the date axis. Ceiling
                    // and floor keys in itemMap bracket it, and when both exist the one nearer in
                    // screen pixels wins, with ties going to the ceiling. With the floor 3 pixels
                    // away and the ceiling 7, the floor is chosen.
                    Map.Entry<Long, Number> ceilEntry = itemMap.ceilingEntry(cursorX.longValue());
                    Map.Entry<Long, Number> floorEntry = itemMap.floorEntry(cursorX.longValue());
                    Map.Entry<Long, Number> closestNextEntry = null;
                    if ((ceilEntry == null) && (floorEntry != null)) {
                        closestNextEntry = floorEntry;
                    } else if ((ceilEntry != null) && (floorEntry == null)) {
                        closestNextEntry = ceilEntry;
                    } else if ((ceilEntry != null) && (floorEntry != null)) {
                        Double screenXCeil = plot.getDomainAxis().valueToJava2D(ceilEntry.getKey(), dataAreaRect,
                                plot.getDomainAxisEdge());
                        Double screenXFloor = plot.getDomainAxis().valueToJava2D(floorEntry.getKey(), dataAreaRect,
                                plot.getDomainAxisEdge());
                        double distFloor = Math.abs(screenXFloor - point.getX());
                        double distCeil = Math.abs(screenXCeil - point.getX());
                        if (distFloor < distCeil) {
                            closestNextEntry = floorEntry;
                        } else {
                            closestNextEntry = ceilEntry;
                        }
                    }
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    // tooltip safe zone
                    Double lowerRangeBound = plot.getRangeAxis().valueToJava2D(plot.getRangeAxis().getLowerBound(),
                            dataAreaRect, plot.getRangeAxisEdge());
                    // Pixel positions of the visible axis bounds. Range pixels grow downward, so
                    // the lower bound maps to the larger y; that is why the icon test checks iconY
                    // between the upper and lower bounds.
                    Double upperRangeBound = plot.getRangeAxis().valueToJava2D(plot.getRangeAxis().getUpperBound(),
                            dataAreaRect, plot.getRangeAxisEdge());
                    Double lowerDomainBound = plot.getDomainAxis().valueToJava2D(plot.getDomainAxis().getLowerBound(),
                            dataAreaRect, plot.getDomainAxisEdge());
                    Double upperDomainBound = plot.getDomainAxis().valueToJava2D(plot.getDomainAxis().getUpperBound(),
                            dataAreaRect, plot.getDomainAxisEdge());
                    if (closestNextEntry != null) {
                        Calendar co = Calendar.getInstance();
                        // The default zone's raw offset is subtracted from the day key before it
                        // is converted to a pixel position for the icon.
                        long offset = co.getTimeZone().getRawOffset();
                        Double iconX = plot.getDomainAxis().valueToJava2D(closestNextEntry.getKey() - offset,
                                dataAreaRect, plot.getDomainAxisEdge());
                        Double iconY = plot.getRangeAxis().valueToJava2D(closestNextEntry.getValue().doubleValue(),
                                dataAreaRect, plot.getRangeAxisEdge());
                        // The icon is drawn only when the snapped point lies inside the visible
                        // plot area, placed 9 pixels up and left of the point.
                        if ((iconY <= lowerRangeBound) && (iconY >= upperRangeBound)) {
                            if ((iconX >= lowerDomainBound) && (iconX <= upperDomainBound)) {
                                switch (chartLocatorType) {
                                    case BLUE_GREEN:
                                        g2.drawImage(ImageFactory.getInstance().getChartLocatorBlueGreenAWT(),
                                                iconX.intValue() - 9, iconY.intValue() - 9, null);
                                        break;
                                    case BLUE_RED:
                                        g2.drawImage(ImageFactory.getInstance().getChartLocatorBlueRedAWT(),
                                                iconX.intValue() - 9, iconY.intValue() - 9, null);
                                        break;
                                    case ORB:
                                        g2.drawImage(ImageFactory.getInstance().getChartLocatorOrbAWT(),
                                                iconX.intValue() - 9, iconY.intValue() - 9, null);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    // With one symbol in the active list, the box shows its open, high, low and
                    // close; anything else gets the date and value box. The test uses the active
                    // list size, not the number of items charted.
                    if ((closestNextEntry != null) && (getActiveChartItemList().getChartItems().size() == 1)
                            && (getActiveChartItemList().getChartItems().get(0).getChartItemType()
                                    .equals(ChartItemType.Symbol))) {
                        renderSymbolOverlay(g2, point, closestNextEntry, upperDomainBound);
                    } else if (closestNextEntry != null) {
                        renderPortolioOverlay(g2, point, closestNextEntry, upperDomainBound);
                    }
                }
            }

            // Empty listener methods: the overlay raises no change events, and repaints come from
            // the mouse listeners.
            public void removeChangeListener(OverlayChangeListener paramOverlayChangeListener) {
            }

            private void renderPortolioOverlay(Graphics2D g2, Point2D point, Map.Entry<Long, Number> closestNextEntry,
                    Double upperDomainBound) {
                // The box starts 5 pixels right of and below the cursor, and flips left when it
                // would pass the plot's right edge. At cursor x 700 with the edge at 850, 900
                // reaches 850, so the box starts at 495.
                int boxStartX = (int) point.getX() + 5;
                int boxStartY = (int) point.getY() + 5;
                if ((point.getX() + 200) >= upperDomainBound) {
                    boxStartX = (int) point.getX() - 205;
                }
                // The outline uses the theme outline color, darkened; the fill is black at alpha
                // 130 on dark themes and 100 otherwise.
                g2.setColor(Themer.getAWTColor("EquityChartView.Equity.outline").darker()); //$NON-NLS-1$
                g2.drawRoundRect(boxStartX, boxStartY, 200, 40, 15, 15);
                if (Themer.isDarkTheme()) {
                    g2.setColor(new Color(0, 0, 0, 130));
                } else {
                    g2.setColor(new Color(0, 0, 0, 100));
                }
                g2.fillRoundRect(boxStartX, boxStartY, 200, 40, 15, 15);
                g2.setFont(Themer.OVERLAY_FONT);
                // The day key is read in GMT to match how it was built.
                Calendar c2 = Calendar.getInstance(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
                c2.setTimeInMillis(closestNextEntry.getKey());
                // Each line is drawn in black one pixel right and down, then in white on top,
                // which gives a drop shadow.
                g2.setColor(Color.BLACK);
                g2.drawString(
                        "Date    " + ViewFormatter.dateFormatterGMT(c2.getTime()), boxStartX + 6, boxStartY + 16); //$NON-NLS-1$
                g2.drawString(
                        "Value   " //$NON-NLS-1$
                                + ViewFormatter.currencyFormatter(closestNextEntry.getValue().doubleValue()),
                        boxStartX + 6, boxStartY + 31);
                g2.setColor(Color.WHITE);
                g2.drawString(
                        "Date    " + ViewFormatter.dateFormatterGMT(c2.getTime()), boxStartX + 5, boxStartY + 15); //$NON-NLS-1$
                g2.drawString(
                        "Value   " //$NON-NLS-1$
                                + ViewFormatter.currencyFormatter(closestNextEntry.getValue().doubleValue()),
                        boxStartX + 5, boxStartY + 30);
            }

            private void renderSymbolOverlay(Graphics2D g2, Point2D point, Map.Entry<Long, Number> closestNextEntry,
                    Double upperDomainBound) {
                DefaultSymbolData sds;
                // Read under the lock shared with displayData. Nothing is drawn when the snapped
                // day has no record, for example a day taken from another series.
                synchronized (symbolDataMap) {
                    sds = symbolDataMap.get(closestNextEntry.getKey());
                }
                if (sds != null) {
                    int boxStartX = (int) point.getX() + 5;
                    int boxStartY = (int) point.getY() + 5;
                    // A 150 by 80 box, flipped left by 155 pixels when the cursor is within 150
                    // pixels of the right edge.
                    if ((point.getX() + 150) >= upperDomainBound) {
                        boxStartX = (int) point.getX() - 155;
                    }
                    g2.setColor(Themer.getAWTColor("EquityChartView.Equity.outline").darker()); //$NON-NLS-1$
                    g2.drawRoundRect(boxStartX, boxStartY, 150, 80, 15, 15);
                    if (Themer.isDarkTheme()) {
                        g2.setColor(new Color(0, 0, 0, 130));
                    } else {
                        g2.setColor(new Color(0, 0, 0, 100));
                    }
                    g2.fillRoundRect(boxStartX, boxStartY, 150, 80, 15, 15);
                    g2.setFont(Themer.OVERLAY_FONT);
                    g2.setColor(Color.BLACK);
                    g2.drawString(
                            "Date    " + ViewFormatter.dateFormatterGMT(new Date(closestNextEntry.getKey())), boxStartX + 5, boxStartY + 1 + 15); //$NON-NLS-1$
                    g2.drawString("Open    " + ViewFormatter.currencyFormatter(sds.getOpen()), //$NON-NLS-1$
                            boxStartX + 6, boxStartY + 1 + 30);
                    g2.drawString("High    " + ViewFormatter.currencyFormatter(sds.getHigh()), //$NON-NLS-1$
                            boxStartX + 6, boxStartY + 1 + 45);
                    g2.drawString("Low     " + ViewFormatter.currencyFormatter(sds.getLow()), //$NON-NLS-1$
                            boxStartX + 6, boxStartY + 1 + 60);
                    g2.drawString("Close   " + ViewFormatter.currencyFormatter(sds.getClose()), //$NON-NLS-1$
                            boxStartX + 6, boxStartY + 1 + 75);
                    g2.setColor(Color.WHITE);
                    g2.drawString(
                            "Date    " + ViewFormatter.dateFormatterGMT(new Date(closestNextEntry.getKey())), boxStartX + 5, boxStartY + 15); //$NON-NLS-1$
                    g2.drawString("Open    " + ViewFormatter.currencyFormatter(sds.getOpen()), //$NON-NLS-1$
                            boxStartX + 5, boxStartY + 30);
                    g2.drawString("High    " + ViewFormatter.currencyFormatter(sds.getHigh()), //$NON-NLS-1$
                            boxStartX + 5, boxStartY + 45);
                    g2.drawString("Low     " + ViewFormatter.currencyFormatter(sds.getLow()), //$NON-NLS-1$
                            boxStartX + 5, boxStartY + 60);
                    g2.drawString("Close   " + ViewFormatter.currencyFormatter(sds.getClose()), //$NON-NLS-1$
                            boxStartX + 5, boxStartY + 75);
                }
            }
        });
        this.chartPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                super.mouseEntered(e);
                // Entering shows the overlay at once, and leaving hides it, each with a repaint.
                paintOverlay = true;
                chartPanel.repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                super.mouseExited(e);
                paintOverlay = false;
                chartPanel.repaint();
            }
        });
        this.chartPanel.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // Every move stores the point and repaints, so the overlay follows the cursor; the
                // custom cursor is put back if the panel reports a different one.
                mouseLocation = e.getPoint();
                if (!chartPanel.getCursor().equals(cursor)) {
                    chartPanel.setCursor(cursor);
                }
                chartPanel.repaint();
            }
        });
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.ISaveablePart#isDirty()
     */
    // **********************************************************************************************
    public boolean isDirty() {
        // Returns the flag, which starts true, so the workbench treats the view as having unsaved
        // state.
        return dirty;
    }

    // **********************************************************************************************
    /**
	 * Method gets whether the chart is linked
     * 
     * @return boolean
     */
    // **********************************************************************************************
    public boolean isLinked() {
        return linked;
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.ISaveablePart2#isSaveAsAllowed()
     */
    // **********************************************************************************************
    public boolean isSaveAsAllowed() {
        // Save As is never offered.
        return false;
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.ISaveablePart2#isSaveOnCloseNeeded()
     */
    // **********************************************************************************************
    public boolean isSaveOnCloseNeeded() {
        // Uses the same flag as isDirty, so a close request consults promptToSaveOnClose.
        return dirty;
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.ISaveablePart2#promptToSaveOnClose()
     */
    // **********************************************************************************************
    public int promptToSaveOnClose() {
        // During shutdown, returns NO without asking. Otherwise it asks for confirmation: yes
        // returns YES and lets the view close, no returns CANCEL and keeps it open.
        int retVal = ISaveablePart2.NO;
        if (UserMessageDispatcher.getInstance().isShuttingDown()) {
            retVal = ISaveablePart2.NO;
        } else {
            if (MessageDialog.openQuestion(Display.getCurrent().getActiveShell(),
                    "Save " + customName + " Xpert Chart Changes" //$NON-NLS-1$ //$NON-NLS-2$
                    , "Do you really want to close the " + customName + " Xpert Chart?  All the settings in this view will be lost.")) { //$NON-NLS-1$ //$NON-NLS-2$
                retVal = ISaveablePart2.YES;
            } else {
                retVal = ISaveablePart2.CANCEL;
            }
        }
        return retVal;
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse
     * .jface.util.PropertyChangeEvent)
     */
    // **********************************************************************************************
    public void propertyChange(PropertyChangeEvent event) {
        // Only the chart, legend, grid, equity and font keys listed here, or Themer's common keys,
        // trigger a full redraw plus a retheme; other properties are ignored.
        if (Themer.isCommonEvent(event.getProperty()) || (event.getProperty().equals("Chart.Background.Color.Start")) //$NON-NLS-1$
                || (event.getProperty().equals("Chart.Background.Color.Finish"))
                || (event.getProperty().equals("Chart.Label.Color")) || (event.getProperty().equals(TABLE_DATA_FONT_ID)) //$NON-NLS-1$
                || (event.getProperty().equals("EquityChartView.Equity.gradStart")) //$NON-NLS-1$
                || (event.getProperty().equals("EquityChartView.Equity.gradStop")) //$NON-NLS-1$
                || (event.getProperty().equals("Chart.Outline.Color")) //$NON-NLS-1$
                || (event.getProperty().equals("Chart.Border.Color")) //$NON-NLS-1$
                || (event.getProperty().equals("Chart.Legend.Background.Color")) //$NON-NLS-1$
                || (event.getProperty().equals("Chart.Legend.Border.Color")) //$NON-NLS-1$
                || (event.getProperty().equals("Domain.Grid.Color")) //$NON-NLS-1$
                || (event.getProperty().equals("Range.Grid.Color")) //$NON-NLS-1$
                || (event.getProperty().equals("EquityChartView.Equity.outline"))) { //$NON-NLS-1$
            displayData();
            themeChanged();
        }
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.ViewPart#saveState(org.eclipse.ui.IMemento)
     */
    // **********************************************************************************************
    public void saveState(IMemento memento) {
        // Writes the same keys init reads, under one state child. Only the saved list is stored,
        // since the linked items are rebuilt from the selection.
        IMemento stateMemento = memento.createChild("state"); //$NON-NLS-1$
        stateMemento.putString("lookbackType", lookbackType.toString()); //$NON-NLS-1$
        stateMemento.putString("customStartDate", customStartDate); //$NON-NLS-1$
        stateMemento.putString("customStopDate", customStopDate); //$NON-NLS-1$
        stateMemento.putString("customName", getCustomName()); //$NON-NLS-1$
        stateMemento.putBoolean("linked", linked); //$NON-NLS-1$
        stateMemento.putBoolean("autoScale", autoScale); //$NON-NLS-1$
        stateMemento.putBoolean("showDomainLines", showDomainLines); //$NON-NLS-1$
        stateMemento.putBoolean("showRangeLines", showRangeLines); //$NON-NLS-1$
        stateMemento.putString("chartLocatorType", chartLocatorType.toString()); //$NON-NLS-1$
        stateMemento.putFloat("lineWidth", lineWidth); //$NON-NLS-1$
        // save comparison symbols
        StringBuffer compareIndexBuf = new StringBuffer();
        // Ids are joined by commas with no spaces. With no compare indexes an empty string is
        // stored, which init skips.
        synchronized (selectedIndexesToCompare) {
            for (SymbolInfoDTO s : selectedIndexesToCompare) {
                if (compareIndexBuf.length() > 0) {
                    compareIndexBuf.append(","); //$NON-NLS-1$
                }
                compareIndexBuf.append(s.getId());
            }
        }
        stateMemento.putString("compareIndexes", compareIndexBuf.toString()); //$NON-NLS-1$
        try {
            // The saved list is marshalled to XML text; on failure the trace is printed and the
            // chartItems key is omitted.
            JAXBContext ctx = JAXBContext.newInstance(ChartItemsList.class);
            Marshaller m = ctx.createMarshaller();
            StringWriter sw = new StringWriter();
            m.marshal(getChartItems(), sw);
            stateMemento.putString("chartItems", sw.toString()); //$NON-NLS-1$
        } catch (JAXBException e) {
            e.printStackTrace();
        }
        super.saveState(memento);
    }

    // **********************************************************************************************
    /**
	 * Method determines whether the selected symbols list contains a symbol
     * 
     * @param s
     * @return boolean
     */
    // **********************************************************************************************
    private boolean selectedListContains(String s) {
        // Case-insensitive name match over the compare set, under its lock; used to set the menu
        // checks.
        boolean retVal = false;
        synchronized (selectedIndexesToCompare) {
            for (SymbolInfoDTO sdto : selectedIndexesToCompare) {
                if (sdto.getSymbolName().toLowerCase().equals(s.toLowerCase())) {
                    retVal = true;
                    break;
                }
            }
        }
        return retVal;
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart
     * , org.eclipse.jface.viewers.ISelection)
     */
    // **********************************************************************************************
    public void selectionChanged(IWorkbenchPart part, final ISelection selection) {
        // A null selection is ignored, leaving the stored one in place.
        if (selection == null) {
            return;
        }
        currentSelection = selection;
        // Captured before loadThread is replaced, so the new runnable joins the load that was
        // current at this call.
        final Thread previousThread = loadThread;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (previousThread != null) {
                    try {
                        previousThread.join();
                    } catch (InterruptedException e) {
                        // Superseded while waiting. The older load is still waited for, so the
                        // next load, which joins this thread, never overlaps it.
                        try {
                            previousThread.join();
                        } catch (InterruptedException e2) {
                        }
                        return;
                    }
                }
                // The linked list is locked for the whole rebuild, so displayData and the message
                // handler never see it half built. It is emptied only when the selection holds a
                // portfolio or a symbol; other selections keep the previous items and just redraw
                // them.
                StructuredSelection ss = (StructuredSelection) selection;
                synchronized (getLinkedChartItems().getChartItems()) {
                for (Object o : ss.toArray()) {
                    if (o instanceof PortfolioInfoDTO || o instanceof SymbolInfoDTO) {
                        getLinkedChartItems().getChartItems().clear();
                        break;
                    }
                }
                // A fresh cycler per selection, so colors restart from the beginning of its
                // sequence.
                ColorCycler cc = new ColorCycler();
                for (Object o : ss.toArray()) {
                    if (o instanceof PortfolioInfoDTO) {
                        // Reads the field directly; getLinkedChartItems above has already created
                        // it.
                        if (getChartItemsPortolioCount(linkedChartItems) < MAX_PORTFOLIO_OBJECTS) {
                            ChartItem ci = new ChartItem(((PortfolioInfoDTO) o).getId());
                            ci.setChartItemType(ChartItemType.Portfolio);
                            ci.setName(((PortfolioInfoDTO) o).getName());
                            ci.setDisplayName(((PortfolioInfoDTO) o).getName());
                            ci.setForeground(Themer.getAWTColor("EquityChartView.Equity.gradStart")); //$NON-NLS-1$
                            // The inception date becomes the scaled start date.
                            ci.setScaledStartDate(((PortfolioInfoDTO) o).getInceptionDate());
                            // With several selected objects or any compare index, portfolios
                            // become lines in cycled colors. A lone portfolio keeps the theme's
                            // equity color and its default renderer.
                            if (ss.size() > 1 || selectedIndexesToCompare.size() > 0) {
                                ci.setPortfolioRenderer(ChartItemPortfolioRenderType.Line);
                                ci.setForeground((Color) cc.getNextColor());
                            }
                            getLinkedChartItems().getChartItems().add(ci);
                        }
                    } else if (o instanceof SymbolInfoDTO) {
                        if (getChartItemsSymbolCount(linkedChartItems) < MAX_SYMBOL_OBJECTS) {
                            ChartItem ci = new ChartItem(((SymbolInfoDTO) o).getId());
                            ci.setChartItemType(ChartItemType.Symbol);
                            ci.setName(((SymbolInfoDTO) o).getSymbolName());
                            ci.setDisplayName(((SymbolInfoDTO) o).getSymbolName());
                            // A lone symbol is drawn as an area; with several objects or any
                            // compare index it becomes a line in a cycled color.
                            ci.setSymbolRenderer(ChartItemSymbolRenderType.Area);
                            if (ss.size() > 1 || selectedIndexesToCompare.size() > 0) {
                                ci.setForeground((Color) cc.getNextColor());
                                ci.setSymbolRenderer(ChartItemSymbolRenderType.Line);
                            }
                            getLinkedChartItems().getChartItems().add(ci);
                        }
                    }
                }
                }
                // displayData runs on this load thread, so the data fetch stays off the SWT thread
                // and its interrupt check applies.
                if ((isLinked()) && (getLinkedChartItems().getChartItems().size() > 0)) {
                    displayData();
                }
            }
        };
        // Only one load runs at a time. The previous thread is interrupted, and displayData checks
        // the flag after fetching. The new thread joins it first, so it waits until that load
        // returns.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
        }
        // The new thread becomes loadThread: the one the next call interrupts and whose runnable
        // the next load joins.
        loadThread = new Thread(r);
        loadThread.start();
    }

    // **********************************************************************************************
    /**
	 * Method sets the chart items
     * 
     * @param chartItems
     */
    // **********************************************************************************************
    public void setChartItems(ChartItemsList chartItems) {
        // Replaces the saved list object; nothing is redrawn until displayData runs.
        this.chartItems = chartItems;
    }

    // **********************************************************************************************
    /**
	 * Method sets the chart items name
     * 
     * @param customName
     */
    // **********************************************************************************************
    public void setCustomName(String customName) {
        // Keeps the field and the view title in step.
        this.customName = customName;
        this.setPartName(customName);
    }

    // **********************************************************************************************
    /**
	 * Method sets up the drag and drop
     */
    // **********************************************************************************************
    private void setDragNDrop() {
        // Drops are accepted on the parent composite as ChartTransfer data. A default drop
        // operation is turned into a copy on enter and on every change of operation.
        DropTarget target = new DropTarget(parent, DND.DROP_COPY | DND.DROP_DEFAULT);
        target.setTransfer(new Transfer[] { new ChartTransfer() });
        target.addDropListener(new DropTargetAdapter() {
            public void dragEnter(DropTargetEvent event) {
                if (event.detail == DND.DROP_DEFAULT) {
                    event.detail = DND.DROP_COPY;
                }
            }

            public void dragOperationChanged(DropTargetEvent event) {
                if (event.detail == DND.DROP_DEFAULT) {
                    event.detail = DND.DROP_COPY;
                }
            }

            public void drop(DropTargetEvent event) {
                if (event.data == null) {
                    return;
                }
                // Dropped items always go to the saved list, so they show only while unlinked. The
                // color cycler is seeded with the saved list's current size so new items continue
                // its sequence. Each type is capped at 20 per list, and further items are ignored.
                ChartTransferType[] types = (ChartTransferType[]) event.data;
                ColorCycler cc = new ColorCycler(getChartItemsPortolioCount(getChartItems())
                        + getChartItemsSymbolCount(getChartItems()));
                if (types != null) {
                    for (ChartTransferType type : types) {
                        if (type.isPortfolio) {
                            if (getChartItemsPortolioCount(getChartItems()) < MAX_PORTFOLIO_OBJECTS) {
                                ChartItem ci = new ChartItem(type.id);
                                ci.setChartItemType(ChartItemType.Portfolio);
                                ci.setName(type.name);
                                ci.setDisplayName(type.name);
                                ci.setPortfolioRenderer(ChartItemPortfolioRenderType.Line);
                                // The portfolio's inception date is looked up from the model and
                                // used as the scaled start date.
                                PortfolioInfoDTO dto = ModelManager.getInstance().getPortfolioInfo(type.id);
                                ci.setScaledStartDate(dto.getInceptionDate());
                                ci.setForeground((Color) cc.getNextColor());
                                getChartItems().getChartItems().add(ci);
                            }
                        } else if (type.isSymbol) {
                            if (getChartItemsSymbolCount(getChartItems()) < MAX_SYMBOL_OBJECTS) {
                                ChartItem ci = new ChartItem(type.id);
                                ci.setChartItemType(ChartItemType.Symbol);
                                ci.setName(type.name);
                                ci.setDisplayName(type.name);
                                ci.setSymbolRenderer(ChartItemSymbolRenderType.Line);
                                ci.setForeground((Color) cc.getNextColor());
                                getChartItems().getChartItems().add(ci);
                            }
                        }
                    }
                    // One redraw per drop, after all the items are added.
                    displayData();
                }
            }
        });
    }

    // **********************************************************************************************
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
     */
    // **********************************************************************************************
    public void setFocus() {
        parent.setFocus();
    }

    // **********************************************************************************************
    /**
	 * Method sets whether the charts should be linked
     * 
     * @param linked
     */
    // **********************************************************************************************
    public void setLinked(boolean linked) {
        // Changes only the flag: nothing is redrawn and the toolbar is not updated.
        this.linked = linked;
    }

    // **********************************************************************************************
    /**
	 * Method sets the linked chart items
     * 
     * @param linkedChartItems
     */
    // **********************************************************************************************
    public void setLinkedChartItems(ChartItemsList linkedChartItems) {
        this.linkedChartItems = linkedChartItems;
    }

    // **********************************************************************************************
    /**
	 * Method sets the menu icon
     */
    // **********************************************************************************************
    private void setLocatorMenuIcon() {
        // Matches the toolbar icon to the current locator type, then repaints so the overlay
        // follows. Needs locatorMenu and chartPanel to exist.
        switch (chartLocatorType) {
            case BLUE_GREEN:
                locatorMenu.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
                        .getChartLocatorBlueGreen()));
                break;
            case BLUE_RED:
                locatorMenu.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
                        .getChartLocatorBlueRed()));
                break;
            case NONE:
                locatorMenu.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
                        .getChartLocatorEmpty()));
                break;
            case ORB:
                locatorMenu.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
                        .getChartLocatorOrb()));
                break;
            default:
                break;
        }
        this.chartPanel.repaint();
    }

    // **********************************************************************************************
    /**
	 * Method called when a theme changed event occurs
     */
    // **********************************************************************************************
    private void themeChanged() {
        // Applies the theme to the composite, the chart and the plot font, then sends a synthetic
        // Resize to parent's listeners so they lay out again.
        Themer.theme(parent, false);
        Themer.theme(chart, parent, true, true);
        Themer.theme(chart.getXYPlot(), TABLE_DATA_FONT_ID);
        Event e = new Event();
        e.widget = parent;
        e.type = SWT.Resize;
        parent.notifyListeners(SWT.Resize, e);
    }

    // **********************************************************************************************
    /**
	 * Private comparator class
     */
    // **********************************************************************************************
    private class ChartItemSorter implements Comparator<ChartItem> {
        @Override
        public int compare(ChartItem c1, ChartItem c2) {
            // Orders items by name with String.compareTo, which is case-sensitive, so uppercase
            // names sort before lowercase ones.
            return c1.getName().compareTo(c2.getName());
        }
    }
}
