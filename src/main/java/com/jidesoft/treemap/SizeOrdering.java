/*
 * Sorts an array of nodes in place by descending size.
 */
package com.jidesoft.treemap;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Lays out the largest nodes first.
 */
class SizeOrdering implements Ordering {
	public void order(final MutableTreeMapNode[] nodes) {
		Arrays.sort(nodes, new Comparator<MutableTreeMapNode>() {
			public int compare(final MutableTreeMapNode n1, final MutableTreeMapNode n2) {
				// Comparing n2 to n1 reverses the natural order, and the stable object sort keeps
				// equal sizes in their given order.
				return Double.compare(n2.getSize(), n1.getSize());
			}
		});
	}

	@Override
	public String toString() {
		return "Size";
	}
}
