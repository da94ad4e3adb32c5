/*
 * Applies the current Eclipse workbench theme to SWT widgets and JFreeChart charts. String
 * constants serve as keys into the current theme's color and font registries. getAWTColor turns
 * SWT registry colors into AWT colors for JFreeChart, and getSWTColor goes the other way. Most
 * theme overloads read the registry at call time and set colors and fonts directly, so a widget
 * keeps those values until it is themed again. Some overloads install Paint or Resize listeners
 * that rebuild gradients on every event, and isCommonEvent tests a theme-change property name
 * against a fixed key set.
 */
package com.privaria.common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.block.LineBorder;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleInsets;

public class Themer
{
    /**
     * Keys looked up in the current theme's registries through getColor, getAWTColor and getFont;
     * several are also added to COMMON_EVENTS below.
     */
    public static final String CHART_BACKGOUND_COLOR_FINISH="Chart.Background.Color.Finish";
    public static final String CHART_BACKGOUND_COLOR_START="Chart.Background.Color.Start";
    public static final String CHART_BORDER_COLOR="Chart.Border.Color";
    public static final String CHART_LABEL_COLOR="Chart.Label.Color";
    public static final String CHART_LEGEND_BACKGROUND_COLOR="Chart.Legend.Background.Color";
    public static final String CHART_LEGEND_BORDER_COLOR="Chart.Legend.Border.Color";
    public static final String CHART_OUTLINE_COLOR="Chart.Outline.Color";
    public static final String CONTROL_BACKGROUND_COLOR="Control.Background.Color";
    public static final String DOMAIN_GRID_COLOR="Domain.Grid.Color";
    public static final String EQUITY_CHART_VIEW_EQUITY_GRAD_START="EquityChartView.Equity.gradStart";
    public static final String EQUITY_CHART_VIEW_EQUITY_GRAD_STOP="EquityChartView.Equity.gradStop";
    public static final String EQUITY_CHART_VIEW_EQUITY_OUTLINE="EquityChartView.Equity.outline";
    public static final String ER_CHART_IMAGE="ER.Chart.Image";
    public static final String HIGH_LOW_COLOR="High.Low.Color";
    public static final String MOV_AVE_10_COLOR="MovAve10.Color";
    public static final String MOV_AVE_21_COLOR="MovAve21.Color";
    public static final String MOV_AVE_40_COLOR="MovAve40.Color";
    public static final String MOV_AVE_89_COLOR="MovAve89.Color";
    public static final String PPM1_COLOR="Ppm1.Color";
    public static final String PPM2_COLOR="Ppm2.Color";
    public static final String PPM3_COLOR="Ppm3.Color";
    public static final String CANDLE_STICK_UP_COLOR="Candlestick.Up.Color";
    public static final String CANDLE_STICK_DOWN_COLOR="Candlestick.Down.Color";
    public static final String NEGATIVE_AMOUNT_COLOR="Negative.Amount.Color";
    public static final String PORTFOLIO_NEW_COLOR="Portfolio.New.Color";
    public static final String POSITIVE_AMOUNT_COLOR="Positive.Amount.Color";
    public static final String RANGE_GRID_COLOR="Range.Grid.Color";
    public static final String SECTION_HEADER_COLOR="Section.Header.Color";
    public static final String TABLE_FONT_COLOR="Table.Font.Color";
    public static final String TABLE_ROW1_GRADIENT_START="Table.Row1.Gradient.Start.Color";
    public static final String TABLE_ROW2_GRADIENT_START="Table.Row2.Gradient.Start.Color";
    public static final String TABLE_ROW1_GRADIENT_STOP="Table.Row1.Gradient.Stop.Color";
    public static final String TABLE_ROW2_GRADIENT_STOP="Table.Row2.Gradient.Stop.Color";
    public static final String PORTFOLIO_QUEUED_COLOR="Portfolio.Queued.Color";
    public static final String TABLE_BACKGROUND_COLOR = "Table.Background.Color";
    public static final String TABLE_SELECTION_COLOR = "Table.Selection.Color";
    public static final String TEXT_INPUT_BACKGROUND_COLOR = "Text.Input.Background.Color";
    public static final String TEXT_INPUT_FOREGROUND_COLOR = "Text.Input.Foreground.Color";
    
    public static final String RESEARCH_HOVER_COLOR = "Research.Hover.Color";

