/*
 * Aggregation that returns null for any input, listed as "None".
 */
package com.jidesoft.treemap;

class NoAggregation implements Aggregation {
	@Override
	public Double aggregate(double[] values) {
		return null;
	}

	@Override
	public String toString() {
		return "None";
	}
}
