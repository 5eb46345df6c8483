/*
 * Returns the smallest finite value in the series, skipping infinities and NaN; an empty or
 * all-nonfinite series yields Double.MAX_VALUE.
 */
package com.jidesoft.treemap;

class MinAggregation implements Aggregation {
	public Double aggregate(final double[] d) {
		double min = Double.MAX_VALUE;
		for (final double v : d) {
			if (!Double.isInfinite(v) && !Double.isNaN(v)) {
				if (v < min) {
					min = v;
				}
			}
		}
		return min;
	}

	@Override
	public String toString() {
		return "Min";
	}
}
