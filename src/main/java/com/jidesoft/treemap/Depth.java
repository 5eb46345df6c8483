package com.jidesoft.treemap;

/**
 * Decides which depths below the current root are displayed.
 */
public interface Depth {
	/**
	 * Returns true when nodes at the given depth, counted from the current root, are displayed.
	 */
	boolean display(int depth);
}
