package com.jidesoft.treemap;

import java.awt.geom.Rectangle2D;

/**
 * Insets the rectangle on each side by a small share of its width and height.
 */
class ProportionalNesting implements Nesting {
	private static final double SHARE = 0.02;

	@Override
	public Rectangle2D subtract(final Rectangle2D r) {
		// Two percent per side: a 200×100 rectangle moves by 4 and 2 and becomes 192×96.
		final double dx = r.getWidth() * SHARE;
		final double dy = r.getHeight() * SHARE;
		return new Rectangle2D.Double(r.getX() + dx, r.getY() + dy, r.getWidth() - 2 * dx, r.getHeight() - 2 * dy);
	}

	@Override
	public String toString() {
		return "Proportional";
	}
}
