package com.jidesoft.treemap;

/**
 * Combines the numeric values of a group's leaves into the group's value.
 */
public interface Aggregation {
	/**
	 * Returns the value of the series; None gives null, and Min and Max give Double.MAX_VALUE and -Double.MAX_VALUE
	 * for an empty series.
	 */
	Double aggregate(double[] values);
}
