package com.jidesoft.treemap;

/**
 * Maps a value between the column's min and max before it is turned into a color.
 */
public interface Scale {
	/**
	 * Returns the scaled value.
	 */
	double transform(double value, double min, double max);
}