    /**
     * Filled once in the static block and only read afterwards, through isCommonEvent.
     */
    private static final Set<String> COMMON_EVENTS;

    /**
     * Shared AWT font; unlike the SWT fonts below, it does not follow the current theme.
     */
    public static final Font OVERLAY_FONT=new Font("Monospaced",Font.BOLD,11);

    public static final String STALE_SYMBOL_COLOR = "Stale.Symbol.Color";
    
    static {
        // The array holds the literal "CHANGE_CURRENT_THEME" plus thirteen key constants; any
        // duplicate names would collapse into one set entry.
        COMMON_EVENTS = new HashSet<String>();
        final String[] array;
        final int length = (array = new String[] { "CHANGE_CURRENT_THEME",
                TABLE_FONT_COLOR, TABLE_BACKGROUND_COLOR,
                TABLE_ROW1_GRADIENT_START,
                TABLE_ROW2_GRADIENT_START,
                TABLE_ROW1_GRADIENT_STOP,
                TABLE_ROW2_GRADIENT_STOP,
                SECTION_HEADER_COLOR,
                PORTFOLIO_NEW_COLOR,
                POSITIVE_AMOUNT_COLOR,
                NEGATIVE_AMOUNT_COLOR,
                CONTROL_BACKGROUND_COLOR,
                TABLE_SELECTION_COLOR,
                STALE_SYMBOL_COLOR
        }).length;
        for (int i = 0; i < length; ++i) {
            final String s = array[i];
            Themer.COMMON_EVENTS.add(s);
        }
    }
    
    /**
     * Widens each table item and, on two operating systems, adds a trailing column; each call adds
     * another listener and possibly another column, so it should run once per table.
     */
    public static void fixTableForOS(final Table table) {
        table.addListener(SWT.MeasureItem, new Listener() {
            @Override
            public void handleEvent(Event event) {
                // Every measured item gets 15 extra pixels: a cell measured at 80 pixels wide is
                // reported as 95.
                event.width+=15;
            }
        });
        // The property must equal "Linux" or "FreeBSD" exactly apart from case; a value such as
        // "Linux x86" would not match.
        if (System.getProperty("os.name").equalsIgnoreCase("Linux") || System.getProperty("os.name").equalsIgnoreCase("FreeBSD")) {
            // The empty column is packed to fit its blank header, so it takes little width at the
            // right edge.
            final TableColumn tc=new TableColumn(table, SWT.NONE);
            tc.setText("");
            tc.pack();
        }
    }
    
    /**
     * Converts a registry color to an opaque AWT color, falling back to black when the key has no
     * entry; for example, an SWT color (10, 20, 30) becomes AWT Color(10, 20, 30) with alpha 255.
     */
    public static Color getAWTColor(String registryId) {
        Color retColor = Color.BLACK;
        final org.eclipse.swt.graphics.Color c = PlatformUI.getWorkbench()
            .getThemeManager().getCurrentTheme().getColorRegistry().get(registryId);
        if (c != null) {
            retColor = new Color(c.getRed(), c.getGreen(), c.getBlue());
        }
        return retColor;
    }
    
    /**
     * Same conversion with an explicit alpha from 0 to 255, so passing 128 over (10, 20, 30)
     * yields a half-transparent color.
     */
    public static Color getAWTColor(String registryId, final int alpha) {
        final org.eclipse.swt.graphics.Color c = PlatformUI.getWorkbench()
            .getThemeManager().getCurrentTheme().getColorRegistry().get(registryId);
        final Color retColor=new Color(c.getRed(), c.getGreen(), c.getBlue(),alpha);
        return retColor;
    }
    
    /**
     * Returns whatever the registry holds for the key, including null when the key is absent;
     * callers such as theme(CCombo) pass the value straight to the widget.
     */
    public static org.eclipse.swt.graphics.Color getColor(String registryId) {
        return PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get(registryId);
    }

    public static org.eclipse.swt.graphics.Font getDefaultFont() {
        return getFont("PortfolioXpert.DefaultFont");
    }
    
    /**
     * When the key is missing, this falls back to the default font key by going through
     * getDefaultFont.
     */
    public static org.eclipse.swt.graphics.Font getFont(String registryId) {
        org.eclipse.swt.graphics.Font f=PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getFontRegistry().get(registryId);
        if (f==null) {
            f=getDefaultFont();
        }
        return f;
    }
    
