/*
 * Static numeric helpers for dated value series. calcDrawdowns scans a series for peak-to-trough
 * drops. runMonthYearStats reduces a series to monthly and yearly percent changes keyed
 * "year:month", then calcSharpeLast12 passes the latest twelve monthly changes through runStats
 * and sharpe. getRollingReturns and percentDiff compare values in those keyed maps across years.
 * Number formats are built lazily in static fields and shared by every caller until a setter
 * replaces them.
 */
package com.galnoza;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MathUtil {
	/**
	 * When true, calcDrawdowns prints a trace of each point to standard output; nothing in this
	 * class sets it.
	 */
	private static boolean debug = false;
	private static NumberFormat rawMoneyFormat;
	private static NumberFormat rawPercentFormat;
	private static NumberFormat defaultNumberFormat;
	private static NumberFormat defaultLongFormat;
	/**
	 * Milliseconds in a 24-hour day, 86,400,000; the long factor makes the product a long.
	 */
	public static final long MS_PER_DAY = 1000 * 60 * 60 * 24L;

	/**
	 * Only points dated on or after fromDate count, and values[i] pairs with dates.get(i). A point
	 * above the running high closes any open drawdown by recording |low - high| / high and starts
	 * a new period. Any other point, including one equal to the high, extends the drawdown and may
	 * lower its trough. Example: 100, 90, 95, 110 records (100 - 90) / 100 = 0.1 when 110 arrives.
	 * aveDrawdown is the mean of the recorded fractions.
	 */
	@SuppressWarnings("boxing")
	public static DrawdownResult calcDrawdowns(final List<Date> dates, final double[] values, final Date fromDate) {
		DrawdownResult result = new DrawdownResult();

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		Collection<Double> drawdownPercents = new ArrayList<Double>();

		// Starting the high at zero makes the first positive value the first high; while the high
		// is still zero, drawdowns are recorded as 0 to avoid dividing by zero.
		double maxVal = 0;
		// MAX_VALUE marks a period with no trough yet, so the first drawdown point always replaces
		// it.
		double ddLow = Double.MAX_VALUE;
		double val = 0;
		Date lowDate = null, highDate = null;

		for (int i = 0; i < dates.size(); i++) {
			if (dates.get(i).compareTo(fromDate) < 0) {
				continue;
			}
			val = values[i];
			if (debug) {
				System.out.println("----------------------------------- Date: " + df.format(dates.get(i))
						+ " -----------------------------------");
				System.out.println("Value: " + val);
			}
			// make a new high
			if (maxVal < val) {
				if (debug) {
					System.out.println("New High: " + val);
				}
				highDate = dates.get(i);
				if (result.currentDuration > 0) {
					double curDDPercent = 0;
					if (maxVal != 0.0) {
						curDDPercent = Math.abs((ddLow - maxVal) / maxVal);
					}
					drawdownPercents.add(curDDPercent);
					if (debug) {
						System.out.println("Storing drawdown of " + curDDPercent);
					}
				}

				maxVal = val;
				result.currentDuration = 0;
				ddLow = Double.MAX_VALUE;
				result.lastHighDate = dates.get(i);

			}
			// check for a new low in a drawdown period.
			else {
				result.currentDuration += 1;
				if (debug) {
					System.out.println("in drawdown duration " + result.currentDuration);
				}
				if (ddLow > val) {
					ddLow = val;
					lowDate = dates.get(i);
					result.lastLowDate = dates.get(i);
				}
				if (debug) {
					double curDDPercent = 0;
					if (maxVal != 0.0) {
						curDDPercent = Math.abs((ddLow - maxVal) / maxVal);
					}
					StatsResult ddStats = runStats(drawdownPercents);
					System.out.println("all drawdowns: " + drawdownPercents);

					System.out.println("Period high: " + maxVal + "  Period high date: "
							+ (highDate == null ? "n/a" : df.format(highDate)) + "  Period low: " + ddLow
							+ "  Period low date: " + (lowDate == null ? "n/a" : df.format(lowDate))
							+ " Period Drawdown %: " + curDDPercent + "  Average DDs: " + ddStats.getMean());
				}
			}
		}

		if (debug) {
			System.out.println("------------- FINAL VALUES -------------");
		}
		double periodDrawdown = Double.NaN;

		// A drawdown still open at the end counts toward the average, and currentDrawdawn measures
		// the last value, not the trough, against the high: 100, 80, 90 stores 0.2 but reports 0.1
		// as current.
		if (result.currentDuration > 0) {
			if (maxVal != 0.0) {
				periodDrawdown = Math.abs((ddLow - maxVal) / maxVal);
				drawdownPercents.add(periodDrawdown);
				if (debug) {
					System.out.println("Currently in a drawdown--storing latest period drawdown of " + periodDrawdown);
				}
				result.currentDrawdawn = BigDecimal.valueOf((val - maxVal) / maxVal).abs();
			}
		} else {
			// This value is read only by the debug trace below.
			ddLow = maxVal;
		}

		StatsResult ddStats = runStats(drawdownPercents);

		if (debug) {
			System.out.println("all drawdowns: " + drawdownPercents);

			System.out.println("Period high: " + maxVal + "  Period high date: "
					+ (highDate == null ? "n/a" : df.format(highDate)) + "  Period low: " + ddLow
					+ "  Period low date: " + (lowDate == null ? "n/a" : df.format(lowDate)) + " Period Drawdown %: "
					+ (Double.isNaN(periodDrawdown) ? "n/a" : periodDrawdown)
					+ "  Average DDs: " + ddStats.getMean());

			if (result.currentDuration > 0) {
				System.out.println("Current Drawdown from " + maxVal + "  to " + val + ":  " + result.currentDrawdawn);
			}
		}

		// new BigDecimal(double) keeps the exact binary expansion of the mean, which is why
		// DrawdownResult.toString rounds it to 8 places.
		result.aveDrawdown = new BigDecimal(ddStats.getMean());

		return result;

	}

	/**
	 * Returns zero unless at least twelve monthly changes exist. Otherwise it walks back from
	 * month 11 of the current year, month by month and year by year, and takes the first twelve
	 * keys present, so gaps are skipped and the twelve need not be consecutive.
	 */
	public static BigDecimal calcSharpeLast12(final MonthYearStats monthYearStats, final BigDecimal riskFree) {
		BigDecimal retVal = new BigDecimal("0");
		Map<String, BigDecimal> endOfMonthValues = monthYearStats.endOfMonthPercentChange;

		if (endOfMonthValues.size() >= 12) {

			Calendar now = Calendar.getInstance();
			int nowYear = now.get(Calendar.YEAR);
			List<Double> last12 = new ArrayList<Double>();

			while (last12.size() < 12) {
				for (int i = 11; i >= 0; i--) {
					String key = nowYear + ":" + i;
					if (endOfMonthValues.containsKey(key)) {
						last12.add(endOfMonthValues.get(key).doubleValue());
						// break leaves only the month loop; the while test then ends the walk over
						// years.
						if (last12.size() == 12) {
							break;
						}
					}
				}
				nowYear--;
			}

			retVal = sharpe(riskFree, runStats(last12));
		}

		return retVal;
	}

	/**
	 * Uses the default locale with grouping, e.g. 1234567 as 1,234,567 in an English locale.
	 */
	public static NumberFormat getDefaultLongFormat() {
		if (defaultLongFormat == null) {
			defaultLongFormat = NumberFormat.getInstance();
			defaultLongFormat.setGroupingUsed(true);
		}
		return defaultLongFormat;
	}

	/**
	 * Always three fraction digits and no grouping: 2.5 formats as 2.500 in an English locale.
	 */
	public static NumberFormat getDefaultNumberFormat() {
		if (defaultNumberFormat == null) {
			defaultNumberFormat = NumberFormat.getInstance();
			defaultNumberFormat.setGroupingUsed(false);
			defaultNumberFormat.setMaximumFractionDigits(3);
			defaultNumberFormat.setMinimumFractionDigits(3);
		}
		return defaultNumberFormat;
	}

	/**
	 * Compares a holding period with the average and the average plus one standard deviation. With
	 * aveLongPos 20 and stdDev 5, a duration of 10 gives Accumulate, 23 Hold and 30 Underperform,
	 * while a negative duration stays n/a. An average of exactly zero takes priority over any
	 * duration.
	 */
	public static String getDurationType(final Long currentDuration, final Double aveLongPos,
			final Double aveLongPosStdDev) {

		String retVal = "n/a";
		if (aveLongPos == 0) {
			retVal = "New Position";
		} else if (0 <= currentDuration && currentDuration <= aveLongPos) {
			retVal = "Accumulate";
		} else if (aveLongPos < currentDuration && currentDuration <= (aveLongPos + aveLongPosStdDev)) {
			retVal = "Hold";
		} else if ((aveLongPos + aveLongPosStdDev) < currentDuration) {
			retVal = "Underperform";
		}

		return retVal;
	}

	public static NumberFormat getRawCurrencyFormat() {
		if (rawMoneyFormat == null) {
			rawMoneyFormat = NumberFormat.getInstance();
			rawMoneyFormat.setGroupingUsed(false);
			rawMoneyFormat.setMaximumFractionDigits(2);
			rawMoneyFormat.setMinimumFractionDigits(2);
		}
		return rawMoneyFormat;
	}

	/**
	 * The pattern .##### allows up to five fraction digits and no leading zero, so 0.143 formats
	 * as .143.
	 */
	public static NumberFormat getRawPercentFormat() {
		if (rawPercentFormat == null) {
			rawPercentFormat = new DecimalFormat(".#####");
		}
		return rawPercentFormat;
	}

	/**
	 * For each month in a year from the found start year through the current year, returns the
	 * percentDiff change from the same month lookBackYears earlier, wherever both keys exist.
	 * Results are ordered by year, then by month.
	 */
	public static List<Double> getRollingReturns(final Map<String, BigDecimal> endOfMonthValues,
			final int lookBackYears, final Calendar startDate) {
		List<Double> retList = new ArrayList<Double>();
		int printYear = startDate.get(Calendar.YEAR);
		Calendar now = Calendar.getInstance();
		int nowYear = now.get(Calendar.YEAR);

		// find the first year we can look back.
		boolean found = false;
		for (; printYear <= nowYear; printYear++) {
			for (int i = 0; i < 12; i++) {
				String lastKey = (printYear - lookBackYears) + ":" + i;
				if (endOfMonthValues.containsKey(lastKey)) {
					found = true;
					break;
				}
			}
			if (found) {
				break;
			}
		}

		for (int newPrintYear = printYear; newPrintYear <= nowYear; newPrintYear++) {
			for (int i = 0; i < 12; i++) {
				String key = newPrintYear + ":" + i;
				String lastKey = (newPrintYear - lookBackYears) + ":" + i;
				if (endOfMonthValues.containsKey(lastKey) && endOfMonthValues.containsKey(key)) {
					double val = percentDiff(endOfMonthValues.get(lastKey).doubleValue(),
							endOfMonthValues.get(key).doubleValue());

					retList.add(Double.valueOf(val));
				}
			}
		}

		return retList;
	}

	/**
	 * Calculate the percent difference from one value to another.
	 *
	 * @param fromVal
	 * @param toVal
	 * @return value from 0 to 1 for a +/- percentage. e.g. 14.3% -> 0.143
	 */
	public static double percentDiff(final double fromVal, final double toVal) {
		// A zero base returns 0 instead of an infinite or NaN ratio.
		if (fromVal == 0) {
			return 0;
		}
		return toVal / fromVal - 1;
	}

	/**
	 * Expects values and dates in matching order, ascending by date; empty or unequal lists return
	 * empty maps and a null sharpe.
	 */
	public static MonthYearStats runMonthYearStats(final List<BigDecimal> values, final List<Date> dates,
			final BigDecimal riskFree) {
		MonthYearStats retStats = new MonthYearStats();

		if (values.size() <= 0 || dates.size() <= 0 || values.size() != dates.size()) {
			return retStats;
		}

		BigDecimal lastValue = values.get(0);
		BigDecimal startMonthValue = values.get(0);
		BigDecimal startYearValue = values.get(0);

		Calendar lastDate = Calendar.getInstance();
		Calendar date = Calendar.getInstance();

		lastDate.setTime(dates.get(0));

		int lastMonth = lastDate.get(Calendar.MONTH);

		int lastYear = lastDate.get(Calendar.YEAR);

		BigDecimal one = new BigDecimal("1");
		for (int i = 0; i < values.size(); i++) {
			date.setTime(dates.get(i));

			int month;
			int year;
			BigDecimal curValue = values.get(i);
			month = date.get(Calendar.MONTH);
			// A change of month closes the previous month as its last value over its starting
			// value. Example: 100 and 102 in one month, then 105 in the next, stores 102 / 100 - 1
			// = 0.02, and the next month is measured from 102. Each month therefore runs from the
			// prior month's last value. A zero starting value makes divide throw
			// ArithmeticException.
			if (month != lastMonth) {

				BigDecimal monthPercentChange = lastValue.divide(startMonthValue, 6, RoundingMode.HALF_UP).subtract(one);
				lastYear = lastDate.get(Calendar.YEAR);
				retStats.endOfMonthValue.put(lastYear + ":" + lastMonth, lastValue);
				retStats.endOfMonthPercentChange.put(lastYear + ":" + lastMonth, monthPercentChange);

				year = date.get(Calendar.YEAR);
				if (lastYear != year)
				{
					BigDecimal yearPercentChange = lastValue.divide(startYearValue, 6, RoundingMode.HALF_UP)
							.subtract(one);

					// The year's change is keyed by the month in which that year's data ended.
					retStats.endOfYearPercentChange.put(lastYear + ":" + lastMonth, yearPercentChange);

					startYearValue = lastValue;
				}
				startMonthValue = lastValue;
				lastMonth = month;

			}
			lastValue = curValue;
			// Copies the time, so lastDate stays a separate Calendar from date.
			lastDate.setTime(date.getTime());
		}

		// The last month never sees a change of month, so it is closed here; in the example, 105 /
		// 102 - 1 rounds to 0.029412.
		BigDecimal monthPercentChange = lastValue.divide(startMonthValue, 6, RoundingMode.HALF_UP).subtract(one);
		lastYear = lastDate.get(Calendar.YEAR);
		retStats.endOfMonthValue.put(lastYear + ":" + lastMonth, lastValue);
		retStats.endOfMonthPercentChange.put(lastYear + ":" + lastMonth, monthPercentChange);

		BigDecimal yearPercentChange = lastValue.divide(startYearValue, 6, RoundingMode.HALF_UP).subtract(one);

		// The final year's change is always keyed to month 11, whatever month the data stops in.
		retStats.endOfYearPercentChange.put(lastYear + ":" + 11, yearPercentChange);

		retStats.sharpe = calcSharpeLast12(retStats, riskFree);
		return retStats;
	}

	/**
	 * Min and max start at opposite extremes, and an empty collection returns them unchanged.
	 * Variance is the sample form, divided by n - 1: {1, 2, 3} gives mean 2, squared deviations
	 * summing to 2, variance 1 and stddev 1. With a single value, the variance is not set here.
	 */
	public static StatsResult runStats(final Collection<Double> data) {
		StatsResult result = new StatsResult();

		result.setMin(Double.MAX_VALUE);
		result.setMax(-Double.MAX_VALUE);
		if (data.size() <= 0) {
			return result;
		}

		double sum = 0;
		double sos = 0;
		for (Double val : data) {

			sum += val;
			if (val >= result.getMax()) {
				result.setMax(val);
			}
			if (val <= result.getMin()) {
				result.setMin(val);
			}
		}

		double mean = sum / data.size();
		result.setMean(mean);

		for (Double val : data) {
			sos += Math.pow(val - mean, 2);
		}

		if (data.size() > 1) {
			result.setVariance(sos / (data.size() - 1));
		}

		result.setStddev(Math.sqrt(result.getVariance()));

		return result;

	}

	/**
	 * Both setters replace the shared instance; passing null makes the matching getter build its
	 * default again on the next call.
	 */
	public static void setDefaultLongFormat(final NumberFormat defaultLongFormat) {
		MathUtil.defaultLongFormat = defaultLongFormat;
	}

	public static void setDefaultNumberFormat(final NumberFormat defaultNumberFormat) {
		MathUtil.defaultNumberFormat = defaultNumberFormat;
	}

	/**
	 * Treats stats as monthly: the mean is compounded to (1 + m)^12 - 1, the deviation is scaled
	 * by sqrt(12), and riskFree is subtracted as an annual rate. Mean 0.01, stddev 0.02 and
	 * riskFree 0.02 give (0.126825 - 0.02) / 0.069282 ≈ 1.5419. A zero deviation returns 0.
	 */
	public static BigDecimal sharpe(final BigDecimal riskFree, final StatsResult stats) {
		BigDecimal sharpe = new BigDecimal("0");
		BigDecimal one = new BigDecimal("1");

		BigDecimal mean = new BigDecimal(stats.getMean());
		BigDecimal stdDev = new BigDecimal(stats.getStddev());

		// annualize the monthly mean and standard deviation
		BigDecimal meanA = mean.add(one).pow(12).subtract(one);

		BigDecimal stdDevA = stdDev.multiply(new BigDecimal(Math.sqrt(12)));

		if (stdDevA.compareTo(new BigDecimal("0")) != 0) {
			sharpe = meanA.subtract(riskFree).divide(stdDevA, 6, RoundingMode.HALF_UP);
		}
		return sharpe;
	}

}
