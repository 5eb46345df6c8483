package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Tells a PassPaintingRenderer which nodes to paint, in how many passes, in which order and how.
 */
interface RenderingStrategy<N> {
	int getPasses(TreeMapModel<N> model);

	Iterable<N> getOrder(TreeMapView<N> view, N parentNode, int pass);

	boolean shouldPaint(TreeMapView<N> view, N node);

	/**
	 * Unlike Rendering.paintNode, this also gets the number of passes.
	 */
	void paintNode(Graphics2D g, TreeMapView<N> view, N node, int pass, int passes, Rectangle rect, Shape r);
}
