/*
 * Holds the result of MathUtil.calcDrawdowns: average and current drawdown as fractions of the
 * running high, the number of points in the open drawdown, and the dates of the last high and last
 * low.
 */
package com.galnoza;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class DrawdownResult {

	public BigDecimal aveDrawdown = BigDecimal.ZERO;
	public BigDecimal currentDrawdawn = BigDecimal.ZERO;
	public int currentDuration;
	public Date lastHighDate;
	public Date lastLowDate;

	@Override
	public String toString() {
		return "DrawdownResult [aveDrawdown=" + aveDrawdown.setScale(8, RoundingMode.HALF_UP) + ", currentDrawdawn="
				+ currentDrawdawn.setScale(8, RoundingMode.HALF_UP) + ", currentDuration=" + currentDuration
				+ ", lastHighDate=" + lastHighDate + ", lastLowDate=" + lastLowDate + "]";
	}

}
