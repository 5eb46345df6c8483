package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The look of the tiles: how leaves and parents are filled, outlined and labeled.
 */
public interface Rendering<N> {
	/**
	 * Number of passes; each paint method below is told which pass it is painting.
	 */
	int getPasses(TreeMapModel<N> model);

	Iterable<N> getOrder(TreeMapView<N> view, N parentNode, int pass);

	/**
	 * Returns the shape in which the node is drawn, given its screen shape.
	 */
	Shape getRenderedShape(TreeMapView<N> view, TreeMapModel<N> model, N node, Shape value);

	/**
	 * Also gets the total number of passes, unlike paintNode, paintBorder and paintParent.
	 */
	void paintBackground(Graphics2D g, TreeMapView<N> view, N node, int pass, int passes, Rectangle rect, Shape r);

	void paintLabel(Graphics2D g, TreeMapView<N> view, N node, int pass, int passes, Rectangle rect, Shape r);

	void paintNode(Graphics2D g, TreeMapView<N> view, N node, int pass, Rectangle rect, Shape r);

	void paintBorder(Graphics2D g, TreeMapView<N> view, N node, int pass, Rectangle rect, Shape r);

	void paintParent(Graphics2D g, TreeMapView<N> view, N node, int pass, Rectangle rect, Shape r);
}
