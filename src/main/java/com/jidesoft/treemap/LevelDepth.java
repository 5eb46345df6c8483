package com.jidesoft.treemap;

/**
 * Displays the depths up to the given level.
 */
class LevelDepth implements Depth {
	private final int level;

	public LevelDepth(final int level) {
		this.level = level;
	}

	public boolean display(final int depth) {
		// Inclusive: level 2 displays depths 1 and 2 but not 3.
		return depth <= level;
	}

	@Override
	public String toString() {
		return String.valueOf(level);
	}
}
