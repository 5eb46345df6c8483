/*
 * Paints the current root's subtree by walking the nodes a RenderingStrategy supplies for each
 * pass and asking the strategy to paint each one. With the default pass of -1, every pass runs in
 * order. A fixed pass runs only that one, and nothing at all if it is beyond the strategy's pass
 * count. A cancelled Future stops painting before any work and between nodes.
 */
package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.concurrent.Future;

class PassPaintingRenderer<N> implements TreeMapRenderer<N> {
	private final RenderingStrategy<N> strategy;
	private final int pass;

	public PassPaintingRenderer(RenderingStrategy<N> strategy) {
		this(strategy, -1);
	}

	public PassPaintingRenderer(RenderingStrategy<N> strategy, int pass) {
		this.strategy = strategy;
		this.pass = pass;
	}

	@Override
	public void paint(Graphics2D g, TreeMapView<N> view, Future future) {
		if (future != null && future.isCancelled()) {
			return;
		}

		TreeMapModel<N> model = view.getModel();
		if (model == null) {
			return;
		}

		N root = model.getCurrentRoot();
		if (root == null) {
			return;
		}

		int passes = strategy.getPasses(view.getModel());
		if (pass >= 0) {
			if (pass >= passes) {
				return;
			}
			paintNodes(g, view, model, root, pass, passes, future);
		}
		else {
			for (int r = 0; r < passes; r++) {
				paintNodes(g, view, model, root, r, passes, future);
			}
		}
	}

	private void paintNodes(Graphics2D g, TreeMapView<N> view, TreeMapModel<N> model, N parentNode, int r, int passes, Future<?> future) {
		Iterable<N> order = strategy.getOrder(view, parentNode, r);
		for (N node : order) {
			if (future != null && future.isCancelled()) {
				return;
			}
			if (model.isRoot(node)) {
				continue;
			}

			// Depth is counted from the current root, so the settings' depth filter is relative to
			// the node shown as root.
			int depth = model.getLevel(node) - model.getLevel(parentNode);
			if (model.getSettings().getDepth().display(depth) && strategy.shouldPaint(view, node)) {
				Shape shape = view.getScreenShape(node);
				if (shape == null) {
					continue;
				}
				Rectangle rect = shape.getBounds();

				// Nodes whose bounds miss the clip are skipped; with no clip, every node is
				// painted.
				boolean visible = g.getClipBounds() == null || g.getClipBounds().intersects(rect);
				if (visible) {
					strategy.paintNode(g, view, node, r, passes, rect, shape);
				}
			}
		}
	}
}
