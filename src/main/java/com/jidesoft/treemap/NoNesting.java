/*
 * Nesting that returns the given rectangle unchanged, reserving no border, listed as "None".
 */
package com.jidesoft.treemap;

import java.awt.geom.Rectangle2D;

class NoNesting implements Nesting {
	@Override
	public Rectangle2D subtract(Rectangle2D r) {
		return r;
	}

	@Override
	public String toString() {
		return "None";
	}
}
