/*
 * Shared UI constants: SWT colours for table rows and headers, plus a java.awt stroke and fonts
 * for charts, along with a lazily created singleton that carries a mutable session id. The SWT
 * colours are built on Display.getDefault() when the class is first loaded, so that first use has
 * to happen where a display can be obtained.
 */
package com.privaria.common;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Stroke;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("deprecation")
public class Constants {
    
    public final static String VERSION= "v.20200322a";    
    
    public static final Color COLOR_TABLE_GREEN = new Color(Display.getDefault(), 38, 83, 38); //--darker green
    
    public static final Stroke CHART_LINE_STROKE = new BasicStroke(0.5f,
            BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    
    
    public static final Font CHART_RANGE_LABEL_FONT = new Font("Dialog", Font.PLAIN, 12);
    public static final Font CHART_RANGE_TICK_FONT = new Font("Monospaced", Font.PLAIN, 10);
    
    public static final Color TABLE_ROW_COLOR_1 = new Color(Display.getDefault(), 0, 0, 0);
    
    public static final Color TABLE_ROW_COLOR_MGMT_FEE = new Color(Display.getDefault(), 0, 49, 87);

    
    public static final Color TABLE_ROW_COLOR_2 = new Color(Display.getDefault(), 15, 15, 15);

    public static final Color TABLE_HEADER_COLOR = new Color(Display.getDefault(), 55, 55, 55);
    private static Constants instance = null;
    public String sessionId="";
    
    private Constants(){}
    
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call; sessionId is read and written through it.
	 */
	public static Constants getInstance() {
		if (instance == null) 
            instance = new Constants();
		return instance;
	}
}
