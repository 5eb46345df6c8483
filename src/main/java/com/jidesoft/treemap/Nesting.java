package com.jidesoft.treemap;

import java.awt.geom.Rectangle2D;

/**
 * Gives the area of a parent that is left to its children.
 */
public interface Nesting {
	/**
	 * Returns the part of the parent's rectangle in which its children are laid out.
	 */
	Rectangle2D subtract(Rectangle2D r);
}
