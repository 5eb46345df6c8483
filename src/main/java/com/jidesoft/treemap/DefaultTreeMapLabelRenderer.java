package com.jidesoft.treemap;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.SwingConstants;

/**
 * This default implementation of TreeMapLabelRenderer shows the string value of the field in an EnhancedJLabel; the
 * labels stack from the top of the tile.
 */
public class DefaultTreeMapLabelRenderer<N> extends EnhancedJLabel implements TreeMapLabelRenderer<N> {
    public DefaultTreeMapLabelRenderer() {
        setOpaque(false);
        setName("TreeMap.labelRenderer");
        setVerticalAlignment(SwingConstants.TOP);
    }

    public Component getTreeMapLabelRendererComponent(TreeMapView<N> treeMapView, TreeMapField<N> field, N node, Dimension size) {
        String value = treeMapView.getModel().getStringValue(node, field);
        // This one label is returned for every node, so a null value must clear the previous
        // node's text.
        setText(value == null ? "" : value);
        setSize(size);
        return this;
    }

    public int getVerticalAlignment(N node) {
        // Every node gets the label's own alignment; the node is not used.
        return getVerticalAlignment();
    }
}
