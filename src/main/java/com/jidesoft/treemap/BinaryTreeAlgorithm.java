package com.jidesoft.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Balanced binary tree layout, using no balance measure except for a simple count:
 * put half of the items to left, half to right (splitting subtree-"rectangle" correspondingly).
 * alpha - the ratio of the total size that the first half represents:
 * alpha = sum(first half) / sum(all).
 */
class BinaryTreeAlgorithm extends AbstractAlgorithm {
	private final boolean horizontal;

	/**
	 * Default constructor, using horizontal splitting of left/right subtrees by default.
	 */
	public BinaryTreeAlgorithm() {
		this(true);
	}

	public BinaryTreeAlgorithm(final boolean horizontal) {
		this.horizontal = horizontal;
	}

	/**
	 * Always returns false. Every node gets its shape from the recursive split, which starts from
	 * the full bounds.
	 */
	@Override
	public boolean doLayout(final Shape s, final MutableTreeMapNode root, final MutableTreeMapNode[] nodes,
			final double sum, final TreeMapWorker worker) {
		final Rectangle2D bounds = s.getBounds2D();
		splitNodes(nodes, 0, nodes.length - 1, bounds, horizontal);
		return false;
	}

	/**
	 * Recursively splits the nodes in half and divides the bounds in proportion to the sizes of both halves,
	 * alternating the splitting direction.
	 */
	void splitNodes(final MutableTreeMapNode[] nodes, final int low, final int hi, final Rectangle2D bounds,
			final boolean isHorizontal) {
		if (low < hi) {
			final double sum = sum(nodes, low, hi);
			// On odd counts the first half gets the extra item: low 0 and hi 2 give mid 1, so two
			// items go first and one goes second.
			final int mid = (low + hi) / 2;
			// Sizes 1, 2, 3, 4 give alpha = (1+2)/10 = 0.3, so the first half takes 30% of the
			// width or height.
			final double alpha = sum(nodes, low, mid) / sum;
			final double x = bounds.getX(), y = bounds.getY();
			final double w = bounds.getWidth(), h = bounds.getHeight();

			Rectangle2D leftBounds;
			Rectangle2D rightBounds;
			if (isHorizontal) {
				leftBounds = new Rectangle2D.Double(x, y, w * alpha, h);
				rightBounds = new Rectangle2D.Double(x + w * alpha, y, w * (1 - alpha), h);
			} else { // vertical
				leftBounds = new Rectangle2D.Double(x, y, w, h * alpha);
				rightBounds = new Rectangle2D.Double(x, y + h * alpha, w, h * (1 - alpha));
			}

			splitNodes(nodes, low, mid, leftBounds, !isHorizontal); // first part
			splitNodes(nodes, mid + 1, hi, rightBounds, !isHorizontal); // second part
		} else {
			// A single item (low == hi) takes the whole remaining rectangle.
			nodes[low].setShape(bounds);
		}
	}

	String getDisplayName() {
		return "Binary Tree";
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
