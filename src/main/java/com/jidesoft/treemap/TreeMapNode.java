package com.jidesoft.treemap;

import java.awt.geom.Rectangle2D;

/**
 * A node of a tree map: its size and the bounds that the layout gave it.
 */
public interface TreeMapNode {
	Rectangle2D getBounds();

	/**
	 * The value SizeOrdering sorts by, largest first.
	 */
	double getSize();
}
