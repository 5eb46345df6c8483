package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Fills the tiles flat in the model's colors; with a height field, a darker footing stays under each raised tile.
 */
public class FlatRendering<N> extends DefaultNodeRenderer<N> {
	private static final Color BORDER_COLOR = Color.DARK_GRAY;
	private static final Color PARENT_BORDER_COLOR = Color.BLACK;

	public void paintNode(final Graphics2D g, final TreeMapView<N> view, final N node, final int pass,
		final Rectangle rect, final Shape r) {
		final TreeMapModel<N> model = view.getModel();
		final Color color = model.getColor(node);
		// Every pass but the last fills the whole tile darker; the last fills the rendered shape,
		// so the darker footing shows around a raised tile.
		if (pass < getPasses(model) - 1) {
			g.setColor(color.darker());
			g.fill(r);
		} else {
			g.setColor(color);
			g.fill(getRenderedShape(view, model, node, r));
		}
	}

	public void paintBorder(final Graphics2D g, final TreeMapView<N> view, final N node, final int pass,
		final Rectangle rect, final Shape r) {
		final TreeMapModel<N> model = view.getModel();
		// The border is drawn only in the last pass, over the final fill.
		if (pass == getPasses(model) - 1) {
			g.setColor(BORDER_COLOR);
			g.draw(getRenderedShape(view, model, node, r));
		}
	}

	public void paintParent(final Graphics2D g, final TreeMapView<N> view, final N node, final int pass,
		final Rectangle rect, final Shape r) {
		// The parent outline is drawn once, in the last pass, after the children's fills.
		if (pass == getPasses(view.getModel()) - 1) {
			g.setColor(PARENT_BORDER_COLOR);
			g.draw(r);
		}
	}

	@Override
	public String toString() {
		return "Flat";
	}
}
