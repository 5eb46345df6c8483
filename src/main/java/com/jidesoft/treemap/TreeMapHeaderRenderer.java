package com.jidesoft.treemap;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Gives the component that paints the header of a parent.
 */
public interface TreeMapHeaderRenderer<N> {
	/**
	 * Returns the component that paints the node's header in a tile of tileSize.
	 */
	Component getTreeMapHeaderRendererComponent(TreeMapView<N> treeMapView, N node, Dimension tileSize);
}
