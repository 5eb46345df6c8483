package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.util.concurrent.Future;

/**
 * Paints one layer of a tree map view.
 */
public interface TreeMapRenderer<N> {
	/**
	 * Paints the view; stops early when the future is cancelled.
	 */
	void paint(Graphics2D g, TreeMapView<N> view, Future future);
}