    /**
     * Each call creates a new SWT Color from the AWT color's red, green and blue (alpha is
     * dropped); the caller owns it and must dispose it, as the gradient paint listener does.
     */
    public static org.eclipse.swt.graphics.Color getSWTColor(Device device, Color p) {
        final org.eclipse.swt.graphics.Color retColor=new org.eclipse.swt.graphics.Color(
                device, p.getRed(), p.getGreen(), p.getBlue());
        return retColor;
    }
    
    /**
     * Lets listeners decide whether a changed theme property is one of the keys collected in
     * COMMON_EVENTS.
     */
    public static boolean isCommonEvent(final String event) {
        return Themer.COMMON_EVENTS.contains(event);
    }
    
    public static void theme(CCombo combo) {
        combo.setBackground(getColor(TEXT_INPUT_BACKGROUND_COLOR));
        combo.setForeground(getColor(TEXT_INPUT_FOREGROUND_COLOR));
    }
    
    /**
     * The background is copied from the parent once, so a later change to the parent's background
     * is not followed.
     */
    public static void theme(final CLabel c) {
        c.setBackground(c.getParent().getBackground());
        c.setForeground(getColor("Table.Font.Color"));
        c.setFont(getDefaultFont());
    }
    public static void theme(final Composite c) {
        c.setBackground(getColor(CONTROL_BACKGROUND_COLOR));
        c.setForeground(getColor(TABLE_FONT_COLOR));
    }
    
    /**
     * With useGradient false, only the background and font are set; unlike theme(Composite), the
     * foreground is left unchanged.
     */
    public static void theme(final Composite c, boolean useGradient) {
        c.setBackground(getColor(CONTROL_BACKGROUND_COLOR));
        c.setFont(getDefaultFont());
        if (useGradient) {
            // Each call adds another Paint listener, so theming the same composite twice paints
            // the gradient twice per event.
            c.addListener(SWT.Paint, new Listener() {
                @Override
                public void handleEvent(final org.eclipse.swt.widgets.Event e) {
                    final GC gc = e.gc;
                    final Display display = e.display;
                    // The gradient runs vertically from the start color at y 0 to the finish color
                    // at y equal to the client height; on a 200-pixel-high area, the bottom row is
                    // the finish color.
                    final Rectangle rect = c.getClientArea();
                    final org.eclipse.swt.graphics.Color color1 = getSWTColor(display, getAWTColor(CHART_BACKGOUND_COLOR_START));
                    final org.eclipse.swt.graphics.Color color2 = getSWTColor(display, getAWTColor(CHART_BACKGOUND_COLOR_FINISH));
                    final Pattern p1 = new Pattern(display, 0.0f, 0.0f, 0.0f, rect.height, color1, color2);
                    gc.setBackgroundPattern(p1);
                    gc.fillRectangle(rect.x, rect.y, rect.width, rect.height);
                    // The pattern and both colors are created per paint event and released right
                    // after the fill, so nothing survives between repaints.
                    p1.dispose();
                    color1.dispose();
                    color2.dispose();
                }
            });
        }
    }
    
    /**
     * Selected and unselected tabs get the same background and foreground, so the selected tab is
     * not set apart by color.
     */
    public static void theme(final CTabFolder folder) {
        final org.eclipse.swt.graphics.Color bg = PlatformUI.getWorkbench().getThemeManager()
                .getCurrentTheme().getColorRegistry()
                .get(CONTROL_BACKGROUND_COLOR);
        final org.eclipse.swt.graphics.Color fg = PlatformUI.getWorkbench().getThemeManager()
                .getCurrentTheme().getColorRegistry()
                .get("org.eclipse.ui.workbench.INACTIVE_TAB_TEXT_COLOR");
        folder.setBackground(bg);
        folder.setForeground(fg);
        folder.setSelectionBackground(bg);
        folder.setSelectionForeground(fg);
    }
    
