package com.jidesoft.treemap;

/**
 * A rendering strategy that visits the nodes below the parent in preorder.
 */
abstract class AbstractNodeRenderer<N> implements RenderingStrategy<N> {
	public Iterable<N> getOrder(final TreeMapView<N> view, final N parentNode, final int pass) {
		// The parent itself comes first, and every pass gets the same order.
		return view.getModel().preorderEnumeration(parentNode);
	}
}
