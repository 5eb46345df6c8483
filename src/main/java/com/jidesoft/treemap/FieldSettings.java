package com.jidesoft.treemap;

/**
 * The settings of one field.
 */
public interface FieldSettings {
	/**
	 * Returns the raw Labeling type; no node type is fixed here.
	 */
	Labeling getLabeling();
}
