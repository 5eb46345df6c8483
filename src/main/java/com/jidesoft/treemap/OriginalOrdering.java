package com.jidesoft.treemap;

/**
 * Keeps the nodes in the model's order.
 */
class OriginalOrdering implements Ordering {
	/**
	 * Does nothing, so children keep the order in which the model built them.
	 */
	public void order(final MutableTreeMapNode[] nodes) {
	}

	@Override
	public String toString() {
		return "Original";
	}
}
