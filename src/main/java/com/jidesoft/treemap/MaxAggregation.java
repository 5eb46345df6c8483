package com.jidesoft.treemap;

/**
 * Max value of the series provided.<br>
 * +/- Infinity and NaN are skipped. For empty series or series with no numbers
 * the result is -Double.MAX_VALUE.
 */
class MaxAggregation implements Aggregation {
	public Double aggregate(final double[] d) {
		// A series holding only -Double.MAX_VALUE gives the same result as an empty one.
		double max = -Double.MAX_VALUE;
		for (final double v : d) {
			if (!Double.isInfinite(v) && !Double.isNaN(v)) {
				if (v > max) {
					max = v;
				}
			}
		}
		return max;
	}

	@Override
	public String toString() {
		return "Max";
	}
}
