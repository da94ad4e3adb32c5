/*
 * Holds the result of MathUtil.runMonthYearStats: values and changes keyed "year:month", with
 * month 0–11 from Calendar.MONTH, plus the trailing Sharpe ratio.
 */
package com.galnoza;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class MonthYearStats {

	public Map<String, BigDecimal> endOfMonthValue = new HashMap<String, BigDecimal>();
	public Map<String, BigDecimal> endOfMonthPercentChange = new HashMap<String, BigDecimal>();
	public Map<String, BigDecimal> endOfYearPercentChange = new HashMap<String, BigDecimal>();
	public BigDecimal sharpe;

}
