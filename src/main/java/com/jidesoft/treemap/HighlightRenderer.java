/*
 * Outlines leaves that are highlighted or selected, in a single pass. shouldPaint admits only such
 * leaves. paintNode draws a 4-pixel outline in the probing colour for highlighting and a 2-pixel
 * one in the selection colour for selection. Selection is drawn second, so a leaf in both shows
 * the narrower selection line on top of the wider highlight.
 */
package com.jidesoft.treemap;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.List;

class HighlightRenderer<N> extends AbstractNodeRenderer<N> {

	@Override
	public int getPasses(TreeMapModel<N> model) {
		return 1;
	}

	@Override
	public boolean shouldPaint(TreeMapView<N> view, N node) {
		TreeMapModel<N> model = view.getModel();
		if (!model.isLeaf(node)) {
			return false;
		}
		return (model.getHighlighting() != null && model.getHighlighting().contains(node)) || (model.getSelection() != null && model.getSelection().contains(node));
	}

	@Override
	public void paintNode(Graphics2D g, TreeMapView<N> view, N node, int pass, int passes, Rectangle rect, Shape r) {
		TreeMapModel<N> model = view.getModel();
        if (!model.isLeaf(node)) {
			return;
		}
		if (rect.width > 0 && rect.height > 0) {
			if (model.getHighlighting() != null) {
				if (model.getHighlighting().contains(node)) {
					g.setPaint(model.getSettings().getProbingColor());
					// The stroke is saved and restored so later painting keeps the caller's
					// stroke.
					Stroke stroke = g.getStroke();
					g.setStroke(new BasicStroke(4));
					g.draw(view.getRenderedShape(node));
					g.setStroke(stroke);
				}
			}
			if (model.getSelection() != null) {
				if (model.getSelection().contains(node)) {
					g.setPaint(model.getSettings().getSelectionColor());
					Stroke stroke = g.getStroke();
					g.setStroke(new BasicStroke(2));
					g.draw(view.getRenderedShape(node));
					g.setStroke(stroke);
				}
			}
		}
	}
}
