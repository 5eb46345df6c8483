/*
 * Renderer for non-leaf nodes only that takes child order and pass count from the model's
 * Rendering settings. Each pass paints the parent's own shape through the Rendering, then lets the
 * labeling of the node's group-by field draw the parent label, clipped to the node rectangle.
 */
package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Paints non-leaf elements of the tree.
 */
class ParentNodeRenderer<N> extends AbstractNodeRenderer<N> {
	public ParentNodeRenderer() {
	}

	@Override
	public Iterable<N> getOrder(final TreeMapView<N> treeMap, final N node, final int pass) {
		final TreeMapModel<N> model = treeMap.getModel();
		final Rendering rendering = model.getSettings().getRendering();
		return rendering.getOrder(treeMap, node, pass);
	}

	public boolean shouldPaint(final TreeMapView<N> treeMap, final N node) {
		final TreeMapModel<N> model = treeMap.getModel();
		return !model.isLeaf(node);
	}

	public int getPasses(final TreeMapModel<N> model) {
		final Rendering rendering = model.getSettings().getRendering();
		return rendering.getPasses(model);
	}

	public void paintNode(final Graphics2D g, final TreeMapView<N> treeMap, final N node, final int pass, final int passes,
		final Rectangle rectangle, final Shape shape) {
		final TreeMapModel<N> model = treeMap.getModel();
		if (model != null) {
			if (rectangle.width > 0 && rectangle.height > 0) {
				final Rendering rendering = model.getSettings().getRendering();
				rendering.paintParent(g, treeMap, node, pass, rectangle, shape);
				// The previous clip is saved and restored afterwards so the label's clipping does
				// not carry over into later nodes.
				final Shape clip = g.getClip();
				// clip intersects with the current clip, so the label stays inside both the node
				// and any enclosing clip.
				g.clip(rectangle);
				final TreeMapSettings settings = model.getSettings();
				final FieldSettings fieldSettings = settings.getFieldSettings(model.getGroupByField(node));
				final Labeling labeling = fieldSettings.getLabeling();
				labeling.paintParent(g, rectangle, node, treeMap, pass, passes);
				g.setClip(clip);
			}
		}
	}
}
