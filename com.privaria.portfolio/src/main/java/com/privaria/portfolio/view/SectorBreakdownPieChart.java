/*
 * Draws a 3D pie chart of portfolio symbols grouped by sector name, embedding a Swing chart panel
 * in an SWT composite through the SWT_AWT bridge. The constructor builds the widget tree once via
 * create(). Each update method then replaces the plot's dataset, either with each sector's share
 * of the symbol count or with each sector's summed current percent. Section keys carry the sector
 * name plus the formatted value. Colours are looked up by bare sector name, so a sector keeps its
 * colour in both modes.
 */
package com.privaria.portfolio.view;

import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.galnoza.services.client.PortfolioSymbolDTO;

import java.awt.Color;
import java.awt.Frame;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JApplet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;

public class SectorBreakdownPieChart {
	private Composite parent;
	private PiePlot3D piePlot;
	private JFreeChart chart;
	private Composite chartComposite;
	private ChartPanel chartPanel;
	private Composite outlineComposite;
	private Composite topComposite;
	
	public SectorBreakdownPieChart(Composite composite) {
		this.parent = composite;
		create();
	}
	
	/**
	 * Re-themes the chart's composites, plot and chart, then repaints the outline background; it
	 * relies on fields set by create().
	 */
	public void themeChanged() {
		Themer.theme(chartComposite);
		Themer.theme(piePlot);
		Themer.theme(chart, parent, false, false);
		outlineComposite.setBackground(Themer.getColor("Chart.Background.Color.Finish"));
		
		// force a relayout so the re-themed chart is redrawn
		Event e = new Event();
		e.widget = parent;
		e.type = SWT.Resize;
		parent.notifyListeners(SWT.Resize, e);
	}
	
	/**
	 * Hiding collapses the outline's height hint to 0 instead of disposing widgets; showing
	 * restores the 175 used in create().
	 */
	public void setVisible(boolean visible) {
		if(visible) {
			GridData gd = (GridData) outlineComposite.getLayoutData();
			gd.heightHint = 175;
			topComposite.layout(true);
		}
		else {
			GridData gd = (GridData) outlineComposite.getLayoutData();
			gd.heightHint = 0;
			topComposite.layout(true);
		}
	}
	
	public void create() {
		this.outlineComposite = new Composite(this.parent, SWT.None);
		GridLayout gridLayout = new GridLayout(1, false);
		// The 1-pixel margins leave room for the border that the paint listener draws around the
		// children.
		gridLayout.marginWidth = 1;
		gridLayout.marginHeight = 1;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.heightHint = 175;
		outlineComposite.setLayoutData(gd);
		outlineComposite.setLayout(gridLayout);
		outlineComposite.addPaintListener(new PaintListener() {
			
			@Override
			public void paintControl(PaintEvent e) {
				e.gc.setForeground(Themer.getColor("Chart.Border.Color"));
				// SWT's drawRectangle covers width+1 by height+1 pixels, so subtracting 1 keeps
				// the right and bottom edges inside the composite.
				e.gc.drawRectangle(0,0,outlineComposite.getBounds().width - 1, outlineComposite.getBounds().height - 1);
			}
		});
		
		topComposite = new Composite(outlineComposite, SWT.None);
		topComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		topComposite.setLayout(new GridLayout());
		
		piePlot = new PiePlot3D();
		// The "{0}" pattern shows only the section key, which already includes the formatted
		// percent.
		piePlot.setToolTipGenerator(new StandardPieToolTipGenerator("{0}"));
		piePlot.setShadowPaint(null);
		piePlot.setInteriorGap(0.00D);
		piePlot.setCircular(true, true);
		piePlot.setDarkerSides(true);
		piePlot.setStartAngle(90D);
		piePlot.setForegroundAlpha(0.9f);
		piePlot.setLabelLinkPaint(Color.WHITE);
		piePlot.setOutlinePaint(null);
		
		// No title and no legend, since each section's key carries its own description.
		chart = new JFreeChart(null,JFreeChart.DEFAULT_TITLE_FONT,piePlot,false);
		
		// SWT.EMBEDDED is required for SWT_AWT.new_Frame to host an AWT frame in this composite.
		chartComposite = new Composite(topComposite, SWT.EMBEDDED  | SWT.NO_BACKGROUND);
		chartComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// embed the Swing chart panel into the SWT composite
		final JApplet applet = new JApplet();
        Frame f = SWT_AWT.new_Frame(chartComposite);
		chartPanel = new ChartPanel(chart, false, true, true, false, false);
		applet.add(chartPanel);
        f.add(applet);
		
		chartPanel.setFillZoomRectangle(true);
		chartPanel.setMouseWheelEnabled(true);
		// A zero minimum and an unbounded maximum stop ChartPanel from drawing at a clamped size
		// and scaling the image, so the chart always renders at the panel's real size.
		chartPanel.setMinimumDrawHeight(0);
		chartPanel.setMinimumDrawWidth(0);
		chartPanel.setMaximumDrawHeight(Integer.MAX_VALUE);
		chartPanel.setMaximumDrawWidth(Integer.MAX_VALUE);
	}
	
