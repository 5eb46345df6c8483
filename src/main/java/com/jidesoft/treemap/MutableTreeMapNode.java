package com.jidesoft.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the DefaultTreeMapModel: a group of rows, or a leaf standing for one row of the table.
 */
public class MutableTreeMapNode implements TreeMapNode {
	private final MutableTreeMapNode parent;
	private final List<MutableTreeMapNode> children = new ArrayList<MutableTreeMapNode>();
	private final int row;
	private final Object groupValue;
	/**
	 * Zero until set; a group holds the sum of its leaves only once the model has summed them.
	 */
	private double size;
	private Shape shape;

	/**
	 * Creates a node and adds it to the children of its parent.
	 *
	 * @param parent     the parent, null for the root
	 * @param row        the table row of a leaf, -1 for a group
	 * @param groupValue the value that the rows of a group share
	 */
	public MutableTreeMapNode(final MutableTreeMapNode parent, final int row, final Object groupValue) {
		this.parent = parent;
		this.row = row;
		this.groupValue = groupValue;
		if (parent != null) {
			// The node adds itself, so children keep creation order; getChildren returns this live
			// list.
			parent.children.add(this);
		}
	}

	public MutableTreeMapNode getParent() {
		return parent;
	}

	public List<MutableTreeMapNode> getChildren() {
		return children;
	}

	/**
	 * The table row of a leaf, -1 for a group.
	 */
	public int getRow() {
		return row;
	}

	public Object getGroupValue() {
		return groupValue;
	}

	public double getSize() {
		return size;
	}

	public void setSize(final double size) {
		this.size = size;
	}

	public void setShape(final Shape shape) {
		this.shape = shape;
	}

	/**
	 * The bounds of the shape in world coordinates, null before the first layout.
	 */
	public Rectangle2D getBounds() {
		// The bounds are computed from the shape on every call.
		return shape == null ? null : shape.getBounds2D();
	}
}
