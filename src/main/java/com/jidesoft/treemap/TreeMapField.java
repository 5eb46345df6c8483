package com.jidesoft.treemap;

/**
 * A column of the table that a tree map model is built from.
 */
public class TreeMapField<N> {
	private final String name;
	private final int index;
	private final Class<?> type;

	/**
	 * @param name  the column name
	 * @param index the column index, -1 for the "None" field that stands where no column is chosen
	 * @param type  the column class
	 */
	public TreeMapField(String name, int index, Class<?> type) {
		this.name = name;
		// Stored unchecked; only isValid tells the None field apart.
		this.index = index;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	public Class<?> getType() {
		return type;
	}

	/**
	 * False for the "None" field.
	 */
	public boolean isValid() {
		// Any negative index counts as the None field, not only -1.
		return index >= 0;
	}

	@Override
	public String toString() {
		return name;
	}
}
