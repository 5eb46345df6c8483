package com.jidesoft.treemap;

/**
 * Combines the numeric values of a group's leaves into the group's value.
 */
public interface Aggregation {
	/**
	 * Returns the value of the series, or null when there is none.
	 */
	Double aggregate(double[] values);
}
