package com.jidesoft.treemap;

/**
 * A model whose nodes are grouped by fields.
 */
public interface GroupingModel<N> {
	/**
	 * The settings whose group-by fields define the levels.
	 */
	TreeMapSettings getSettings();

	/**
	 * The field whose value the node groups by (a leaf answers its parent's); the "None" field for the root.
	 */
	TreeMapField<N> getGroupByField(N node);
}
