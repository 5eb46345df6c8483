package com.jidesoft.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Strip layout: lays out the nodes in horizontal rows.
 */
class StripAlgorithm extends AbstractAlgorithm {
	/**
	 * Whether a row may be merged with the following one when that improves the average aspect ratio.
	 */
	private final boolean mergeRows;

	public StripAlgorithm() {
		this(true);
	}

	public StripAlgorithm(final boolean mergeRows) {
		this.mergeRows = mergeRows;
	}

	/**
	 * This method sets the shapes of <code>nodes</code>.
	 */
	@Override
	public boolean doLayout(final Shape s, final MutableTreeMapNode root, final MutableTreeMapNode [] nodes,
							final double sum, final TreeMapWorker worker) {
		// Example: 200x100 bounds with sum 50 give factor sqrt(400) = 20. The layout space is then
		// 10x5 with area 50, so each node's size is its area.
		final Rectangle2D shapeBounds = s.getBounds2D();
		// Total height of the rows placed so far, in scaled units. Rows are always laid out at y
		// 0, and this value shifts them down.
		double height = 0;

		// The area which has to be used, is equal to the total area of
		// the rectangle to be sub-divided:
		final double factor = Math.sqrt(shapeBounds.getWidth() * shapeBounds.getHeight() / sum);

		// This factor is used to ensure that the rows/columns will fill
		// the space completely, so that the area of the layout is exactly
		// equal to the total area of the rectangle to be sub-divided.
		final Rectangle2D bounds = new Rectangle2D.Double(shapeBounds.getX() / factor, shapeBounds.getY() / factor,
			shapeBounds.getWidth() / factor, shapeBounds.getHeight() / factor);

		// The first task is to divide the list into sublists called rows.
		// Elements are added to a row as long as the average aspect ratio
		// of the rectangles is improved.
		for (int start = 0; start < nodes.length;) {
			int n = countRowNodes(nodes, bounds, start);

			// As it lays out a row, it also subtracts the layout area occupied by
			// that row from the remaining layout area. Initially, the remaining
			// layout area is simply the area of the rectangle which has to be
			// sub-divided.
			if (mergeRows) {
				final int endNodes = start + n;
				if (endNodes < nodes.length) {
					// if next row improved - add it to current
					final int n2 = countRowNodes(nodes, bounds, start + n);
					// r1 measures the two rows as the countRowNodes calls laid them out
					// separately.
					final double r1 = averageAspectRatio(nodes, start, n + n2);
					layoutRow(nodes, bounds, start, n + n2);
					final double r2 = averageAspectRatio(nodes, start, n + n2);
					if (r2 < r1) {
						n += n2;
					} else {
						// Restores the first row's shapes, which the merged trial row overwrote.
						layoutRow(nodes, bounds, start, n);
					}
				}
			}

			for (int i = start; i < start + n; i++) {
				final MutableTreeMapNode node = nodes[i];
				final Rectangle2D b = node.getBounds();
				node.setShape(new Rectangle2D.Double(b.getX(), b.getY() + height, b.getWidth(), b.getHeight()));
			}
			// All nodes in a row share one height, so the first node gives the row height.
			final double rowHeight = nodes[start].getBounds().getHeight();
			height += rowHeight;

			bounds.setRect(bounds.getX(), bounds.getY() + rowHeight, bounds.getWidth(), bounds.getHeight() - rowHeight);
			start += n;
		}
		// Maps back from the scaled space and adds the origin, because layoutRow starts every row
		// at x 0.
		for (final MutableTreeMapNode node : nodes) { // scale everything by factor
			final Rectangle2D b = node.getBounds();
			node.setShape(new Rectangle2D.Double(b.getX() * factor + shapeBounds.getX(),
				b.getY() * factor + shapeBounds.getY(), b.getWidth() * factor, b.getHeight() * factor));
		}
		return false;
	}

	/**
	 * Counts how many nodes will be put in current row, for better aspect ratio.
	 *
	 * @param bounds is where to put the given nodes on the screen.
	 */
	int countRowNodes(final MutableTreeMapNode[] nodes, final Rectangle2D bounds, final int start) {
		int n = 0;
		double r1 = Double.MAX_VALUE;
		double r2 = r1;
		do {
			n += 1; // n: Number of elements in the current row.

			// The row is laid out with the additional element first,
			// then its average aspect ratio is compared to the previous one.
			layoutRow(nodes, bounds, start, n); // n=current counter; 1st element in row has [start]
			r1 = r2;

			// If an element is added to the row, the current row is recalculated
			// completely, because if the row height changes, the widths of all
			// the rectangles in it change as well.
			r2 = averageAspectRatio(nodes, start, n);
		} while (r2 < r1 && start + n < nodes.length);
		if (r2 >= r1) {
			// The last node made the average worse, so the row is laid out again without it. This
			// keeps the node shapes in step with the returned count.
			layoutRow(nodes, bounds, start, n - 1);
			return n - 1;
		} else {
			return n;
		}
	}

	// Lays out <code>n</code> nodes starting from <code>start</code> th
	// in a single row as wide as the bounds
	void layoutRow(final MutableTreeMapNode [] nodes, final Rectangle2D bounds, final int start, final int n) {
		// Row height is the row sum divided by the width, so each node's area equals its size.
		double h = sum(nodes, start, start + n - 1) / bounds.getWidth();
		double x = 0;
		for (int i = 0; i < n; i++) {
			final MutableTreeMapNode node = nodes[i + start];
			final double w = node.getSize() / h;
			node.setShape(new Rectangle2D.Double(x, 0, w, h));

			x += w;
		}
	}

	/**
	 * Each term is at least 1, and 1 means a square.
	 */
	double averageAspectRatio(final TreeMapNode [] nodes, final int start, final int n) {
		double r = 0;
		for (int i = 0; i < n; i++) {
			final TreeMapNode node = nodes[i + start];
			final double w = node.getBounds().getWidth();
			final double h = node.getBounds().getHeight();
			r += Math.max(w / h, h / w);
		}
		r /= n;
		return r;
	}

	String getDisplayName() {
		return "Strip";
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
