package com.jidesoft.treemap;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a DefaultTreeMapModel: the current root over the settings' dimension, then each parent's children inside
 * the area that its nesting and labeling leave, by the settings' ordering and algorithm.
 */
class TreeMapWorker {
	private final DefaultTreeMapModel model;

	TreeMapWorker(final DefaultTreeMapModel model) {
		this.model = model;
	}

	/**
	 * Lays out the subtree of the current root; nothing is laid out while the dimension is null.
	 */
	void layout() {
		final Dimension dimension = model.getSettings().getDimension();
		if (dimension != null) {
			final MutableTreeMapNode root = model.getCurrentRoot();
			root.setShape(new Rectangle2D.Double(0, 0, dimension.getWidth(), dimension.getHeight()));
			layout(root);
		}
	}

	/**
	 * Lays out the children of parent inside its bounds, then recurses into every child. A child's
	 * shape is therefore always set before its own children are laid out.
	 */
	private void layout(final MutableTreeMapNode parent) {
		if (parent.getChildren().isEmpty()) {
			return;
		}
		final TreeMapSettings settings = model.getSettings();
		final TreeMapFieldSettings fieldSettings = settings.getFieldSettings(model.getGroupByField(parent));
		// The settings come from the field that groups this parent's children. The nesting inset
		// is taken from the bounds first, and the labeling then takes its part of what remains.
		final Rectangle2D area = fieldSettings.getLabeling().subtract(model,
			fieldSettings.getNesting().subtract(parent.getBounds()), parent);

		// children of size 0, and every child of an empty area, get an empty shape and stay out of the algorithm
		final List<MutableTreeMapNode> sized = new ArrayList<MutableTreeMapNode>();
		double sum = 0;
		for (final MutableTreeMapNode child : parent.getChildren()) {
			if (child.getSize() > 0 && !area.isEmpty()) {
				sized.add(child);
				sum += child.getSize();
			} else {
				child.setShape(new Rectangle2D.Double(area.getX(), area.getY(), 0, 0));
			}
		}
		final MutableTreeMapNode[] nodes = sized.toArray(new MutableTreeMapNode[sized.size()]);
		if (nodes.length > 0) {
			// The ordering rearranges the array in place. sum covers only the children handed to
			// the algorithm, so their shares add up to the whole area.
			settings.getOrdering().order(nodes);
			settings.getAlgorithm().doLayout(area, parent, nodes, sum, this);
		}
		// This covers all children, including empty-shaped ones, so their descendants get shapes
		// too.
		for (final MutableTreeMapNode child : parent.getChildren()) {
			layout(child);
		}
	}
}
