/*
 * Charts the price history of the symbol selected in other workbench views. The price plot shows
 * OHLC bars, candlesticks or a close line, with three moving averages and buy/sell markers, and
 * sits above three PPM subplots on one weekday-only date axis. JFreeChart draws it inside an AWT
 * frame embedded in SWT. A selection starts a minimum-priority thread that fetches data for the
 * range set by the lookback setting, builds the datasets and hands them to the SWT thread to
 * install. Toolbar buttons and a settings drop-down change the options, which lead to a reload, to
 * updateCharts or to themeChanged, and a mouse-following overlay snaps a locator icon to the
 * nearest loaded bar. init restores the options from a memento and saveState writes them back.
 */
package com.privaria.symbol.view;

import com.privaria.common.Constants;
import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.ModelManager;
import com.galnoza.gui.ChartLineWidthMenuListener;
import com.galnoza.gui.ChartLocatorType;
import com.galnoza.gui.ChartLookbackMenuListener;
import com.galnoza.gui.ChartLookbackType;
import com.galnoza.gui.DateRangeMenu;
import com.galnoza.gui.LineWidthMenu;
import com.galnoza.services.client.DefaultSymbolData;
import com.galnoza.services.client.DefaultSymbolFunctionData;
import com.galnoza.services.client.DefaultSymbolModelData;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolDataDTO;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolModelAction;
import com.galnoza.services.client.SymbolServices;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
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
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.OverlayChangeListener;
import org.jfree.chart.panel.Overlay;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.CandlestickRenderer;
import org.jfree.chart.renderer.xy.HighLowRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLine3DRenderer;
import org.jfree.chart.renderer.xy.XYShapeRenderer;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.xy.DefaultOHLCDataset;
import org.jfree.data.xy.OHLCDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Plays four listener roles: workbench selection (selectionChanged), theme property changes
 * (propertyChange), lookback menu callbacks (handleMessage) and line width menu callbacks
 * (handleLineWidthChanged).
 */
