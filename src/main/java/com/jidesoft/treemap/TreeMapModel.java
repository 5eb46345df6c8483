package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * The model of a tree map: the tree of nodes, their values, colors and bounds, and the nodes that are highlighted or
 * selected.
 */
public interface TreeMapModel<N> extends GroupingModel<N> {
    /**
     * True for a node without children, or whose children lie deeper than the settings' depth displays.
     */
    boolean isLeaf(N node);

    /**
     * True only for the tree's root. The view leaves that node out even when it is not the current
     * root.
     */
    boolean isRoot(N node);

    N getParent(N node);

    /**
     * The level of the node in the tree, 0 for the root.
     */
    int getLevel(N node);

    /**
     * The node that the view shows; it is laid out over the whole dimension.
     */
    N getCurrentRoot();

    /**
     * Displayed levels are counted from this node.
     */
    void setCurrentRoot(N node);

    /**
     * The node, then every node of its subtree, parents before their children.
     */
    Iterable<N> preorderEnumeration(N node);

    /**
     * The bounds of the node in world coordinates, null when it has not been laid out.
     */
    Rectangle2D getBounds(N node);

    Color getColor(N node);

    Object getValueAt(N node, int column);

    String getStringValue(N node, TreeMapField<N> field);

    /**
     * The text of the node's header.
     */
    String getLabelName(N node);

    Double getNumericMin(TreeMapField<N> field);

    Double getNumericMax(TreeMapField<N> field);

    TreeMapFilter<N> getFilter();

    void setFilter(TreeMapFilter<N> filter);

    /**
     * The probed nodes.
     */
    Collection<N> getHighlighting();

    /**
     * The view passes an empty list, never null, when nothing is probed.
     */
    void setHighlighting(Collection<N> highlighting);

    Collection<N> getSelection();

    /**
     * The view passes one leaf, the leaves a rubber band touches, or an empty list.
     */
    void setSelection(Collection<N> selection);

    /**
     * One field for each column of the table.
     */
    List<TreeMapField<N>> getTreeMapFields();

    void addChangeListener(ChangeListener listener);

    void removeChangeListener(ChangeListener listener);
}
