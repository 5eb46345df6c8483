package com.jidesoft.treemap;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Gives the component that paints the label of a field on a leaf.
 */
public interface TreeMapLabelRenderer<N> {
	/**
	 * One component per field; the settings list the label fields in stacking order.
	 */
	Component getTreeMapLabelRendererComponent(TreeMapView<N> treeMapView, TreeMapField<N> field, N node, Dimension size);

	/**
	 * One of SwingConstants TOP, CENTER and BOTTOM: where the labels of the node stack.
	 */
	int getVerticalAlignment(N node);
}
