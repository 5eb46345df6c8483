package com.jidesoft.treemap;

/**
 * A model whose nodes are grouped by fields.
 */
public interface GroupingModel<N> {
	TreeMapSettings getSettings();

	/**
	 * The field that groups the children of the node; the "None" field where nothing groups them.
	 */
	TreeMapField<N> getGroupByField(N node);
}