public class SymbolGraphView extends ViewPart implements ISelectionListener, IPropertyChangeListener,
		ChartLookbackMenuListener, ChartLineWidthMenuListener {

	/**
	 * Public identifier constant; nothing in this class reads it.
	 */
	public static final String ID = "SymbolGraphView";
	/**
	 * Theme key passed to every Themer.theme call on a plot; propertyChange also treats it as a
	 * property name that triggers themeChanged.
	 */
	private static final String TABLE_DATA_FONT_ID = "SymbolGraphView.ChartFont";
	/**
	 * Read by buySellRenderer each time a sell marker is painted. It is toggled from the settings
	 * menu and saved under the key "bsRangeEllipseVisible".
	 */
	private boolean bsRangeEllipseVisible = false;
	/**
	 * Also read at paint time by buySellRenderer. It is persisted under "bsRangeVisible", a key
	 * that differs from the field name, so init and saveState must keep using that key.
	 */
	private boolean bsRangeLinesVisible = true;
	private XYShapeRenderer buySellRenderer;
	private CandlestickRenderer candlestickRenderer;
	private JFreeChart chart;
	private Composite chartComposite;
	/**
	 * NONE suppresses the whole overlay, both the locator icon and the value box, because
	 * paintOverlay returns before drawing anything.
	 */
	private ChartLocatorType chartLocatorType = ChartLocatorType.BLUE_GREEN;
	private ChartPanel chartPanel;
	/**
	 * Decides which renderer sits at index 0 of highLowPlot: candlestickRenderer, lineRenderer,
	 * or, for OHLC, the HighLowRenderer that ChartFactory created. Its enum name is persisted.
	 */
	private ChartType chartType = ChartType.OHLC;
	private CombinedDomainXYPlot combinedPlot;
	/**
	 * The custom start and stop strings are used only when lookbackType is CUSTOM. init fills both
	 * with a five-year window ending today if either one is missing after restore.
	 */
	private String customStartDate;
	private String customStopDate;
	private DateRangeMenu dateRangeMenu;
	private boolean drawCrossHairs = true;
	private ERWidget erwidget;
	private XYPlot highLowPlot;
	private HighLowRenderer highLowRenderer;

	/**
	 * Maps bar date in epoch milliseconds to the loaded bar. displayData replaces the whole map
	 * rather than editing it, while the AWT overlay reads it; volatile makes each new reference
	 * visible to the painting thread. An empty map makes the overlay skip painting.
	 */
	private volatile TreeMap<Long, DefaultSymbolData> itemMap = new TreeMap<Long, DefaultSymbolData>();

	/**
	 * The last selection that held a SymbolInfoDTO. Lookback buttons and handleMessage pass it
	 * back into selectionChanged to reload the same symbol over a new range.
	 */
	private ISelection lastSelection;
	private float lineWidth = 1f;
	private LineWidthMenu lineWidthMenu;

	/**
	 * The most recently started load thread. Each new load joins on it before fetching.
	 */
	private Thread loadThread;
	private Action locatorMenu;
	private ChartLookbackType lookbackType = ChartLookbackType.FIVE_YEAR;
	/**
	 * Last pointer position in chartPanel coordinates. Two motion listeners write it and the
	 * overlay reads it.
	 */
	private Point mouseLocation = new Point(0, 0);

	/**
	 * The latest moving-average series are kept in fields so updateCharts can re-add them when a
	 * visibility toggle changes, without fetching the data again.
	 */
	private XYSeries movAve10Series;
	private boolean movAve10Visible = true;
	private XYSeries movAve21Series;
	private boolean movAve21Visible = true;
	private XYSeries movAve40Series;
	private boolean movAve40Visible = true;
	private XYLine3DRenderer movAveRenderer;
	private XYLine3DRenderer lineRenderer;

	/**
	 * Collection shown as dataset 1 of highLowPlot. It always holds three series, real or empty
	 * placeholders, so the series indexes keep their colours.
	 */
	private XYSeriesCollection movAveSeries;

	/**
	 * True only while the pointer is inside chartPanel; the mouse enter and exit handlers set it.
	 */
	private boolean paintOverlay = false;

	private Composite parent;
	/**
	 * Renderers of the three PPM plots, collected by createPPMPlot so updateRenderWidths can
	 * restroke them.
	 */
	private List<XYLine3DRenderer> plotRenderers = new ArrayList<XYLine3DRenderer>();

	private XYPlot ppm1Plot;
	private boolean ppm1Visible = true;
	private XYPlot ppm2Plot;
	private boolean ppm2Visible = true;
	private XYPlot ppm3Plot;
	private boolean ppm3Visible = true;
	private boolean showDomainLines = false;
	private boolean showRangeLines = false;
	/**
	 * Formatted bounds of the most recent request, set by displayData from the lookback type
	 * before it fetches.
	 */
	private String startDate;
	private String stopDate;
	private FormToolkit toolkit;
	private final DefaultValueDataset tradeDurDataSet = new DefaultValueDataset();
	private final double tradeDurVal = 0;

	public SymbolGraphView() {
	}

	/**
	 * Builds the drop-down toolbar action for the locator style. Clicking the button itself pops
	 * up the same menu that the arrow shows. Each menu item stores a ChartLocatorType and
	 * refreshes the icon, and the overlay uses the new type on its next paint.
	 */
	private void buildLocatorMenu(IActionBars actionBars) {
		locatorMenu = new Action(null, IAction.AS_DROP_DOWN_MENU) {
			@Override
			public void run() {
				// The toolbar manager is cast to ToolBarManager to get its SWT control, which
				// serves as the parent of the popup menu.
				Control c = ((ToolBarManager) getViewSite().getActionBars().getToolBarManager()).getControl();

				Menu m = getMenuCreator().getMenu(c);
				m.setVisible(true);
			}
		};

		locatorMenu.setMenuCreator(new IMenuCreator() {
			private Menu menu;

			@Override
			public void dispose() {
				if (menu != null)
					menu.dispose();
			}

			@Override
			public Menu getMenu(Control parent) {
				// getMenu builds a fresh SWT menu on every call. The previous one is disposed
				// first, so at most one native menu exists, and the creator's dispose frees the
				// last one.
				if (menu != null)
					menu.dispose();
				
				menu = new Menu(parent);
				
				IAction action = new Action("None") {
					public void run() {
						SymbolGraphView.this.chartLocatorType = ChartLocatorType.NONE;
						setLocatorMenuIcon();
					}
				};
				action.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
						.getChartLocatorEmpty()));
				ActionContributionItem item = new ActionContributionItem(action);
				item.fill(menu, -1);
				
				action = new Action("Blue Green") {
					public void run() {
						SymbolGraphView.this.chartLocatorType = ChartLocatorType.BLUE_GREEN;
						setLocatorMenuIcon();
					}
				};
				action.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
						.getChartLocatorBlueGreen()));
				item = new ActionContributionItem(action);
				item.fill(menu, -1);

				action = new Action("Blue Red") {
					public void run() {
						SymbolGraphView.this.chartLocatorType = ChartLocatorType.BLUE_RED;
						setLocatorMenuIcon();
					}
				};
				action.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
						.getChartLocatorBlueRed()));
				item = new ActionContributionItem(action);
				item.fill(menu, -1);

				action = new Action("Light Orb") {
					public void run() {
						SymbolGraphView.this.chartLocatorType = ChartLocatorType.ORB;
						setLocatorMenuIcon();
					}
				};
				action.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance()
						.getChartLocatorOrb()));
				item = new ActionContributionItem(action);
				item.fill(menu, -1);
				return menu;
			}

			// Returning null means this creator offers no cascading submenu form.
			@Override
			public Menu getMenu(Menu parent) {
				return null;
			}
		});
		locatorMenu.setToolTipText("Chart Locator");
		ActionContributionItem item = new ActionContributionItem(locatorMenu);
		// Sets the icon for the restored locator type before the item is added. setLocatorMenuIcon
		// repaints chartPanel, so this method must run after chartPanel exists, as it does in
		// createPartControl.
		setLocatorMenuIcon();
		actionBars.getToolBarManager().add(item);

	}

	/**
	 * Builds the widget tree, plots, renderers, toolbar and listeners, then loads the current
	 * symbol. The order matters: the plots and renderers must exist before updateCharts,
	 * themeChanged and updateRenderWidths run, and chartPanel must exist before buildLocatorMenu.
	 */
	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;
		toolkit = new FormToolkit(parent.getDisplay());

		// Zero margins and spacing let the ERWidget and the chart fill the view edge to edge in a
		// single grid column.
		Composite topComposite = new Composite(parent, SWT.NONE);
		GridLayout gd = new GridLayout();
		gd.marginHeight = 0;
		gd.marginWidth = 0;
		gd.verticalSpacing = 0;
		gd.horizontalSpacing = 0;
		topComposite.setLayout(gd);

		erwidget = new ERWidget(topComposite);

		tradeDurDataSet.setValue(tradeDurVal);

		// The format's doubled single quote prints a literal apostrophe, so ticks read as a
		// three-letter month, an apostrophe and a two-digit year.
		DateAxis timeAxis = new DateAxis("Date");
		timeAxis.setDateFormatOverride(new SimpleDateFormat("MMM''yy"));
		// The Monday-to-Friday timeline removes weekend gaps. The same timeline object is handed
		// to the high-low chart, so bar spacing matches the shared domain axis.
		SegmentedTimeline timeline = SegmentedTimeline.newMondayThroughFridayTimeline();
		timeAxis.setTimeline(timeline);
		combinedPlot = new CombinedDomainXYPlot(timeAxis);

		// ChartFactory builds a throwaway chart only to get its XYPlot and default
		// HighLowRenderer. The null dataset is filled later by displayData.
		highLowPlot = ChartFactory.createHighLowChart("", "Date", "Price", null, timeline, false).getXYPlot();
		highLowPlot.setRangeAxisLocation(0, AxisLocation.BOTTOM_OR_RIGHT);
		highLowRenderer = (HighLowRenderer) highLowPlot.getRenderer();

		highLowRenderer.setSeriesStroke(0, new BasicStroke(1f));
		
		candlestickRenderer = new CandlestickRenderer();
		// The OHLC items carry volume, but volume bars are turned off so only the candles are
		// drawn.
		candlestickRenderer.setDrawVolume(false);

		candlestickRenderer.setBaseToolTipGenerator(null);

		// Used when chartType is LINE. It draws series 0 of the OHLC dataset, whose y value in
		// DefaultOHLCDataset is the close.
		lineRenderer = new XYLine3DRenderer();
		// The translucent wall paint and the 1.25 offsets give the 3D line renderers a thin
		// shadow. The same settings are repeated for movAveRenderer and the PPM renderers.
		lineRenderer.setWallPaint(new Color(0, 0, 0, 40));
		lineRenderer.setXOffset(1.25);
		lineRenderer.setYOffset(1.25);
		lineRenderer.setBaseShapesVisible(false);
		lineRenderer.setDrawSeriesLineAsPath(true);

		// Applies the restored chart type. OHLC needs no change because the factory's
		// HighLowRenderer is already at index 0.
		if (chartType.equals(ChartType.CANDLESTICK))
			highLowPlot.setRenderer(candlestickRenderer);
		else if (chartType.equals(ChartType.LINE))
			highLowPlot.setRenderer(lineRenderer);

		((NumberAxis) highLowPlot.getRangeAxis()).setAutoRangeIncludesZero(false);
		((NumberAxis) highLowPlot.getRangeAxis()).setLabelFont(Constants.CHART_RANGE_LABEL_FONT);
		((NumberAxis) highLowPlot.getRangeAxis()).setTickLabelFont(Constants.CHART_RANGE_TICK_FONT);

		// Renderer index 1 draws dataset 1, the moving averages. updateRenderWidths and
		// themeChanged style its series 0 to 2.
		movAveRenderer = new XYLine3DRenderer();
		movAveRenderer.setWallPaint(new Color(0, 0, 0, 40));
		movAveRenderer.setXOffset(1.25);
		movAveRenderer.setYOffset(1.25);
		movAveRenderer.setBaseShapesVisible(false);
		movAveRenderer.setDrawSeriesLineAsPath(true);
		highLowPlot.setRenderer(1, movAveRenderer);

		// Renderer index 2 draws dataset 2, where series 0 holds buys and series 1 holds sells,
		// with x in epoch milliseconds. It paints only in pass 1, skips NaN points, draws an arrow
		// at each point and, for each sell, can add a line or ellipse back to its paired buy.
		buySellRenderer = new XYShapeRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
					XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
					CrosshairState crosshairState, int pass) {

				double x = dataset.getXValue(series, item);
				double y = dataset.getYValue(series, item);
				if (Double.isNaN(x) || Double.isNaN(y)) {
					return;
				}
				if (pass == 1) {
					double transX = domainAxis.valueToJava2D(x, dataArea, plot.getDomainAxisEdge());
					double transY = rangeAxis.valueToJava2D(y, dataArea, plot.getRangeAxisEdge());
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

					// Pairs each sell with a buy. If the first buy lies left of the first sell,
					// sell i pairs with buy i; otherwise the first sell has no partner and sell i
					// pairs with buy i-1. For example, with buys on days 2 and 5 and sells on days
					// 1, 4 and 7, sell 0 is skipped, day 4 pairs with day 2 and day 7 with day 5.
					if (series == 1 && dataset.getItemCount(0) > 0) {
						//Sell i = 1
						//figure out if buy is first
						double firstBuyX = domainAxis.valueToJava2D(dataset.getXValue(0, 0), dataArea,
								plot.getDomainAxisEdge());

						double firstSellX = domainAxis.valueToJava2D(dataset.getXValue(1, 0), dataArea,
								plot.getDomainAxisEdge());
						boolean buyFirst = (firstSellX > firstBuyX);
						boolean doDraw = true;
						int buyIndex = item;
						if (!buyFirst) {
							// a leading sell has no matching buy
							if (item == 0)
								doDraw = false;
							else
								buyIndex--;
						}
						if ((bsRangeEllipseVisible || bsRangeLinesVisible) && doDraw) {

							double x1 = dataset.getXValue(0, buyIndex);
							double transX1 = domainAxis.valueToJava2D(x1, dataArea, plot.getDomainAxisEdge());

							double y1 = dataset.getYValue(0, buyIndex);
							double transY1 = rangeAxis.valueToJava2D(y1, dataArea, plot.getRangeAxisEdge());

							// Java2D y grows downward, so transY1 <= transY means the buy value is
							// at or above the sell value, and an equal value also counts as a
							// loss. For example, a buy at 50 drawn at y=100 and a sell at 40 drawn
							// at y=140 gives 100 <= 140, so it is drawn red.
							if (transY1 <= transY) {
								//loss
								g2.setColor(new Color(169, 0, 0, 220));
							} else {
								//profit
								g2.setColor(new Color(0, 133, 28, 220));
							}

							if (bsRangeLinesVisible) {
								g2.setStroke(new BasicStroke(2.0f));
								g2.drawLine((int) transX1, (int) transY1, (int) transX, (int) transY);
							}
							if (bsRangeEllipseVisible) {
								AffineTransform orig = g2.getTransform();
								AffineTransform af = g2.getTransform();
								if (transY1 <= transY) {
									//loss
									g2.setColor(new Color(169, 0, 0, 90));
								} else {
									//profit
									g2.setColor(new Color(0, 133, 28, 100));
								}

								// The ellipse is an axis-aligned oval, as long as the buy-to-sell
								// segment and a quarter of its horizontal span thick, rotated
								// about the segment's midpoint. For example, with buy (100,200)
								// and sell (140,170): width 40, height 30, distance 50, thickness
								// 10, centre (120,185), angle atan(-30/40) ≈ -0.64 rad, and the
								// oval spans x 95..145 and y 180..190 before rotation.
								double width = Math.abs(transX - transX1);
								double height = Math.abs(transY - transY1);
								double elipseHeight = width * .25;
								double distance = Math.sqrt(width * width + height * height);

								int slopePM = 1;
								if (transY1 < transY) {
									slopePM = -1;
								}
								double startY = slopePM > 0 ? transY : transY1;
								double fullHeight = Math.abs(transY - transY1);

								double centerX = transX1 + width / 2;
								double centerY = startY + fullHeight / 2;

								double angle = Math.atan((transY - transY1) / (transX - transX1));
								af.rotate(angle, centerX, centerY);
								g2.setTransform(af);

								g2.fillOval((int) (transX1 - (distance - width) / 2), (int) (centerY - (elipseHeight / 2)), (int) distance,
										(int) elipseHeight);

								// The original transform is restored so the arrows and later items
								// are not drawn rotated.
								g2.setTransform(orig);
							}
						}
					}
					// Dividing by the transform's scale keeps the arrows at about 15 device pixels
					// when the chart is drawn scaled; for example, xScale 2 gives width (int)7.5 =
					// 7 and a left offset of 4. The buy arrow's top edge is at the point, and the
					// sell arrow is shifted up 15 so it sits above its point.
					double xScale = g2.getTransform().getScaleX();
					double yScale = g2.getTransform().getScaleY();
					if (series == 0) {
						//buy
						g2.drawImage(ImageFactory.getInstance().getGreenArrowUpAWT(), (int) (transX - (8 / xScale)),
								(int) transY, (int) (15 / xScale), (int) (15 / yScale), null);
					} else if (series == 1) {
						//sell
						g2.drawImage(ImageFactory.getInstance().getRedArrowDownAWT(), (int) (transX - (8 / xScale)),
								(int) transY - 15, (int) (15 / xScale), (int) (15 / yScale), null);
					}

				}

			}
		};
		highLowRenderer.setBaseToolTipGenerator(null);
		highLowPlot.setRenderer(2, buySellRenderer);

		// Subplot heights are shared by weight. With all three PPM plots shown, the price plot
		// gets 55/100 of the height and each PPM plot 15/100. updateCharts re-adds the PPM plots
		// with the same weight.
		combinedPlot.add(highLowPlot, 55);
		combinedPlot.setGap(0);
		combinedPlot.setDomainPannable(true);

		ppm1Plot = createPPMPlot("PPM 1");
		combinedPlot.add(ppm1Plot, 15);

		ppm2Plot = createPPMPlot("PPM 2");
		combinedPlot.add(ppm2Plot, 15);

		ppm3Plot = createPPMPlot("PPM 3");
		combinedPlot.add(ppm3Plot, 15);

		chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, combinedPlot, false);
		// getXYPlot on this chart returns combinedPlot itself, so this moves the shared range-axis
		// slot of the combined plot to the right or bottom.
		chart.getXYPlot().setRangeAxisLocation(0, AxisLocation.BOTTOM_OR_RIGHT);

		// The SWT.EMBEDDED composite hosts an AWT Frame through SWT_AWT. The ChartPanel sits in a
		// JApplet in that frame, and the applet carries the custom cursor with its hotspot at
		// 15,15.
		chartComposite = new Composite(topComposite, SWT.NO_BACKGROUND | SWT.EMBEDDED);
		final Applet applet = new JApplet();
		final Frame appletFrame = SWT_AWT.new_Frame(chartComposite);
		// The ChartPanel flags, in order: no properties item, save and print items on, no zoom
		// items, no tooltips. Fill-zoom and the mouse wheel are enabled below.
		chartPanel = new ChartPanel(chart, false, true, true, false, false);
		applet.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(ImageFactory.getInstance().getChartCursor(),
				new Point(15, 15), "chart cursor"));
		applet.add(chartPanel);
		appletFrame.add(applet);
		chartPanel.setFillZoomRectangle(true);
		chartPanel.setMouseWheelEnabled(true);
		chartComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// This listener only records the position. installMouseMotionHandler adds a second one
		// that also repaints the panel.
		chartPanel.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				mouseLocation = e.getPoint();
			}
		});

		IActionBars actionBars = getViewSite().getActionBars();

		// Ten lookback push buttons. Each one sets lookbackType, reloads lastSelection and syncs
		// dateRangeMenu. Before any symbol has been selected, lastSelection is null, so
		// selectionChanged returns and only the type changes.
		ChartLookbackType[] buttons = new ChartLookbackType[] { ChartLookbackType.ONE_MONTH,
				ChartLookbackType.THREE_MONTH, ChartLookbackType.SIX_MONTH, ChartLookbackType.YEAR_TO_DATE,
				ChartLookbackType.ONE_YEAR, ChartLookbackType.TWO_YEAR, ChartLookbackType.THREE_YEAR,
				ChartLookbackType.FIVE_YEAR, ChartLookbackType.TEN_YEAR, ChartLookbackType.ALL };

		for (final ChartLookbackType buttonType : buttons) {
			Action linkAction = new Action(null, IAction.AS_PUSH_BUTTON) {

				public void run() {
					lookbackType = buttonType;
					selectionChanged(null, lastSelection);
					dateRangeMenu.setChartLookbackType(lookbackType);
				}

			};
			linkAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getChartIntervalImage(
					buttonType)));
			actionBars.getToolBarManager().add(linkAction);
		}

		buildLocatorMenu(actionBars);

		// The settings drop-down uses the same pattern as the locator menu: clicking the button
		// pops up the menu under the toolbar control.
		Action configMenu = new Action(null, IAction.AS_DROP_DOWN_MENU) {
			@Override
			public void run() {
				Control c = ((ToolBarManager) getViewSite().getActionBars().getToolBarManager()).getControl();
				Menu m = getMenuCreator().getMenu(c);
				m.setVisible(true);
			}
		};

		// The line width and date range menus are created once and report back through
		// handleLineWidthChanged and handleMessage. Their managers refill each newly built
		// settings menu.
		lineWidthMenu = new LineWidthMenu();
		lineWidthMenu.createMenu(lineWidth);
		lineWidthMenu.addListener(this);

		dateRangeMenu = new DateRangeMenu();
		dateRangeMenu.createMenu(lookbackType);
		dateRangeMenu.addListener(this);
		// The custom dates were restored or defaulted in init, which runs before
		// createPartControl, so they are not null here.
		dateRangeMenu.setCustomStartDate(customStartDate);
		dateRangeMenu.setCustomStopDate(customStopDate);

		configMenu.setMenuCreator(new IMenuCreator() {
			private Menu menu;

			@Override
			public void dispose() {
				if (menu != null)
					menu.dispose();
			}

			@Override
			public Menu getMenu(Control parent) {
				// The whole settings menu is rebuilt on every open, and every check state is read
				// from the fields, so it always reflects the current options.
				if (menu != null)
					menu.dispose();
				menu = new Menu(parent);
				lineWidthMenu.getMenuManager().fill(menu, -1);
				dateRangeMenu.getMenuManager().fill(menu, -1);

				MenuManager chartTypeMenu = new MenuManager("Chart Type");
				chartTypeMenu.fill(menu, -1);
				// Switching chart type swaps the renderer at index 0 of the price plot, then
				// reapplies theme colours to it. Radio items also run when being unchecked; that run
				// does nothing.
				IAction act = new Action("Candle Stick", Action.AS_RADIO_BUTTON) {
					public void run() {
						if (!isChecked())
							return;
						highLowPlot.setRenderer(candlestickRenderer);
						chartType = ChartType.CANDLESTICK;
						themeChanged();
					}
				};
				act.setChecked(chartType.equals(ChartType.CANDLESTICK));
				chartTypeMenu.add(act);
				act.setChecked(chartType.equals(ChartType.CANDLESTICK));
				act = new Action("Line", Action.AS_RADIO_BUTTON) {
					public void run() {
						if (!isChecked())
							return;
						highLowPlot.setRenderer(lineRenderer);
						themeChanged();
						chartType = ChartType.LINE;
					}
				};
				act.setChecked(chartType.equals(ChartType.LINE));
				chartTypeMenu.add(act);
				act = new Action("OHLC", Action.AS_RADIO_BUTTON) {
					public void run() {
						if (!isChecked())
							return;
						highLowPlot.setRenderer(highLowRenderer);
						themeChanged();
						chartType = ChartType.OHLC;
					}
				};
				act.setChecked(chartType.equals(ChartType.OHLC));
				chartTypeMenu.add(act);

				// The buy/sell toggles call themeChanged only to get a redraw: resetting renderer
				// paints makes the chart repaint, and the renderer reads the new flags while
				// painting.
				act = new Action("Buy Sell Line Range Visible", IAction.AS_CHECK_BOX) {
					public void run() {
						bsRangeLinesVisible = isChecked();
						themeChanged();
					}
				};
				act.setChecked(bsRangeLinesVisible);
				ActionContributionItem item = new ActionContributionItem(act);
				item.fill(menu, -1);

				act = new Action("Buy Sell Ellipse Range Visible", IAction.AS_CHECK_BOX) {
					public void run() {
						bsRangeEllipseVisible = isChecked();
						themeChanged();
					}
				};
				act.setChecked(bsRangeEllipseVisible);
				item = new ActionContributionItem(act);
				item.fill(menu, -1);

				// The gridline toggles apply to all four plots even when a PPM plot is hidden, so
				// a plot shows the current setting when updateCharts adds it back.
				act = new Action("Domain Lines Visible", IAction.AS_CHECK_BOX) {
					public void run() {
						showDomainLines = isChecked();
						highLowPlot.setDomainGridlinesVisible(showDomainLines);
						ppm1Plot.setDomainGridlinesVisible(showDomainLines);
						ppm2Plot.setDomainGridlinesVisible(showDomainLines);
						ppm3Plot.setDomainGridlinesVisible(showDomainLines);
					}
				};
				act.setChecked(showDomainLines);
				item = new ActionContributionItem(act);
				item.fill(menu, -1);

				act = new Action("Range Lines Visible", IAction.AS_CHECK_BOX) {
					public void run() {
						showRangeLines = isChecked();
						highLowPlot.setRangeGridlinesVisible(showRangeLines);
						ppm1Plot.setRangeGridlinesVisible(showRangeLines);
						ppm2Plot.setRangeGridlinesVisible(showRangeLines);
						ppm3Plot.setRangeGridlinesVisible(showRangeLines);
					}
				};
				act.setChecked(showRangeLines);
				item = new ActionContributionItem(act);
				item.fill(menu, -1);

				// The moving-average and PPM toggles call updateCharts, which rebuilds from the
				// cached series and subplots without fetching again.
				act = new Action("Mov. Ave 10 Visible", IAction.AS_CHECK_BOX) {
					public void run() {
						movAve10Visible = isChecked();
						updateCharts();
					}
				};
				act.setChecked(movAve10Visible);
				item = new ActionContributionItem(act);
				item.fill(menu, -1);
				act = new Action("Mov. Ave 21 Visible", IAction.AS_CHECK_BOX) {
					public void run() {
						movAve21Visible = isChecked();
						updateCharts();
					}
				};
				act.setChecked(movAve21Visible);
				item = new ActionContributionItem(act);
				item.fill(menu, -1);
				act = new Action("Mov. Ave 40 Visible", IAction.AS_CHECK_BOX) {
					public void run() {
						movAve40Visible = isChecked();
						updateCharts();
					}
				};
				act.setChecked(movAve40Visible);
				item = new ActionContributionItem(act);
				item.fill(menu, -1);

				act = new Action("PPM1 Graph Visible", IAction.AS_CHECK_BOX) {
					public void run() {
						ppm1Visible = isChecked();
						updateCharts();
					}
				};
				act.setChecked(ppm1Visible);
				item = new ActionContributionItem(act);
				item.fill(menu, -1);
				act = new Action("PPM2 Graph Visible", IAction.AS_CHECK_BOX) {
					public void run() {
						ppm2Visible = isChecked();
						updateCharts();
					}
				};
				act.setChecked(ppm2Visible);
				item = new ActionContributionItem(act);
				item.fill(menu, -1);
				act = new Action("PPM3 Graph Visible", IAction.AS_CHECK_BOX) {
					public void run() {
						ppm3Visible = isChecked();
						updateCharts();
					}
				};
				act.setChecked(ppm3Visible);
				item = new ActionContributionItem(act);
				item.fill(menu, -1);

				return menu;
			}

			@Override
			public Menu getMenu(Menu parent) {
				return null;
			}
		});

		ActionContributionItem item = new ActionContributionItem(configMenu);
		configMenu.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getSettingsImage()));
		actionBars.getToolBarManager().add(item);

		// Applies the restored gridline flags to every plot before the first paint.
		highLowPlot.setDomainGridlinesVisible(showDomainLines);
		ppm1Plot.setDomainGridlinesVisible(showDomainLines);
		ppm2Plot.setDomainGridlinesVisible(showDomainLines);
		ppm3Plot.setDomainGridlinesVisible(showDomainLines);
		highLowPlot.setRangeGridlinesVisible(showRangeLines);
		ppm1Plot.setRangeGridlinesVisible(showRangeLines);
		ppm2Plot.setRangeGridlinesVisible(showRangeLines);
		ppm3Plot.setRangeGridlinesVisible(showRangeLines);

		// Listens to each selection provider id that ListenerUtil lists. If ListenerUtil is
		// already initialised, its last symbol is loaded at once instead of waiting for a new
		// selection.
		for (String provider : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().addSelectionListener(provider, this);
		}
		if (ListenerUtil.getInstance().isInited()) {
			selectionChanged(null, ListenerUtil.getInstance().getLastSymbolDTO());
		}

		// updateCharts adds the PPM plots according to the restored visibility flags, then
		// themeChanged applies colours to whichever renderers are current.
		updateCharts();
		themeChanged();

		// Registers for theme property changes; dispose removes this listener.
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);

		// keep the embedded AWT frame sized to the SWT composite
		chartComposite.addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// The SWT client area is read on the SWT thread, but the AWT frame is resized on
				// the Swing event thread. Comparing sizes first skips calls that would change
				// nothing.
				final Rectangle size = chartComposite.getClientArea();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (appletFrame.getSize().width != size.width || appletFrame.getSize().height != size.height) {
							appletFrame.setSize(size.width, size.height);
						}
					}
				});
			}
		});
		// Applies the restored lineWidth once every line renderer exists, then installs the
		// overlay and the hover listeners.
		updateRenderWidths();
		installMouseMotionHandler();
	}

	/**
	 * Makes one PPM subplot from a throwaway factory chart with the given range label, puts its
	 * axis on the right, and gives it a 3D line renderer that is recorded in plotRenderers for
	 * later width changes.
	 */
	private XYPlot createPPMPlot(String name) {
		XYPlot plot = ChartFactory.createXYLineChart("", "Date", name, null, PlotOrientation.VERTICAL, false, true, false)
			.getXYPlot();
		plot.setRangeAxisLocation(0, AxisLocation.BOTTOM_OR_RIGHT);
		plot.getRangeAxis().setLabelFont(Constants.CHART_RANGE_LABEL_FONT);
		plot.getRangeAxis().setTickLabelFont(Constants.CHART_RANGE_TICK_FONT);

		XYLine3DRenderer renderer = new XYLine3DRenderer();
		plot.setRenderer(renderer);
		renderer.setWallPaint(new Color(0, 0, 0, 40));
		renderer.setXOffset(1.25);
		renderer.setYOffset(1.25);
		renderer.setBaseShapesVisible(false);
		renderer.setDrawSeriesLineAsPath(true);
		plotRenderers.add(renderer);

		return plot;
	}

	/**
	 * Runs on the load thread and uses only the first SymbolInfoDTO. It computes the date range,
	 * fetches bars, averages, PPM values and model actions, builds every dataset off the UI
	 * thread, then installs them on the SWT thread. Each Thread.interrupted check that returns
	 * early leaves itemMap empty and the previous datasets on screen.
	 */
	private void displayData(final List<SymbolInfoDTO> inObjects) {
		SymbolInfoDTO si = inObjects.get(0);
		SymbolServices ts = ServicesUtil.getSymbolServices();

		// Clearing itemMap first stops the overlay from snapping to bars of the old symbol while
		// the new one loads.
		itemMap = new TreeMap<Long, DefaultSymbolData>();
		if (Thread.interrupted()) {
			return;
		}

		int polygonSize = 9;
		Calendar c = Calendar.getInstance();

		// Every case except CUSTOM stops today and moves a Calendar back from it. Calendar.add
		// clamps the day of month, so going back one month from the 31st lands on the last day of
		// a 30-day month. ALL starts at a fixed date set in the code, and CUSTOM takes the stored
		// strings unchanged.
		switch (lookbackType) {
		case ALL:
			stopDate = ViewFormatter.dateFormatter(c.getTime());
			c.set(Calendar.YEAR, 1980);
			c.set(Calendar.MONTH, 0);
			c.set(Calendar.DAY_OF_MONTH, 1);

			startDate = ViewFormatter.dateFormatter(c.getTime());
			polygonSize = 6;
			break;
		case CUSTOM:
			startDate = customStartDate;
			stopDate = customStopDate;
			break;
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
		case ONE_YEAR:
			stopDate = ViewFormatter.dateFormatter(c.getTime());
			c.add(Calendar.YEAR, -1);
			startDate = ViewFormatter.dateFormatter(c.getTime());
			break;
		case TWO_YEAR:
			stopDate = ViewFormatter.dateFormatter(c.getTime());
			c.add(Calendar.YEAR, -2);
			startDate = ViewFormatter.dateFormatter(c.getTime());
			break;
		case THREE_YEAR:
			stopDate = ViewFormatter.dateFormatter(c.getTime());
			c.add(Calendar.YEAR, -3);
			startDate = ViewFormatter.dateFormatter(c.getTime());
			break;
		case FIVE_YEAR:
			stopDate = ViewFormatter.dateFormatter(c.getTime());
			c.add(Calendar.YEAR, -5);
			startDate = ViewFormatter.dateFormatter(c.getTime());
			polygonSize = 6;
			break;
		case TEN_YEAR:
			stopDate = ViewFormatter.dateFormatter(c.getTime());
			c.add(Calendar.YEAR, -10);
			startDate = ViewFormatter.dateFormatter(c.getTime());
			polygonSize = 6;
			break;
		case TWENTY_YEAR:
			stopDate = ViewFormatter.dateFormatter(c.getTime());
			c.add(Calendar.YEAR, -20);
			startDate = ViewFormatter.dateFormatter(c.getTime());
			polygonSize = 6;
			break;
		case YEAR_TO_DATE:
			stopDate = ViewFormatter.dateFormatter(c.getTime());
			// Day 1 of the year gives the first day of the current year.
			c.set(Calendar.DAY_OF_YEAR, 1);
			startDate = ViewFormatter.dateFormatter(c.getTime());
			polygonSize = 6;
			break;
		default:
			break;
		}
		Polygon up = new Polygon();
		up.addPoint(polygonSize, polygonSize);

		up.addPoint(0, -polygonSize);

		up.addPoint(-polygonSize, polygonSize);

		Polygon down = new Polygon();
		down.addPoint(-polygonSize, -polygonSize);

		down.addPoint(0, polygonSize);

		down.addPoint(polygonSize, -polygonSize);

		// A blocking service call made on the load thread, so the UI stays responsive while it
		// runs.
		SymbolDataDTO dto = ts.getSymbolData(si.getId(), si.getModelName(), startDate, stopDate);

		List<SymbolInfoDTO> selection = new ArrayList<SymbolInfoDTO>();
		selection.add(si);
		// The symbol info is refreshed through ModelManager. The refreshed copy feeds erwidget,
		// the dataset key and the chart title.
		si = (SymbolInfoDTO) ModelManager.getInstance().getSymbolInfos(selection, true, false).get(0);

		erwidget.update(si);

		// Each bar becomes an OHLC item, and its date in milliseconds becomes its itemMap key. If
		// two bars share a date, both stay in the array but the later one replaces the earlier one
		// in the map.
		OHLCDataItem[] ohlcItems = new OHLCDataItem[dto.getSymbolData().size()];
		int index = 0;
		TreeMap<Long, DefaultSymbolData> loadedItems = new TreeMap<Long, DefaultSymbolData>();
		for (DefaultSymbolData dsd : dto.getSymbolData()) {
			OHLCDataItem item = new OHLCDataItem(ViewFormatter.toDate(dsd.getDate()), dsd.getOpen(), dsd.getHigh(), dsd
					.getLow(), dsd.getClose(), dsd.getVolume());
			ohlcItems[index++] = item;
			loadedItems.put(ViewFormatter.toDate(dsd.getDate()).getTime(), dsd);
		}
		// The full map is published in one assignment, so the overlay never sees it half filled.
		itemMap = loadedItems;
		final XYDataset dataset = new DefaultOHLCDataset(si.getSymbolName(), ohlcItems);

		final XYSeriesCollection newMovAveSeries = new XYSeriesCollection();
		XYSeries emptySeries = new XYSeries("");
		movAve10Series = new XYSeries("Mov Ave 10");
		index = 0;
		// The averages are paired with bars by position: the i-th value takes the date of the i-th
		// OHLC item. Each function list must therefore be no longer than the bar list, or
		// getXValue would index past the bars.
		for (DefaultSymbolFunctionData dsfd : dto.getMovingAve10()) {
			movAve10Series.add(dataset.getXValue(0, index), dsfd.getValue());
			index++;
		}
		// A hidden average is replaced by an empty series rather than dropped. This keeps series
		// 0, 1 and 2 tied to the 10, 21 and 40 colours that themeChanged sets on movAveRenderer.
		// The empty series have blank keys of their own: the collection refuses a key twice.
		if (movAve10Visible)
			newMovAveSeries.addSeries(movAve10Series);
		else {
			newMovAveSeries.addSeries(emptySeries);
		}
		movAve21Series = new XYSeries("Mov Ave 21");
		index = 0;
		for (DefaultSymbolFunctionData dsfd : dto.getMovingAve21()) {
			movAve21Series.add(dataset.getXValue(0, index), dsfd.getValue());
			index++;
		}
		if (movAve21Visible)
			newMovAveSeries.addSeries(movAve21Series);
		else {
			newMovAveSeries.addSeries(new XYSeries(" "));
		}
		if (Thread.interrupted()) {
			return;
		}

		movAve40Series = new XYSeries("Mov Ave 40");
		index = 0;
		for (DefaultSymbolFunctionData dsfd : dto.getMovingAve40()) {
			movAve40Series.add(dataset.getXValue(0, index), dsfd.getValue());
			index++;
		}
		if (movAve40Visible)
			newMovAveSeries.addSeries(movAve40Series);
		else {
			newMovAveSeries.addSeries(new XYSeries("  "));
		}
		// The series order in each PPM collection matches the colour indexes in themeChanged. PPM
		// 1 uses the Ppm1, MovAve10 and MovAve21 colours; PPM 2 uses Ppm2 and MovAve21; PPM 3 uses
		// Ppm3, MovAve40 and MovAve89.
		XYSeriesCollection ppm1Series = new XYSeriesCollection();

		XYSeries ppm1 = new XYSeries("PPM 1");
		index = 0;
		for (DefaultSymbolFunctionData dsfd : dto.getPpm1()) {
			ppm1.add(dataset.getXValue(0, index), dsfd.getValue());
			index++;
		}
		ppm1Series.addSeries(ppm1);

		XYSeries ppm1ma10 = new XYSeries("10 SMA");
		index = 0;
		for (DefaultSymbolFunctionData dsfd : dto.getPpm1Ma10()) {
			ppm1ma10.add(dataset.getXValue(0, index), dsfd.getValue());
			index++;
		}
		ppm1Series.addSeries(ppm1ma10);

		XYSeries ppm1ma21 = new XYSeries("21 SMA");
		index = 0;
		for (DefaultSymbolFunctionData dsfd : dto.getPpm1Ma21()) {
			ppm1ma21.add(dataset.getXValue(0, index), dsfd.getValue());
			index++;
		}
		ppm1Series.addSeries(ppm1ma21);

		XYSeries ppm2 = new XYSeries("PPM 2");
		XYSeriesCollection ppm2Series = new XYSeriesCollection();
		index = 0;
		for (DefaultSymbolFunctionData dsfd : dto.getPpm2()) {
			ppm2.add(dataset.getXValue(0, index), dsfd.getValue());
			index++;
		}
		ppm2Series.addSeries(ppm2);

		XYSeries ppm2ma21 = new XYSeries("21 SMA");
		index = 0;
		for (DefaultSymbolFunctionData dsfd : dto.getPpm2Ma21()) {
			ppm2ma21.add(dataset.getXValue(0, index), dsfd.getValue());
			index++;
		}
		ppm2Series.addSeries(ppm2ma21);

		XYSeries ppm3 = new XYSeries("PPM 3");
		XYSeriesCollection ppm3Series = new XYSeriesCollection();
		index = 0;
		for (DefaultSymbolFunctionData dsfd : dto.getPpm3()) {
			ppm3.add(dataset.getXValue(0, index), dsfd.getValue());
			index++;
		}
		ppm3Series.addSeries(ppm3);

		XYSeries ppm3ma40 = new XYSeries("40 SMA");
		index = 0;
		for (DefaultSymbolFunctionData dsfd : dto.getPpm3Ma40()) {
			ppm3ma40.add(dataset.getXValue(0, index), dsfd.getValue());
			index++;
		}
		ppm3Series.addSeries(ppm3ma40);

		XYSeries ppm3ma89 = new XYSeries("89 SMA");
		index = 0;
		for (DefaultSymbolFunctionData dsfd : dto.getPpm3Ma89()) {
			ppm3ma89.add(dataset.getXValue(0, index), dsfd.getValue());
			index++;
		}
		ppm3Series.addSeries(ppm3ma89);

		XYSeriesCollection buySellSeries = new XYSeriesCollection();
		XYSeries buySeries = new XYSeries("Buy");
		XYSeries sellSeries = new XYSeries("Sell");
		// Model rows are split into buys and sells by action, and any other action is ignored.
		// Their x is date milliseconds, the same unit as the OHLC items, so the markers line up
		// with the bars.
		for (DefaultSymbolModelData dsmd : dto.getModelData()) {
			if (dsmd.getModelAction().equals(SymbolModelAction.BUY)) {
				Date d = ViewFormatter.toDate(dsmd.getDate());
				buySeries.add(d.getTime(), dsmd.getValue());
			} else if (dsmd.getModelAction().equals(SymbolModelAction.SELL)) {
				Date d = ViewFormatter.toDate(dsmd.getDate());
				sellSeries.add(d.getTime(), dsmd.getValue());
			}

		}
		buySellSeries.addSeries(buySeries);
		buySellSeries.addSeries(sellSeries);

		// The title is the symbol name, then the security name in spaced parentheses when it is
		// present, then the model name from the fetched data.
		final String title = si.getSymbolName() + (si.getSecurityName() == null ? " " : " ( " + si.getSecurityName() + " ) ")
				+ dto.getModelName();

		if (Thread.interrupted()) {
			return;
		}

		// All chart changes run on the SWT UI thread through asyncExec. Exceptions there are
		// printed and the chart keeps whatever was set before the failure.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				try {
					chart.setTitle(title);
					// restoreAutoBounds drops any zoom or pan left from the previous symbol, so
					// the new data is fitted to the view.
					chartPanel.restoreAutoBounds();
					highLowPlot.clearAnnotations();

					highLowPlot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
					highLowPlot.setDataset(0, dataset);
					movAveSeries = newMovAveSeries;
					highLowPlot.setDataset(1, movAveSeries);
					// Dataset 2 is cleared when there are no buys and no sells, so the buy/sell
					// renderer is not asked to draw an empty collection.
					if (!(buySellSeries.getSeries(0).isEmpty() && buySellSeries.getSeries(1).isEmpty()))
						highLowPlot.setDataset(2, buySellSeries);
					else
						highLowPlot.setDataset(2, null);

					ppm1Plot.setDataset(0, ppm1Series);
					ppm2Plot.setDataset(0, ppm2Series);
					ppm3Plot.setDataset(0, ppm3Series);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

	}

	/**
	 * Undoes the registrations made in createPartControl (date range menu, theme manager,
	 * selection providers) and disposes the ERWidget and the form toolkit before the superclass
	 * dispose.
	 */
	@Override
	public void dispose() {
		dateRangeMenu.removeListener(this);
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
		erwidget.dispose();
		for (String provider : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().removeSelectionListener(provider, this);
		}
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Restrokes every line renderer with the new width and repaints; the data is not reloaded.
	 */
	@Override
	public void handleLineWidthChanged(float width) {
		lineWidth = width;
		updateRenderWidths();

		chartPanel.repaint();
	}

	/**
	 * For CUSTOM, the dates are copied from the menu before the reload, because displayData reads
	 * customStartDate and customStopDate.
	 */
	@Override
	public void handleMessage(ChartLookbackType type) {
		lookbackType = type;
		if (type.equals(ChartLookbackType.CUSTOM)) {
			customStartDate = dateRangeMenu.getCustomStartDate();
			customStopDate = dateRangeMenu.getCustomStopDate();
		}
		selectionChanged(null, lastSelection);
	}

	/**
	 * Reads options from the "state" child of the memento. A key is applied only when its presence
	 * check succeeds, otherwise the field keeps its default. Enum values are restored with valueOf
	 * on their saved names.
	 */
	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);

		if (memento != null && memento.getChild("state") != null) {
			if (memento.getChild("state").getBoolean("ppm1Visible") != null)
				ppm1Visible = memento.getChild("state").getBoolean("ppm1Visible");

			if (memento.getChild("state").getBoolean("ppm2Visible") != null)
				ppm2Visible = memento.getChild("state").getBoolean("ppm2Visible");

			if (memento.getChild("state").getBoolean("ppm3Visible") != null)
				ppm3Visible = memento.getChild("state").getBoolean("ppm3Visible");

			if (memento.getChild("state").getBoolean("bsRangeVisible") != null)
				bsRangeLinesVisible = memento.getChild("state").getBoolean("bsRangeVisible");

			if (memento.getChild("state").getBoolean("bsRangeEllipseVisible") != null)
				bsRangeEllipseVisible = memento.getChild("state").getBoolean("bsRangeEllipseVisible");

			if (memento.getChild("state").getBoolean("lookbackType") != null)
				lookbackType = ChartLookbackType.valueOf(memento.getChild("state").getString("lookbackType"));
			if (memento.getChild("state").getBoolean("customStartDate") != null)
				customStartDate = memento.getChild("state").getString("customStartDate");
			if (memento.getChild("state").getBoolean("customStopDate") != null)
				customStopDate = memento.getChild("state").getString("customStopDate");
			if (memento.getChild("state").getString("chartType") != null)
				chartType = ChartType.valueOf(memento.getChild("state").getString("chartType"));
			if (memento.getChild("state").getBoolean("showDomainLines") != null)
				showDomainLines = memento.getChild("state").getBoolean("showDomainLines");
			if (memento.getChild("state").getBoolean("showRangeLines") != null)
				showRangeLines = memento.getChild("state").getBoolean("showRangeLines");
			if (memento.getChild("state").getString("chartLocatorType") != null)
				chartLocatorType = ChartLocatorType.valueOf(memento.getChild("state").getString("chartLocatorType"));
			// Presence is tested with getString, then the value is read as a float.
			if (memento.getChild("state").getString("lineWidth") != null)
				lineWidth = memento.getChild("state").getFloat("lineWidth");

			if (memento.getChild("state").getBoolean("movAve10Visible") != null) {
				movAve10Visible = memento.getChild("state").getBoolean("movAve10Visible");
			}

			if (memento.getChild("state").getBoolean("movAve21Visible") != null) {
				movAve21Visible = memento.getChild("state").getBoolean("movAve21Visible");
			}

			if (memento.getChild("state").getBoolean("movAve40Visible") != null) {
				movAve40Visible = memento.getChild("state").getBoolean("movAve40Visible");
			}
		}
		// If either custom date is still missing, both are reset to a window from five years ago
		// to today, so the custom range is always complete.
		Calendar now = Calendar.getInstance();
		if (customStopDate == null || customStartDate == null) {
			customStopDate = ViewFormatter.dateFormatter(now.getTime());
			now.add(Calendar.YEAR, -5);
			customStartDate = ViewFormatter.dateFormatter(now.getTime());
		}
	}

	/**
	 * Installs a ChartPanel overlay that is painted on every repaint. The mouse enter, exit and
	 * move listeners below drive when it appears and where.
	 */
	private void installMouseMotionHandler() {
		chartPanel.addOverlay(new Overlay() {

			@Override
			public void addChangeListener(OverlayChangeListener listener) {
			}

			@Override
			public void paintOverlay(Graphics2D g2, ChartPanel chartPanel) {
				// Nothing is drawn while no bars are loaded, while the pointer is outside the
				// panel, or when the locator type is NONE.
				if (itemMap.size() == 0 || !paintOverlay || chartLocatorType.equals(ChartLocatorType.NONE))
					return;

				Point2D point = mouseLocation;

				// Uses the data area of subplot 0, the price plot, converted by ChartPanel.scale
				// into panel coordinates so it matches the mouse position. Without rendering info
				// for the plot there is nothing to draw.
				Rectangle2D dataAreaRect = chartPanel.scale(chartPanel.getChartRenderingInfo().getPlotInfo()
						.getSubplotInfo(0).getDataArea());
				if (dataAreaRect == null)
					return;

				XYPlot plot = highLowPlot;

				plot.getRangeAxis(0).java2DToValue(point.getY(), dataAreaRect, plot.getRangeAxisEdge());

				// Converts the pointer x into epoch milliseconds and takes the bars on both sides
				// of it. When both exist, the one nearer in screen pixels wins and a tie goes to
				// the later bar; for example, with the floor at pixel 100 and the ceiling at 110,
				// a pointer at 104 picks the floor and a pointer at 105 picks the ceiling.
				Double cursorX = plot.getDomainAxis(0).java2DToValue(point.getX(), dataAreaRect, plot.getDomainAxisEdge());
				Map.Entry<Long, DefaultSymbolData> ceilEntry = itemMap.ceilingEntry(cursorX.longValue());
				Map.Entry<Long, DefaultSymbolData> floorEntry = itemMap.floorEntry(cursorX.longValue());
				Map.Entry<Long, DefaultSymbolData> closestNextEntry = null;
				if (ceilEntry == null && floorEntry != null) {
					//use floor
					closestNextEntry = floorEntry;
				} else if (ceilEntry != null && floorEntry == null) {
					closestNextEntry = ceilEntry;
				} else if (ceilEntry != null && floorEntry != null) {
					Double screenXCeil = plot.getDomainAxis().valueToJava2D(ceilEntry.getKey(), dataAreaRect,
							plot.getDomainAxisEdge());
					Double screenXFloor = plot.getDomainAxis().valueToJava2D(floorEntry.getKey(), dataAreaRect,
							plot.getDomainAxisEdge());
					double distFloor = Math.abs(screenXFloor - point.getX());
					double distCeil = Math.abs(screenXCeil - point.getX());
					if (distFloor < distCeil) {
						closestNextEntry = floorEntry;
					} else
						closestNextEntry = ceilEntry;
				}

				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				// The axis bounds are converted to pixels. Because Java2D y grows downward, the
				// lower range bound maps to the larger y.
				Double lowerRangeBound = plot.getRangeAxis().valueToJava2D(plot.getRangeAxis().getLowerBound(),
						dataAreaRect, plot.getRangeAxisEdge());
				Double upperRangeBound = plot.getRangeAxis().valueToJava2D(plot.getRangeAxis().getUpperBound(),
						dataAreaRect, plot.getRangeAxisEdge());
				Double lowerDomainBound = plot.getDomainAxis().valueToJava2D(plot.getDomainAxis().getLowerBound(),
						dataAreaRect, plot.getDomainAxisEdge());
				Double upperDomainBound = plot.getDomainAxis().valueToJava2D(plot.getDomainAxis().getUpperBound(),
						dataAreaRect, plot.getDomainAxisEdge());

				if (closestNextEntry != null) {
					Double iconX = plot.getDomainAxis().valueToJava2D(closestNextEntry.getKey(), dataAreaRect,
							plot.getDomainAxisEdge());
					Double iconY = plot.getRangeAxis().valueToJava2D(closestNextEntry.getValue().getClose(), dataAreaRect,
							plot.getRangeAxisEdge());

					// The icon is drawn only when the snapped bar's close lies inside the visible
					// axis ranges. Each image is placed 9 pixels up and to the left of that point.
					if (iconY <= lowerRangeBound && iconY >= upperRangeBound && iconX >= lowerDomainBound
							&& iconX <= upperDomainBound) {
						switch (chartLocatorType) {
						case BLUE_GREEN:
							g2.drawImage(ImageFactory.getInstance().getChartLocatorBlueGreenAWT(), iconX.intValue() - 9,
									iconY.intValue() - 9, null);
							break;
						case BLUE_RED:
							g2.drawImage(ImageFactory.getInstance().getChartLocatorBlueRedAWT(), iconX.intValue() - 9,
									iconY.intValue() - 9, null);
							break;
						case ORB:
							g2.drawImage(ImageFactory.getInstance().getChartLocatorOrbAWT(), iconX.intValue() - 9,
									iconY.intValue() - 9, null);
							break;
						default:
							break;
						}
					}
				}

				//now mouse box
				int boxStartX = (int) point.getX() + 5;
				int boxStartY = (int) point.getY() + 5;

				// The 150 by 80 box starts 5 pixels right of and below the pointer. It moves to
				// the pointer's left when it would reach the right edge; for example, with the
				// edge at 800 and the pointer at 700, 850 >= 800, so boxStartX becomes 545.
				if (point.getX() + 150 >= upperDomainBound) {
					boxStartX = (int) point.getX() - 155;
				}

				// Outline colour comes from a theme key. The fill is translucent black, darker in
				// a dark theme (alpha 130) than otherwise (alpha 100).
				g2.setColor(Themer.getAWTColor("EquityChartView.Equity.outline").darker());
				g2.drawRoundRect(boxStartX, boxStartY, 150, 80, 15, 15);
				if (Themer.isDarkTheme())
					g2.setColor(new Color(0, 0, 0, 130));
				else
					g2.setColor(new Color(0, 0, 0, 100));
				g2.fillRoundRect(boxStartX, boxStartY, 150, 80, 15, 15);
				g2.setFont(Themer.OVERLAY_FONT);

				// Each line of text is drawn twice, first in black one pixel right and down, then
				// in white, which gives a drop shadow. The rows are 15 pixels apart.
				if (closestNextEntry != null) {
					g2.setColor(Color.BLACK);
					g2.drawString("Date    " + ViewFormatter.dateFormatter(new Date(closestNextEntry.getKey())),
							boxStartX + 6, boxStartY + 16);
					g2.drawString("Open    " + ViewFormatter.currencyFormatter(closestNextEntry.getValue().getOpen()),
							boxStartX + 6, boxStartY + 1 + 30);
					g2.drawString("High    " + ViewFormatter.currencyFormatter(closestNextEntry.getValue().getHigh()),
							boxStartX + 6, boxStartY + 1 + 45);
					g2.drawString("Low     " + ViewFormatter.currencyFormatter(closestNextEntry.getValue().getLow()),
							boxStartX + 6, boxStartY + 1 + 60);
					g2.drawString("Close   " + ViewFormatter.currencyFormatter(closestNextEntry.getValue().getClose()),
							boxStartX + 6, boxStartY + 1 + 75);
					g2.setColor(Color.WHITE);
					g2.drawString("Date    " + ViewFormatter.dateFormatter(new Date(closestNextEntry.getKey())), boxStartX + 5,
							boxStartY + 15);
					g2.drawString("Open    " + ViewFormatter.currencyFormatter(closestNextEntry.getValue().getOpen()),
							boxStartX + 5, boxStartY + 30);
					g2.drawString("High    " + ViewFormatter.currencyFormatter(closestNextEntry.getValue().getHigh()),
							boxStartX + 5, boxStartY + 45);
					g2.drawString("Low     " + ViewFormatter.currencyFormatter(closestNextEntry.getValue().getLow()),
							boxStartX + 5, boxStartY + 60);
					g2.drawString("Close   " + ViewFormatter.currencyFormatter(closestNextEntry.getValue().getClose()),
							boxStartX + 5, boxStartY + 75);

				}

			}

			@Override
			public void removeChangeListener(OverlayChangeListener listener) {
			}
		});

		// Entering or leaving the panel flips paintOverlay and repaints, so the box appears and
		// disappears at once.
		chartPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				super.mouseEntered(e);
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
		// Repainting on every move keeps the overlay under the pointer, since the overlay is drawn
		// only during a repaint.
		chartPanel.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				mouseLocation = e.getPoint();
				chartPanel.repaint();
			}
		});

	}

	public boolean isDrawCrossHairs() {
		return drawCrossHairs;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only theme properties that affect this chart's colours or font trigger themeChanged; the
		// rest are ignored.
		if (Themer.isCommonEvent(event.getProperty())
				|| event.getProperty().equals(TABLE_DATA_FONT_ID)
				|| event.getProperty().equals("Chart.Label.Color")
				|| event.getProperty().equals("Domain.Grid.Color")
				|| event.getProperty().equals("Chart.Background.Color.Start")
				|| event.getProperty().equals("Chart.Background.Color.Finish")
				|| event.getProperty().equals("Chart.Border.Color")
				|| event.getProperty().equals("Chart.Legend.Background.Color")
				|| event.getProperty().equals("Chart.Legend.Border.Color")
				|| event.getProperty().equals("Chart.Outline.Color")
				|| event.getProperty().equals("High.Low.Color")
				|| event.getProperty().equals("Candlestick.Up.Color")
				|| event.getProperty().equals("Candlestick.Down.Color")
				|| event.getProperty().equals("Range.Grid.Color")
				|| event.getProperty().equals("MovAve10.Color")
				|| event.getProperty().equals("MovAve21.Color")
				|| event.getProperty().equals("MovAve40.Color")
				|| event.getProperty().equals("MovAve89.Color")
				|| event.getProperty().equals("Ppm1.Color") || event.getProperty().equals("Ppm2.Color")
				|| event.getProperty().equals("Ppm3.Color")) {
			themeChanged();
		}
	}

	/**
	 * Uses the same keys that init reads. The enums are saved by name so init can restore them
	 * with valueOf.
	 */
	@Override
	public void saveState(IMemento memento) {
		IMemento stateMemento = memento.createChild("state");

		stateMemento.putBoolean("ppm1Visible", ppm1Visible);
		stateMemento.putBoolean("ppm2Visible", ppm2Visible);
		stateMemento.putBoolean("ppm3Visible", ppm3Visible);

		stateMemento.putBoolean("movAve10Visible", movAve10Visible);
		stateMemento.putBoolean("movAve21Visible", movAve21Visible);
		stateMemento.putBoolean("movAve40Visible", movAve40Visible);

		stateMemento.putBoolean("bsRangeVisible", bsRangeLinesVisible);
		stateMemento.putBoolean("bsRangeEllipseVisible", bsRangeEllipseVisible);
		stateMemento.putString("lookbackType", lookbackType.toString());
		stateMemento.putString("customStartDate", customStartDate);
		stateMemento.putString("customStopDate", customStopDate);
		stateMemento.putString("chartType", chartType.toString());
		stateMemento.putBoolean("showDomainLines", showDomainLines);
		stateMemento.putBoolean("showRangeLines", showRangeLines);
		stateMemento.putString("chartLocatorType", chartLocatorType.toString());
		stateMemento.putFloat("lineWidth", lineWidth);

		super.saveState(memento);

	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (selection == null) {
			return;
		}

		// The selection must be a StructuredSelection. Only the first SymbolInfoDTO is used, and
		// lastSelection changes only when one is found, so selections without a symbol leave both
		// the chart and the reload target unchanged.
		StructuredSelection structuredSelection = (StructuredSelection) selection;
		final List<SymbolInfoDTO> inObjects = new ArrayList<SymbolInfoDTO>();

		for (Object o : structuredSelection.toArray()) {
			if (o instanceof SymbolInfoDTO) {
				inObjects.add((SymbolInfoDTO) o);
				lastSelection = selection;
				break;
			}
		}
		if (inObjects.size() > 0) {
			// Traced for three fast selections A, B and C: B interrupts A and joins it, then C
			// interrupts B while B waits in join, so B returns without loading. C waits for B to
			// end, then loads. A stops at its next interrupt check, and a blocking fetch already
			// under way keeps running until it returns.
			final Thread previousThread = loadThread;
			Runnable r = new Runnable() {

				@Override
				public void run() {
					if (previousThread != null) {
						try {
							previousThread.join();
						} catch (InterruptedException e) {
							return;
						}
					}
					displayData(inObjects);
				}
			};
			// Only one load runs at a time. The new load waits on its own thread until the old load
			// reaches an interrupt check or finishes.
			if (loadThread != null && loadThread.isAlive()) {
				loadThread.interrupt();
			}
			loadThread = new Thread(r);
			loadThread.setPriority(Thread.MIN_PRIORITY);
			loadThread.start();
		}
	}

	public void setDrawCrossHairs(boolean drawCrossHairs) {
		this.drawCrossHairs = drawCrossHairs;
	}

	@Override
	public void setFocus() {
		parent.setFocus();
	}

	/**
	 * Shows the icon for the current locator type and repaints chartPanel, so the overlay changes
	 * style at once.
	 */
	private void setLocatorMenuIcon() {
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
		chartPanel.repaint();
	}

	private void themeChanged() {
		// Whatever renderer is at index 0 for the current chart type gets the High.Low colour for
		// series 0. The candlestick and line renderers are also coloured while inactive, so
		// switching type needs no extra step.
		highLowPlot.getRenderer().setSeriesPaint(0, Themer.getAWTColor("High.Low.Color"));

		candlestickRenderer.setUpPaint(Themer.getAWTColor("Candlestick.Up.Color"));
		candlestickRenderer.setDownPaint(Themer.getAWTColor("Candlestick.Down.Color"));

		lineRenderer.setSeriesPaint(0, Themer.getAWTColor("High.Low.Color"));
		// Indexes 0 to 2 match the order of the 10, 21 and 40 averages in movAveSeries, which
		// keeps placeholders in their slots for this reason.
		movAveRenderer.setSeriesPaint(0, Themer.getAWTColor("MovAve10.Color"));
		movAveRenderer.setSeriesPaint(1, Themer.getAWTColor("MovAve21.Color"));
		movAveRenderer.setSeriesPaint(2, Themer.getAWTColor("MovAve40.Color"));
		
		ppm1Plot.getRenderer().setSeriesPaint(0, Themer.getAWTColor("Ppm1.Color"));
		ppm1Plot.getRenderer().setSeriesPaint(1, Themer.getAWTColor("MovAve10.Color"));
		ppm1Plot.getRenderer().setSeriesPaint(2, Themer.getAWTColor("MovAve21.Color"));
				
		ppm2Plot.getRenderer().setSeriesPaint(0, Themer.getAWTColor("Ppm2.Color"));
		ppm2Plot.getRenderer().setSeriesPaint(1, Themer.getAWTColor("MovAve21.Color"));
	
		ppm3Plot.getRenderer().setSeriesPaint(0, Themer.getAWTColor("Ppm3.Color"));
		ppm3Plot.getRenderer().setSeriesPaint(1, Themer.getAWTColor("MovAve40.Color"));
		ppm3Plot.getRenderer().setSeriesPaint(2, Themer.getAWTColor("MovAve89.Color"));

		Themer.theme(highLowPlot, TABLE_DATA_FONT_ID);

		// Only visible PPM plots are themed here. updateCharts themes each plot when it adds it
		// back, so hidden plots catch up when shown.
		Themer.theme(chart, parent, true, true);
		if (ppm1Visible)
			Themer.theme(ppm1Plot, TABLE_DATA_FONT_ID);
		if (ppm2Visible)
			Themer.theme(ppm2Plot, TABLE_DATA_FONT_ID);
		if (ppm3Visible)
			Themer.theme(ppm3Plot, TABLE_DATA_FONT_ID);
		// Ends by sending parent a synthetic SWT.Resize event.
		Event e = new Event();
		e.widget = parent;
		e.type = SWT.Resize;
		parent.notifyListeners(SWT.Resize, e);
	}

	/**
	 * Removes all three PPM plots, then adds back the visible ones in the order 1, 2, 3, so they
	 * always appear in that order. It refills movAveSeries in place; after a load that collection
	 * is dataset 1, so the chart updates. Before any load the series fields are null and only
	 * three empty placeholders are added.
	 */
	protected void updateCharts() {
		combinedPlot.remove(ppm1Plot);
		combinedPlot.remove(ppm2Plot);
		combinedPlot.remove(ppm3Plot);

		// movAveSeries is created here on the first call from createPartControl. displayData
		// later replaces it with each newly loaded collection.
		if (movAveSeries == null) {
			movAveSeries = new XYSeriesCollection();
		}
		movAveSeries.removeAllSeries();

		// Each placeholder has its own blank key ("", " " and "  "), just as in displayData,
		// because the collection refuses a key twice.
		XYSeries emptySeries = new XYSeries("");
		if (movAve10Visible && movAve10Series != null)
			movAveSeries.addSeries(movAve10Series);
		else {
			movAveSeries.addSeries(emptySeries);
		}
		if (movAve21Visible && movAve21Series != null)
			movAveSeries.addSeries(movAve21Series);
		else {
			movAveSeries.addSeries(new XYSeries(" "));
		}
		if (movAve40Visible && movAve40Series != null)
			movAveSeries.addSeries(movAve40Series);
		else {
			movAveSeries.addSeries(new XYSeries("  "));
		}

		if (ppm1Visible) {
			combinedPlot.add(ppm1Plot, 15);
			Themer.theme(ppm1Plot, TABLE_DATA_FONT_ID);
		}
		if (ppm2Visible) {
			combinedPlot.add(ppm2Plot, 15);
			Themer.theme(ppm2Plot, TABLE_DATA_FONT_ID);
		}
		if (ppm3Visible) {
			combinedPlot.add(ppm3Plot, 15);
			Themer.theme(ppm3Plot, TABLE_DATA_FONT_ID);
		}
	}

	/**
	 * Applies lineWidth with round caps and bevel joins to series 0 to 2 of the moving averages
	 * and of each PPM renderer, and to series 0 of the line renderer. The high-low and candlestick
	 * renderers are not restroked.
	 */
	private void updateRenderWidths() {
		if (movAveRenderer != null) {
			movAveRenderer.setSeriesStroke(0, new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
			movAveRenderer.setSeriesStroke(1, new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
			movAveRenderer.setSeriesStroke(2, new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
		}
		if (lineRenderer != null) {
			lineRenderer.setSeriesStroke(0, new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
		}
		for (XYLine3DRenderer r : plotRenderers) {
			r.setSeriesStroke(0, new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
			r.setSeriesStroke(1, new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
			r.setSeriesStroke(2, new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
		}
	}

	/**
	 * The names are saved with toString and restored with valueOf, so renaming a constant makes
	 * restoring older saved state throw IllegalArgumentException.
	 */
	private enum ChartType {
		CANDLESTICK, OHLC, LINE
	}
}
