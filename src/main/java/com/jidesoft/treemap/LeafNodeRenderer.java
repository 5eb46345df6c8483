/*
 * Renderer for leaf nodes only that hands all painting to the model's Rendering settings, which
 * also supply the pass count and child order. Each pass paints the node body, then optionally the
 * background and label, then the border, so the border is drawn over everything else. Nothing is
 * painted without a model or when the rectangle is empty.
 */
package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Paints leaf elements of the tree.
 */
class LeafNodeRenderer<N> extends AbstractNodeRenderer<N> {
	/**
	 * When false, each pass paints only the node body and the border.
	 */
	private final boolean paintBackgroundAndLabel;

	public LeafNodeRenderer(final boolean paintBackgroundAndLabel) {
		this.paintBackgroundAndLabel = paintBackgroundAndLabel;
	}

	@Override
	public Iterable<N> getOrder(final TreeMapView<N> treeMap, final N node, final int pass) {
		final TreeMapModel<N> model = treeMap.getModel();
		final Rendering rendering = model.getSettings().getRendering();
		return rendering.getOrder(treeMap, node, pass);
	}

	public boolean shouldPaint(final TreeMapView<N> treeMap, final N node) {
		final TreeMapModel<N> model = treeMap.getModel();
		return model.isLeaf(node);
	}

	public int getPasses(final TreeMapModel<N> model) {
		final Rendering rendering = model.getSettings().getRendering();
		return rendering.getPasses(model);
	}

	public void paintNode(final Graphics2D g, final TreeMapView<N> treeMap, final N node, final int pass, final int passes,
		final Rectangle rectangle, final Shape shape) {
		final TreeMapModel<N> model = treeMap.getModel();
		if (model != null) {
			// Rectangles with zero width or height are skipped, so degenerate nodes paint nothing.
			if (rectangle.width > 0 && rectangle.height > 0) {
				final Rendering rendering = model.getSettings().getRendering();
				rendering.paintNode(g, treeMap, node, pass, rectangle, shape);

				if (paintBackgroundAndLabel) {
					rendering.paintBackground(g, treeMap, node, pass, passes, rectangle, shape);
					rendering.paintLabel(g, treeMap, node, pass, passes, rectangle, shape);
				}

				rendering.paintBorder(g, treeMap, node, pass, rectangle, shape);
			}
		}
	}
}
