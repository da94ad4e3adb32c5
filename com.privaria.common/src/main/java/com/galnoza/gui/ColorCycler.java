/*
 * Hands out colors from a fixed table of twenty in turn, wrapping back to the first after the
 * last; each instance keeps its own position in the cycle.
 */
package com.galnoza.gui;

import java.awt.Color;
import java.awt.Paint;

/**
 * Simple class that cycles through an array of predefined colors.
 *
 */
public class ColorCycler {
	private int index = 0;

	public ColorCycler() {
		/* just allow default constructor */
	}
	
	/**
	 * The start index is reduced modulo 20 on each call, so a start of 21 begins at the second
	 * color; it must not be negative.
	 */
	public ColorCycler(int startIndex) {

		index = startIndex;
	}

	private static Paint[] colors = {
		new Color(0, 0, 255), new Color(0, 255, 0), new Color(255, 0, 255),
			new Color(255, 255, 0), new Color(255, 128, 0),
			new Color(85, 26, 139), new Color(0, 255, 255),
			new Color(84, 38, 14), new Color(128, 128, 128),
			new Color(112, 147, 219), new Color(34, 106, 96),
			new Color(255, 20, 147), new Color(139, 119, 101),
			new Color(128, 0, 128), new Color(205, 170, 125),
			new Color(159, 106, 74), new Color(128, 128, 0),
			new Color(198, 138, 0), new Color(154, 137, 199),
			new Color(240, 128, 128)
	};

	public Paint getNextColor() {
		return colors[index++ % colors.length];
	}
}
