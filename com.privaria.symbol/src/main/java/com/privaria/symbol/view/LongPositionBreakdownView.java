/*
 * Shows a symbol's long-position breakdown as a slowly spinning 3D pie chart inside an Eclipse
 * view. The JFreeChart panel sits in an AWT frame embedded in an SWT section, so SWT widgets are
 * changed through the SWT display and chart objects through the Swing event queue. Selecting a
 * symbol in the workbench starts a background load that fetches sector percentages, fills a pie
 * dataset and retitles the section. A toolbar drop-down toggles animation, labels and legend; init
 * restores those three flags before createPartControl builds the chart, and saveState writes them
 * back.
 */
package com.privaria.symbol.view;

import com.privaria.common.ImageFactory;
import com.privaria.common.ListenerUtil;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.galnoza.gui.ChartLookbackMenuListener;
import com.galnoza.gui.ChartLookbackType;
import com.galnoza.gui.SquareLayout;
import com.galnoza.rest.RestUtil;
import com.galnoza.rest.common.PercentHoldingResponse;
import com.galnoza.services.client.SymbolInfoDTO;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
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
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.Rotation;

public class LongPositionBreakdownView extends ViewPart implements ISelectionListener, IPropertyChangeListener,
		ChartLookbackMenuListener {

	public static final String ID = "LongPositionBreakdownView";  //$NON-NLS-1$
	private JFreeChart chart;
	private Composite chartComposite;
	private ChartPanel chartPanel;
	private  Rotator rotator;
	private PiePlot3D piePlot;
	/**
	 * These defaults apply only when no saved state exists, because init runs before
	 * createPartControl and may overwrite them.
	 */
	private boolean animate = true;
	private boolean showLegend = false;
	private boolean showLabels = false;
	/**
	 * Kept after the legend is removed from the chart, so the Show Legend toggle can add the same
	 * object back.
	 */
	private LegendTitle legend;
	/**
	 * Holds the plot's default generator, because hiding labels replaces it with null and it would
	 * otherwise be lost.
	 */
	private PieSectionLabelGenerator labelGenerator;
	private Composite outlineComposite;
	private Composite topComposite;
	private Composite parent;
	private Section topSection;
	private FormToolkit toolkit;
	/**
	 * Latest data-loading thread. Each new load joins it first, so results are applied in the
	 * order the selections arrived.
	 */
	private Thread loadThread;
    
	public void createPartControl(Composite parent) {
		this.parent = parent;
		toolkit = new FormToolkit(parent.getDisplay());
		topSection = toolkit.createSection(parent, Section.TITLE_BAR|Section.EXPANDED);
		outlineComposite = new Composite(topSection, SWT.NONE);
		topSection.setClient(outlineComposite);
		final GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 1;
		gridLayout.marginHeight = 1;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		outlineComposite.setLayout(gridLayout);	
		
		// Draws a one-pixel border inside the one-pixel grid margin. Width and height are reduced
		// by one so the right and bottom edges stay within the bounds.
		outlineComposite.addPaintListener(new PaintListener() {	
			@Override
			public void paintControl(PaintEvent e) {
				e.gc.setForeground(Themer.getColor("Chart.Border.Color"));
				e.gc.drawRectangle(0, 0, outlineComposite.getBounds().width - 1, outlineComposite.getBounds().height - 1);				
			}
		});

		topComposite = new Composite(outlineComposite, SWT.NONE);
		topComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		topComposite.setLayout(new SquareLayout());
		piePlot = new PiePlot3D();
		piePlot.setToolTipGenerator(new StandardPieToolTipGenerator("{0}"));
		piePlot.setShadowPaint(null);
		piePlot.setInteriorGap(0);
		
		// Captured before it may be nulled below, so Show Labels can restore it later.
		labelGenerator = piePlot.getLabelGenerator();
		if(!showLabels) {
			piePlot.setLabelGenerator(null);
		}
		piePlot.setCircular(true, true);
		piePlot.setDarkerSides(true);
		// Matches the Rotator's starting angle, so the animation begins without a jump.
		piePlot.setStartAngle(270);
		piePlot.setDirection(Rotation.ANTICLOCKWISE);
		piePlot.setForegroundAlpha(0.8f);

		chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, piePlot, true);	
		legend = chart.getLegend();
		chart.getLegend().setPosition(RectangleEdge.LEFT);
		chart.getLegend().setItemFont(new Font("SansSerif", Font.PLAIN, 12));
		if(!showLegend) {
			chart.removeLegend();
		}
		// SWT_AWT.new_Frame requires an EMBEDDED composite to host the AWT frame.
		chartComposite = new Composite(topComposite, SWT.NO_BACKGROUND | SWT.EMBEDDED);
		final Applet applet = new JApplet();
		final Frame appletFrame = SWT_AWT.new_Frame(chartComposite);

		chartPanel = new ChartPanel(chart, false, true, true, false, false);
		applet.add(chartPanel);
		appletFrame.add(applet);
		chartPanel.setFillZoomRectangle(true);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setMinimumDrawHeight(0);	
		chartPanel.setMinimumDrawWidth(0);
		// Unbounded maximum draw sizes make the panel render at its real size instead of scaling a
		// smaller buffered drawing up.
		chartPanel.setMaximumDrawHeight(Integer.MAX_VALUE);
		chartPanel.setMaximumDrawWidth(Integer.MAX_VALUE);

		// Listens to every selection provider id that ListenerUtil lists; dispose removes the same
		// set.
		for(String s : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().addSelectionListener(s, this);
		}
		
		// Replays the last known symbol, so a newly opened view shows data without waiting for a
		// new selection.
		if(ListenerUtil.getInstance().isInited()) {
			selectionChanged(null, ListenerUtil.getInstance().getLastSymbolDTO());
		}
		themeChanged();
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
		
		// The client area is read on the SWT thread and then applied to the AWT frame on the Swing
		// thread. The size check skips resizes that change nothing.
		chartComposite.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				final Rectangle size = chartComposite.getClientArea();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if(appletFrame.getSize().width != size.width || appletFrame.getSize().height != size.height) { 
							appletFrame.setSize(size.width, size.height);
						}
					}
				});
			}
		});
		piePlot.setLabelLinkPaint(Color.WHITE);
		piePlot.setOutlinePaint(null);
		
		IActionBars actionBars =  getViewSite().getActionBars();
		// The drop-down action opens its own menu under the toolbar control when the button itself
		// is pressed, not only its arrow.
		Action configMenu = new Action(null, IAction.AS_DROP_DOWN_MENU) {
			public void run() {
				ToolBarManager manager = (ToolBarManager)getViewSite().getActionBars().getToolBarManager();
				Control c = manager.getControl();
				Menu m = getMenuCreator().getMenu(c);
				m.setVisible(true);
			}
		};
		// Only the toolbar form of the drop-down is built; asked for a cascading submenu, the
		// creator returns null.
		configMenu.setMenuCreator(new IMenuCreator() {
			private Menu menu;

			@Override
			public Menu getMenu(Menu parent) {
				return null;
			}

			@Override
			public Menu getMenu(Control parent) {
				// The menu is rebuilt on every request so its check boxes reflect the current
				// flags; the previous menu is disposed first.
				if(menu != null) {
					menu.dispose();
				}
				menu = new Menu(parent);
				Action act = new Action("Animate", IAction.AS_CHECK_BOX) {
					public void run() {
						animate = isChecked();
						if(animate) {
							rotator.start();
						} else {
							rotator.stop();
						}
					}
				};
				ActionContributionItem item = new ActionContributionItem(act);
				item.fill(menu, -1);
				// Setting the checked state after fill lets the existing item mirror the flag
				// restored by init.
				act.setChecked(animate);
				
				act = new Action("Show Labels", IAction.AS_CHECK_BOX) {
					public void run() {
						showLabels = isChecked();
						if(showLabels) {
							piePlot.setLabelGenerator(labelGenerator);
						} else {
							piePlot.setLabelGenerator(null);
						}
					}
				};
				item = new ActionContributionItem(act);
				item.fill(menu, -1);
				act.setChecked(showLabels);
				
				act = new Action("Show Legend", IAction.AS_CHECK_BOX) {
					public void run() {
						showLegend = isChecked();
						if(showLegend) {
							chart.addLegend(legend);
							// A re-added legend is themed again, since it may have been detached
							// when the last theme change ran.
							themeChanged();
						} else {
							chart.removeLegend();
						}
					}
				};
				item = new ActionContributionItem(act);
				item.fill(menu, -1);
				act.setChecked(showLegend);
				return menu;
			}

			@Override
			public void dispose() {
				if(menu != null) {
					menu.dispose();
				}
			}
		});
		ActionContributionItem item = new ActionContributionItem(configMenu);
		configMenu.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getSettingsImage()));
		actionBars.getToolBarManager().add(item);
		rotator = new Rotator(piePlot);
		if(animate) {
			rotator.start();
		}
	}

	/**
	 * Stops listening to theme and selection events and halts the rotation timer before the
	 * toolkit and part are released.
	 */
	@Override
	public void dispose() {
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
		for(String s : ListenerUtil.selectionProviders()) {
			getViewSite().getPage().removeSelectionListener(s, this);
		}	
		rotator.stop();
		toolkit.dispose();
		super.dispose();
	}
	
	public void handleMessage(ChartLookbackType lookback) {
	}
	
	/**
	 * The memento is null on a first open. Each key is applied only if present, so missing keys
	 * keep the field defaults.
	 */
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		if (memento != null && memento.getChild("STATE") != null) {
			if(memento.getChild("STATE").getBoolean("animate") != null) {
				animate = memento.getChild("STATE").getBoolean("animate");
			}
			if(memento.getChild("STATE").getBoolean("showLegend") != null) {
				showLegend = memento.getChild("STATE").getBoolean("showLegend");
			}
			if(memento.getChild("STATE").getBoolean("showLabels") != null) {
				showLabels = memento.getChild("STATE").getBoolean("showLabels");
			}
		}
	}
	
	/**
	 * Re-themes only for shared theme events or the chart-specific color keys this view draws
	 * with.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if(Themer.isCommonEvent(event.getProperty()) || 
				event.getProperty().equals("Chart.Label.Color") || 
				event.getProperty().equals("Chart.Border.Color") || 
				event.getProperty().equals("Chart.Legend.Background.Color") || 
				event.getProperty().equals("Chart.Legend.Border.Color") || 
				event.getProperty().equals("Chart.Outline.Color")) {
			themeChanged();
		}
	}
	
	/**
	 * Writes the STATE child that init reads back on the next open.
	 */
	public void saveState(IMemento memento) {
		IMemento mem = memento.createChild("STATE");
		mem.putBoolean("animate", animate);
		mem.putBoolean("showLegend", showLegend);
		mem.putBoolean("showLabels", showLabels);
		super.saveState(memento);
	}
	
	/**
	 * Ignores null. Otherwise it takes one symbol and starts a low-priority thread to load its
	 * breakdown, leaving the calling UI thread free.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (selection == null) {
			return;
		}
		StructuredSelection structuredSelection = (StructuredSelection) selection;
		final List<SymbolInfoDTO> inObjects = new ArrayList<SymbolInfoDTO>();
		// The loop breaks at the first SymbolInfoDTO, so only one symbol is ever loaded.
		for (Object o : structuredSelection.toArray()) {
			if (o instanceof SymbolInfoDTO) {
				inObjects.add((SymbolInfoDTO) o);
				break;
			}
		}
		if (inObjects.size() > 0) {     
			// Captured before loadThread is replaced below, so the new runnable joins the thread
			// that was running when this selection arrived.
			final Thread previousThread = loadThread;
			Runnable r = new Runnable() {
				@Override
				public void run() {
					if(previousThread != null) {
						try {
							// If this thread is interrupted while waiting, a newer selection has
							// superseded it and the load is abandoned.
							previousThread.join();
						} catch (InterruptedException e) {
							return;
						}
					}
					final DefaultPieDataset dataSet = new DefaultPieDataset();
					boolean isWeekly = true;
					// A model name containing "daily" in any letter case selects daily data; every
					// other name selects weekly.
					if(inObjects.get(0).getModelName().toLowerCase().contains("daily")) {
						isWeekly = false;
					}
					final PercentHoldingResponse resp = RestUtil.getInstance().getSectorBreakdown(inObjects.get(0).getId(), isWeekly);
					if (resp != null) {
						for (int i = 0; i < resp.getNames().size(); i++) {
							// The key carries the rounded percent, e.g. name "Energy" with 12.345
							// becomes "Energy 12.35 % ", while the unrounded value is the slice
							// size.
							final String name = resp.getNames().get(i) + " " + resp.getPercents().get(i).setScale(2, RoundingMode.HALF_UP).toPlainString() + " % ";
							dataSet.setValue(name, resp.getPercents().get(i));
							final Color c = ViewFormatter.getPieColor(resp.getNames().get(i));
							if(c != null) {
								// The section paint is keyed by the same label string as the
								// dataset entry, so the color lands on the matching slice.
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										piePlot.setSectionPaint(name, c);
									}
								});
							}
							if(resp.getNames().get(i).equals("No Position")) {
							}
						}
						final boolean fisWeekly = isWeekly;
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {		
								// The view may have been closed while the request ran.
								if(topSection.isDisposed()) {
									return;
								}
								if(fisWeekly) {
									topSection.setText(resp.getResponseName() + " Weekly Long Positions");
								} else {
									topSection.setText(resp.getResponseName() + " Daily Long Positions");
								}
								topSection.layout();
							}
						});
						
						// The dataset is swapped on the Swing thread, where the chart panel and
						// the Rotator also touch the plot.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {					
								piePlot.setDataset(dataSet);
							}
						});
					}
				}
			};
			// Any earlier load is interrupted, and the new load joins it first, so at most one load
			// thread from this view runs and the caller does not wait.
			if(loadThread != null) {
				if(loadThread.isAlive()) {
					loadThread.interrupt();
				}
			}
			loadThread = new Thread(r);
			// Minimum priority keeps background loading from competing with UI threads.
			loadThread.setPriority(Thread.MIN_PRIORITY);
			loadThread.start();
		}
	}
	
	public void setFocus() {
		parent.setFocus();
	}

	// Spins the pie by advancing its start angle one degree per tick
	class Rotator extends Timer implements ActionListener {
		private static final long serialVersionUID = 1L;
		/**
		 * Starts at 270 to match the plot's initial start angle.
		 */
		private int angle = 270;
		private PiePlot plot;
		
		Rotator(PiePlot plot){
			// A 100 ms delay with one degree per tick gives a full turn every 36 seconds. Timer
			// fires on the Swing thread, so plot changes are made there.
			super(100, null);
			this.plot = plot;
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			plot.setStartAngle(angle);
			angle++;
			// Wraps 359 to 0 rather than letting the angle grow without bound.
			if(angle == 360) {
				angle = 0;
			}
		}
	}

	/**
	 * Applies theme colors to the section, plot, composites and chart, then sends a synthetic
	 * Resize to the parent.
	 */
	private void themeChanged() {
		Themer.theme(topSection);
		Themer.theme(piePlot);
		Themer.theme(topComposite, false);
		topComposite.setBackground(Themer.getColor("Chart.Background.Color.Finish"));
		Themer.theme(chart, parent, false, false);
		Event e = new Event();
		e.widget = parent;
		e.type = SWT.Resize;
		// The Resize event makes listeners lay out and repaint with the new colors without waiting
		// for a real resize.
		parent.notifyListeners(SWT.Resize, e);
	}
}
