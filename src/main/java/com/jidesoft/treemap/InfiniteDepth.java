/*
 * Depth policy that displays nodes at every depth, shown as Infinite.
 */
package com.jidesoft.treemap;

class InfiniteDepth implements Depth {
	public boolean display(final int depth) {
		return true;
	}

	@Override
	public String toString() {
		return "Infinite";
	}
}
