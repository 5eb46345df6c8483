package com.jidesoft.treemap;

import java.awt.geom.Rectangle2D;

/**
 * Insets the rectangle by a fixed number of units on each side, never below an empty rectangle.
 */
class FixedNesting implements Nesting {
	private static final double INSET = 4;

	@Override
	public Rectangle2D subtract(final Rectangle2D r) {
		// The inset is capped at half the smaller side: a 6×20 rectangle gets 3 and becomes 0×14.
		final double inset = Math.min(INSET, Math.min(r.getWidth(), r.getHeight()) / 2);
		return new Rectangle2D.Double(r.getX() + inset, r.getY() + inset, r.getWidth() - 2 * inset,
			r.getHeight() - 2 * inset);
	}

	@Override
	public String toString() {
		return "Fixed";
	}
}
