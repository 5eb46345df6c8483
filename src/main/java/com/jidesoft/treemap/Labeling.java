package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Places and paints the headers of parents and the labels of leaves.
 */
public interface Labeling<N> {
	/**
	 * Returns the part of the parent's rectangle that is left to its children.
	 */
	Rectangle2D subtract(TreeMapModel<N> model, Rectangle2D rectangle, N node);

	/**
	 * Paints the header of a parent; pass and passes are those of the painting renderer.
	 */
	void paintParent(Graphics2D g, Rectangle bounds, N parent, TreeMapView treeMapView, int pass, int passes);

	/**
	 * Paints the labels of a leaf inside the rectangle.
	 */
	void paintLeaf(Graphics2D g, Rectangle rectangle, N leaf, TreeMapView treeMapView);
}
