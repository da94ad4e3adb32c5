/*
 * A plain holder of five doubles, each with a getter and setter. The setters do not update or
 * check one another, so a caller that sets variance must also set stddev, and nothing keeps min at
 * or below max.
 */
package com.galnoza;

/**
 * Summary statistics of a series, as MathUtil.runStats fills them. Values that are never set stay
 * 0.
 */
public class StatsResult {

	private double min;
	private double max;
	private double mean;
	private double variance;
	/**
	 * Stored apart from variance.
	 */
	private double stddev;

	public double getMin() {
		return min;
	}

	public void setMin(final double min) {
		this.min = min;
	}

	public double getMax() {
		return max;
	}

	public void setMax(final double max) {
		this.max = max;
	}

	public double getMean() {
		return mean;
	}

	public void setMean(final double mean) {
		this.mean = mean;
	}

	public double getVariance() {
		return variance;
	}

	public void setVariance(final double variance) {
		this.variance = variance;
	}

	public double getStddev() {
		return stddev;
	}

	public void setStddev(final double stddev) {
		this.stddev = stddev;
	}
}
