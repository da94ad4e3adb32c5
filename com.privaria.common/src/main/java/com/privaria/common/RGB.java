package com.privaria.common;

/**
 * A colour as red, green and blue (0-255), kept as a bean so the chart items that hold it can be
 * saved as XML.
 */
public class RGB {

	private int red;
	private int green;
	private int blue;

	public RGB() { }

	public RGB(final int red, final int green, final int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public int getRed() { return red; }
	public int getGreen() { return green; }
	public int getBlue() { return blue; }
	public void setRed(final int red) { this.red = red; }
	public void setGreen(final int green) { this.green = green; }
	public void setBlue(final int blue) { this.blue = blue; }

	public org.eclipse.swt.graphics.RGB toSWTRGB() {
		return new org.eclipse.swt.graphics.RGB(red, green, blue);
	}

	@Override
	public String toString() {
		return "RGB {" + red + ", " + green + ", " + blue + "}";
	}
}