    /**
     * Border, legend and title are themed only when present or requested; the background is either
     * a solid color or an image that tracks the parent's size.
     */
    public static void theme(final JFreeChart chart, final Composite parent, boolean showBorder, boolean useGradient) {
        chart.setBackgroundImageAlpha(1.0f);
        if (showBorder) {
            chart.setBorderPaint(getAWTColor(CHART_BORDER_COLOR));
            chart.setBorderVisible(true);
            // The 3-pixel padding on every side keeps the plot off the visible border.
            chart.setPadding(new RectangleInsets(3, 3, 3, 3));
        }
        if (chart.getLegend()!=null) {
            chart.getLegend().setBackgroundPaint(
                    getAWTColor(CHART_LEGEND_BACKGROUND_COLOR));
            chart.getLegend().setItemPaint(Themer.getAWTColor(TABLE_FONT_COLOR));
            chart.getLegend().setFrame(
                    new LineBorder(getAWTColor(CHART_LEGEND_BORDER_COLOR),
                            new BasicStroke(1f), new RectangleInsets(1, 1, 1, 1)));
        }
        if (chart.getTitle()!=null) {
            chart.getTitle().setFont(new Font("SansSerif", Font.BOLD, 14));
            chart.getTitle().setPaint(getAWTColor(CHART_LABEL_COLOR));
        }
        // Every Resize listener on the parent is removed, including any added elsewhere; this also
        // keeps repeated calls from stacking gradient listeners.
        for (final Listener l : parent.getListeners(SWT.Resize)) {
            parent.removeListener(SWT.Resize, l);
        }
        if (useGradient) {
            // No gradient image exists until the parent's first Resize event, so the chart has no
            // image background before then.
            parent.addListener(SWT.Resize, new Listener() {
                @Override
                public void handleEvent(final org.eclipse.swt.widgets.Event event) {
                    final Rectangle rect = parent.getClientArea();
                    // BufferedImage rejects zero or negative sizes, so a hidden or collapsed
                    // parent is skipped; a 400 by 300 area yields a 400 by 300 image.
                    if (rect.width > 0 && rect.height > 0) {
                        final BufferedImage bufferedImage = new BufferedImage(
                                rect.width, rect.height, 1);
                        final Graphics2D g2d = bufferedImage.createGraphics();
                        g2d.setPaint(new GradientPaint(0.0f, 0.0f,
                                Themer.getAWTColor(CHART_BACKGOUND_COLOR_START), 0.0f,
                                rect.height, Themer.getAWTColor(CHART_BACKGOUND_COLOR_FINISH)));
                        g2d.fillRect(0, 0, rect.width, rect.height);
                        // A new image replaces the old one on each resize, so the gradient always
                        // spans the current height.
                        chart.setBackgroundImage(bufferedImage);
                        g2d.dispose();
                    }
                }
            });
        } else {

            // Without a gradient, the whole background uses the finish color only.
            chart.setBackgroundPaint(Themer.getAWTColor(CHART_BACKGOUND_COLOR_FINISH));
        }
    }
    
    public static void theme(final PiePlot plot) {
        // A null background paint leaves the plot area unpainted, so the chart background shows
        // through.
        plot.setBackgroundPaint(null);
        plot.setBackgroundImageAlpha(1.0f);
        plot.setLabelLinkPaint(getAWTColor(SECTION_HEADER_COLOR));
    }
    
    public static void theme(final Section section) {
        section.setTitleBarBackground(getColor(CONTROL_BACKGROUND_COLOR));
        section.setBackground(getColor(CONTROL_BACKGROUND_COLOR));
        section.setTitleBarBorderColor(getColor(CONTROL_BACKGROUND_COLOR));
        section.setTitleBarForeground(getColor(SECTION_HEADER_COLOR));
        if (section.getDescriptionControl()!=null) {
            section.getDescriptionControl().setForeground(getColor(SECTION_HEADER_COLOR));
        }
        section.setFont(getDefaultFont());
        // Collapsing and then expanding leaves the section expanded whatever its previous state
        // was.
        section.setExpanded(false);
        section.setExpanded(true);
    }
    
    public static void theme(final Table table) {
        // The saver is built before the font changes, and restoreWidths runs after them, so the
        // widths it captured come from the table before theming.
        final TableColumnWidthSaver tcws=new TableColumnWidthSaver(table);
        table.setBackground(getColor(TABLE_BACKGROUND_COLOR));
        table.setForeground(getColor(TABLE_FONT_COLOR));
        table.setFont(getDefaultFont());
        tcws.restoreWidths();
    }
    
    /**
     * Uses fixed system colors rather than the theme registry, so text fields look the same in
     * every theme.
     */
    public static void theme(final Text text) {
        text.setBackground(Display.getDefault().getSystemColor(
                SWT.COLOR_WHITE));
        text.setForeground(Display.getDefault().getSystemColor(
                SWT.COLOR_BLACK));
    }