	/**
	 * Counts symbols per sector and plots count divided by list size; with 4 symbols, 3 in Energy,
	 * Energy gets 0.75. An empty list yields an empty dataset.
	 */
	public void updateAsPercentSymbols(List<PortfolioSymbolDTO> plist) {
		Map<String,Integer> sectorCount = new HashMap<String, Integer>();
		
		for(PortfolioSymbolDTO ps : plist) {
			if(!sectorCount.containsKey(ps.getSectorName())) {
				sectorCount.put(ps.getSectorName(), 1);
			}
			else {
				sectorCount.put(ps.getSectorName(), sectorCount.get(ps.getSectorName()) + 1);
			}
		}
		
		List<String> sortedKeys = new ArrayList<String>();
		sortedKeys.addAll(sectorCount.keySet());
		// Case-insensitive ordering fixes the order in which sections are added, which the dataset
		// keeps.
		Collections.sort(sortedKeys, new Comparator<String>() {
			
			@Override
			public int compare(String o1, String o2) {
				return o1.toLowerCase().compareTo(o2.toLowerCase());
			}
		});
		
		DefaultPieDataset dataSet = new DefaultPieDataset();

		for(String sectorKey : sortedKeys) {
			Double percentVal = (double)sectorCount.get(sectorKey) / plist.size();
			String key = sectorKey + " " + ViewFormatter.percentFormatter(percentVal) + " Composition";
			
			dataSet.setValue(key, percentVal);
			// Paint is keyed by the full label but coloured by sector name.
			piePlot.setSectionPaint(key, ViewFormatter.getPieColor(sectorKey));
		}
		
		piePlot.setDataset(dataSet);
		
		sectorCount.clear();
	}
	
	/**
	 * Sums getCurrentPercent per sector and plots the sums directly; Tech holdings of 10.5 and 4.5
	 * give a Tech section of 15.0. The pie sizes sections from their share of all values.
	 */
	public void updateAsPercentHoldings(List<PortfolioSymbolDTO> plist) {
		Map<String,BigDecimal> sectorCount = new HashMap<String, BigDecimal>();
		
		BigDecimal total = new BigDecimal("0");
		for(PortfolioSymbolDTO ps : plist) {
			if(!sectorCount.containsKey(ps.getSectorName())) {
				// The first symbol of a sector may store null; later non-null values replace or
				// add to it.
				sectorCount.put(ps.getSectorName(), ps.getCurrentPercent());
			}
			else if(ps.getCurrentPercent() != null) {
				BigDecimal existing = sectorCount.get(ps.getSectorName());
				sectorCount.put(ps.getSectorName(), existing == null ? ps.getCurrentPercent() : ps.getCurrentPercent().add(existing));
			}
			if(ps.getCurrentPercent() != null) {
				total = total.add(ps.getCurrentPercent());
			}
		}
		
		List<String> sortedKeys = new ArrayList<String>();
		sortedKeys.addAll(sectorCount.keySet());
		Collections.sort(sortedKeys, new Comparator<String>() {
			
			@Override
			public int compare(String o1, String o2) {
				return o1.toLowerCase().compareTo(o2.toLowerCase());
			}
		});
		
		DefaultPieDataset dataSet = new DefaultPieDataset();

		for(String sectorKey : sortedKeys) {
			// Skips sectors whose percentages were all null, so they get no section.
			if(sectorCount.containsKey(sectorKey) && sectorCount.get(sectorKey) != null) {
				Double percentVal = sectorCount.get(sectorKey).doubleValue();
				String key = sectorKey + " " + ViewFormatter.percentFormatter(percentVal) + " Holdings";
				dataSet.setValue(key, percentVal);
				piePlot.setSectionPaint(key, ViewFormatter.getPieColor(sectorKey));
			}
		}
		
		piePlot.setDataset(dataSet);
		
		sectorCount.clear();
	}
}
