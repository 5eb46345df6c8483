/*
 * Fills the bounds strip by strip. Each strip runs along the shorter side and takes nodes in array
 * order while its worst aspect ratio keeps improving. The strip's thickness is then removed from
 * the remaining bounds. Node sizes are scaled so their areas add up to the area of the bounds.
 */
package com.jidesoft.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * This is the squarified algorithm.
 */
class SquarifiedAlgorithm extends AbstractAlgorithm {
	@Override
	public boolean doLayout(final Shape s, MutableTreeMapNode root, final MutableTreeMapNode[] nodes, final double sum,
							TreeMapWorker worker) {
		Rectangle2D bounds = s.getBounds2D();
		// Turns sizes into pixel area: bounds of 100x50 with sum 10 give 500 per unit.
		final double scale = bounds.getWidth() * bounds.getHeight() / sum;

		for (int start = 0; start < nodes.length;) {
			int end = start;
			double sumWidth = 0;
			double prev = Double.POSITIVE_INFINITY;
			double average = 0;

			// Wider bounds get a column along the left edge, otherwise a row along the top; height
			// is the length of the shorter side.
			final boolean vertical = bounds.getWidth() > bounds.getHeight();
			double height = vertical ? bounds.getHeight() : bounds.getWidth();
			// add nodes to the row as long as the worst aspect ratio does not get worse
			while (end < nodes.length) {
				final double size = nodes[end].getSize() * scale;
				sumWidth += size;
				average = sumWidth / height;
				// The ratio is judged from the strip's first node and the newly added one.
				final double max = Math.max(worstRatio(nodes[start].getSize() * scale, average),
					worstRatio(size, average));
				// Adding this node made the strip worse, so it is removed and the strip ends at
				// the previous node.
				if (max > prev) {
					sumWidth -= size;
					average = sumWidth / height;
					end--;
					break;
				}
				prev = max;
				end++;
			}
			// The loop ran past the last node, so end is moved back onto it.
			if (end == nodes.length) {
				end--;
			}

			double x = bounds.getX();
			double y = bounds.getY();
			for (int i = start; i <= end; i++) {
				// Each node's length along the strip is its area divided by the strip thickness.
				double size = nodes[i].getSize() * scale / average;
				if (vertical) {
					nodes[i].setShape(new Rectangle2D.Double(x, y, average, size));
					y += size;
				} else { // horizontal
					nodes[i].setShape(new Rectangle2D.Double(x, y, size, average));
					x += size;
				}
			}
			start = end + 1;
			// The remaining bounds shrink by the strip thickness, never below zero.
			if (vertical) {
				bounds = new Rectangle2D.Double(bounds.getX() + average, bounds.getY(),
					Math.max(0, bounds.getWidth() - average), bounds.getHeight());
			} else { // horizontal
				bounds = new Rectangle2D.Double(bounds.getX(), bounds.getY() + average, bounds.getWidth(),
					Math.max(0, bounds.getHeight() - average));
			}
		}
		return false;
	}

	/**
	 * Area over thickness squared, inverted when below 1 so the result is at least 1; 1 means a
	 * square.
	 */
	private static double worstRatio(final double size, final double width) {
		double ratio = size / (width * width);
		if (ratio < 1) {
			ratio = 1 / ratio;
		}
		return ratio;
	}

	private static String getDisplayName() {
		return "Squarified";
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
