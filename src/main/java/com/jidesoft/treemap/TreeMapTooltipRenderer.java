package com.jidesoft.treemap;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Gives the component that paints the value of a field in the tooltip.
 */
public interface TreeMapTooltipRenderer<N> {
	/**
	 * The tooltip passes VALUE_WIDTH as the width and 0 as the height.
	 */
	Component getTreeMapTooltipRendererComponent(TreeMapView<N> treeMapView, TreeMapField<N> field, N value, Dimension wordWrappingSize);
}
