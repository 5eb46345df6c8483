package com.jidesoft.treemap;

/**
 * Tells which nodes are filtered out; filtered leaves get no labels.
 */
public interface TreeMapFilter<N> {
	/**
	 * True when the node is filtered out; false keeps it and its labels.
	 */
	boolean isValueFiltered(N node);
}
