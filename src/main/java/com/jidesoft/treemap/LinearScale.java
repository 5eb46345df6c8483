package com.jidesoft.treemap;

/**
 * Maps min to 0 and max to 1, linearly.
 */
class LinearScale implements Scale {
	@Override
	public double transform(final double value, final double min, final double max) {
		// With min 10 and max 30, 20 gives 0.5; values outside leave 0 to 1.
		return (value - min) / (max - min);
	}

	@Override
	public String toString() {
		return "Linear";
	}
}
