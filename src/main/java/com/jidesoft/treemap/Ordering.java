package com.jidesoft.treemap;

/**
 * Orders the children of a parent before they are laid out.
 */
public interface Ordering {
	/**
	 * Sorts the nodes in place.
	 */
	void order(MutableTreeMapNode[] nodes);
}