    public static void theme(final XYPlot plot, final String fontRegistryId) {
        plot.setBackgroundPaint(null);
        plot.setBackgroundImageAlpha(1.0f);
        plot.setOutlinePaint(getAWTColor(CHART_OUTLINE_COLOR));
        // Only the first FontData entry is used, and the AWT size is one point larger; a 9-point
        // registry font becomes a 10-point AWT font.
        final int height=Math.round(getFont(fontRegistryId).getFontData()[0].getHeight());
        final Font f=new Font(getFont(fontRegistryId).getFontData()[0].getName(),
                getFont(fontRegistryId).getFontData()[0].getStyle(),height+1);

        // The same font goes to the labels and tick labels on both axes.
        plot.getRangeAxis().setLabelFont(f);
        plot.getRangeAxis().setTickLabelFont(f);
        plot.getRangeAxis().setLabelPaint(getAWTColor(CHART_LABEL_COLOR));
        plot.getRangeAxis().setTickLabelPaint(getAWTColor(CHART_LABEL_COLOR));
        plot.getDomainAxis().setLabelFont(f);
        plot.getDomainAxis().setTickLabelFont(f);
        plot.getDomainAxis().setLabelPaint(getAWTColor(CHART_LABEL_COLOR));
        plot.getDomainAxis().setTickLabelPaint(getAWTColor(CHART_LABEL_COLOR));

        plot.setDomainGridlinePaint(getAWTColor(DOMAIN_GRID_COLOR));
        plot.setRangeGridlinePaint(getAWTColor(RANGE_GRID_COLOR));
        // The zero baseline shares the range grid color but is drawn with the 1.5-pixel stroke set
        // below, so it stands out from the other gridlines.
        plot.setRangeZeroBaselinePaint(getAWTColor(RANGE_GRID_COLOR));
        plot.setDomainGridlineStroke(Constants.CHART_LINE_STROKE);
        plot.setRangeGridlineStroke(Constants.CHART_LINE_STROKE);
        plot.setRangeZeroBaselineStroke(new BasicStroke(1.5f, 0, 2));
    }


    /**
     * Recurses depth first, so descendants are handled before the composite itself; only ToolBar
     * and CTabFolder composites are recolored.
     */
    public static void themeAllCTableFolders(Composite composite) {
        final org.eclipse.swt.graphics.Color bg = PlatformUI.getWorkbench().getThemeManager()
                .getCurrentTheme().getColorRegistry()
                .get(CONTROL_BACKGROUND_COLOR);
        final org.eclipse.swt.graphics.Color fg = PlatformUI.getWorkbench().getThemeManager()
                .getCurrentTheme().getColorRegistry()
                .get("org.eclipse.ui.workbench.INACTIVE_TAB_TEXT_COLOR");
        for (final Control c : composite.getChildren()) {
            if (c instanceof Composite) {
                themeAllCTableFolders((Composite)c);
            }
        }
        if (composite instanceof ToolBar || composite instanceof CTabFolder) {
            // Only the direct children of a toolbar or tab folder get the background; their
            // foregrounds are left as they are.
            for (final Control c : composite.getChildren()) {
                // The equality checks skip setting a color the control already has, so unchanged
                // controls are not reset.
                if (!c.getBackground().equals(bg)) {
                    c.setBackground(bg);
                }
            }
            if (!composite.getBackground().equals(bg)) {
                composite.setBackground(bg);
            }
            if (!composite.getForeground().equals(fg)) {
                composite.setForeground(fg);
            }
        }
    }
    
    /**
     * Only static members exist, so instances are never needed.
     */
    private Themer() {
    }

    public static void theme(final Button c) {
        c.setBackground(Display.getDefault().getSystemColor(
                SWT.COLOR_GRAY));
        c.setForeground(Display.getDefault().getSystemColor(
                SWT.COLOR_BLACK));
        c.setFont(getDefaultFont());
    }
    
    /**
     * True only when the current theme's label equals "Dark Theme" exactly, including case; any
     * other label gives false.
     */
    public static boolean isDarkTheme() {
        return PlatformUI.getWorkbench().getThemeManager()
                .getCurrentTheme().getLabel().equals("Dark Theme");
    }

    /**
     * Any label other than "Light Theme" gives false, so both this check and isDarkTheme can be
     * false for another theme.
     */
    public static boolean isLightTheme() {
        return PlatformUI.getWorkbench().getThemeManager()
                .getCurrentTheme().getLabel().equals("Light Theme");
    }


}
