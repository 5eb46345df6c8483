package com.jidesoft.treemap;

import java.awt.Shape;

/**
 * A layout algorithm: gives the children of a parent their shapes inside the parent's area.
 */
public abstract class AbstractAlgorithm {
	/**
	 * Sets the shapes of <code>nodes</code> inside <code>s</code>, each with an area in proportion to its size.
	 *
	 * @param s      the area left to the children
	 * @param root   the parent of the nodes
	 * @param nodes  the children to lay out, all of a size above zero
	 * @param sum    the sum of the nodes' sizes
	 * @param worker the worker that lays out the model
	 * @return false for the algorithms here; TreeMapWorker does not use the result
	 */
	public abstract boolean doLayout(Shape s, MutableTreeMapNode root, MutableTreeMapNode[] nodes, double sum,
		TreeMapWorker worker);

	/**
	 * The sum of the sizes of nodes[low] to nodes[hi], both included.
	 */
	double sum(final MutableTreeMapNode[] nodes, final int low, final int hi) {
		// Both ends are included: sum(nodes, 0, 2) adds three sizes, and low greater than hi gives
		// 0.
		double sum = 0;
		for (int i = low; i <= hi; i++) {
			// Sizes are read as they stand, so they must already be set before a layout.
			sum += nodes[i].getSize();
		}
		return sum;
	}
}
