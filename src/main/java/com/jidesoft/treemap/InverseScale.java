/*
 * Scale that maps each value to its reciprocal, ignoring min and max.
 */
package com.jidesoft.treemap;

class InverseScale implements Scale {
	@Override
	public double transform(final double value, final double min, final double max) {
		return 1 / value;
	}

	@Override
	public String toString() {
		return "Inverse";
	}
}
