/*
 * Draws headers and leaf labels directly on top of tiles, reserving no space, so subtract returns
 * the rectangle unchanged. paintParent stamps the header of each parent one level above the
 * painted depth into the parent's nesting-reduced bounds. paintLeaf stacks one label per
 * configured field inside a leaf tile, starting at the top, center or bottom as the label renderer
 * chooses, and stops once the next label no longer fits. Both methods scale fonts with the view's
 * zoom factor and paint through one shared CellRendererPane.
 */
package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.SwingConstants;

/**
 * The Overlay labeling renders the labels on top of the tiles.
 */
public class OverlayLabeling<N> extends AbstractLabeling<N> {
    private final CellRendererPane rendererPane = new CellRendererPane();

    /**
     * subtract nothing as no additional space is needed for labels
     */
    @Override
    public Rectangle2D subtract(TreeMapModel<N> model, Rectangle2D rectangle, N node) {
        return rectangle;
    }

    /**
     * paint the header of the parent over its tile
     */
    @Override
    public void paintParent(Graphics2D g, Rectangle bounds, N parent, TreeMapView treeMapView, int level, int depth) {
        if (level == depth - 1) {
            TreeMapModel<N> model = treeMapView.getModel();
            TreeMapField<N> field = model.getGroupByField(parent);
            Font font = model.getSettings().getFieldSettings(field).getHeaderFont();
            // The header font grows by SHARE_OF_ZOOM_FACTOR of the zoom beyond 1. At zoom 1 it
            // keeps its configured size; at zoom 3 with a share of 0.5, a 10pt font becomes
            // 10*(1+2*0.5)=20pt.
            float factor = font.getSize2D() * (1f + (((float) treeMapView.getZoomFactor() - 1) * SHARE_OF_ZOOM_FACTOR));
            Component treeMapHeaderRendererComponent = treeMapView.getHeaderRenderer().getTreeMapHeaderRendererComponent(treeMapView, parent, new Dimension(bounds.width, bounds.height));
            Color foreground = model.getSettings().getFieldSettings(model.getGroupByField(parent)).getHeaderForeground();
            Color background = model.getSettings().getFieldSettings(model.getGroupByField(parent)).getHeaderEffectColor();
            // deriveFont is called only when the size actually changes; otherwise the configured
            // Font object is used as is.
            if (factor != font.getSize2D()) {
                font = font.deriveFont(factor);
            }
            treeMapHeaderRendererComponent.setFont(font);
            treeMapHeaderRendererComponent.setForeground(foreground);
            // The header background is drawn brighter than the configured effect color, and a null
            // color stays null instead of being dereferenced.
            treeMapHeaderRendererComponent.setBackground(background == null ? null : background.brighter());
            // The header is placed in the parent's world bounds after nesting subtraction,
            // converted to screen coordinates, and these bounds replace the ones passed in.
            Rectangle2D subtract = model.getSettings().getFieldSettings(model.getGroupByField(parent)).getNesting().subtract(model.getBounds(parent));
            bounds = treeMapView.worldToScreeen(subtract);
            rendererPane.paintComponent(g, treeMapHeaderRendererComponent, treeMapView, bounds);
        }
    }

    /**
     * paint the labels of the leaf's fields over the tile, with the font scaled by the zoom factor.
     */
    @Override
    public void paintLeaf(Graphics2D g, Rectangle r, N leaf, TreeMapView treeMapView) {
        TreeMapModel<N> model = treeMapView.getModel();
        // Filtered leaves get no labels, and neither does any leaf when the label field list is
        // null or empty.
        if (model.getFilter().isValueFiltered(leaf)) {
            return;
        }
        List<TreeMapField<N>> fields = model.getSettings().getLabelsTreeMapFields();
        if (fields == null) {
            return;
        }
        if (fields.isEmpty()) {
            return;
        }

        Font font = model.getSettings().getFieldSettings(model.getGroupByField(leaf)).getLabelingFont();
        // A tile shorter than the unscaled font gets no labels, and tiles 4 pixels wide or
        // narrower are skipped as well.
        if (font.getSize() > r.height) return; // font too big to draw

        if (r.width > 4) {
            // Leaf labels scale with the square root of the zoom, so they grow more slowly than
            // headers; at zoom 4, the extra term uses 2-1=1 rather than 3.
            float factor = font.getSize2D() * (1f + (((float) Math.sqrt(treeMapView.getZoomFactor()) - 1) * SHARE_OF_ZOOM_FACTOR));
            if (factor != font.getSize2D()) {
                font = font.deriveFont(factor);
            }
            // The height check is repeated after scaling, because zoom can push the font past the
            // tile height.
            if (font.getSize() > r.height) return; // font too big to draw
            int y = r.y;

            // y starts at the tile's top, middle or bottom edge. BOTTOM labels are later stacked
            // upward by subtracting each label's height, and the others are stacked downward by
            // adding it.
            switch (treeMapView.getLabelRenderer().getVerticalAlignment(leaf)) {
                case SwingConstants.BOTTOM:
                    y = r.y + r.height;
                    break;
                case SwingConstants.TOP:
                    y = r.y;
                    Rectangle2D parentArea = model.getSettings().getFieldSettings(model.getGroupByField(leaf)).getNesting().subtract(model.getBounds(model.getParent(leaf)));
                    // a leaf at the top of its parent lies under the parent's header
                    if (parentArea.getY() == model.getBounds(leaf).getY()) {
                        // The header font is scaled the same way paintParent scales it, and its
                        // point size is added to y so the first label starts below the parent's
                        // header.
                        Font headerFont = model.getSettings().getFieldSettings(model.getGroupByField(leaf)).getHeaderFont();
                        factor = headerFont.getSize2D() * (1f + (((float) treeMapView.getZoomFactor() - 1) * SHARE_OF_ZOOM_FACTOR));
                        if (headerFont.getSize2D() != factor) {
                            headerFont = headerFont.deriveFont(factor);
                        }
                        y += headerFont.getSize2D();
                    }
                    break;
                case SwingConstants.CENTER:
                    y = r.y + (r.height / 2);
                    break;
            }
            for (TreeMapField<N> field : fields) {
                // A non-leaf node or an invalid field produces no label, and a null labeling
                // foreground skips only that field.
                if (model.isLeaf(leaf) && field.isValid()) {

                    Color background = model.getSettings().getFieldSettings(field).getLabelingEffectColor();
                    Color foreground = model.getSettings().getFieldSettings(field).getLabelingForeground();
                    Color nodeColor = model.getColor(leaf);

                    if (foreground == null) {
                        continue;
                    }
                    // without an effect color, adapt the label color to the tile color
                    if (background == null && nodeColor != null) {
                        foreground = adjustLabelColor(foreground, nodeColor);
                    }

                    Component treeMapLabelRendererComponent = treeMapView.getLabelRenderer().getTreeMapLabelRendererComponent(treeMapView, field, leaf, new Dimension(r.width, r.height));
                    treeMapLabelRendererComponent.setFont(font);
                    treeMapLabelRendererComponent.setForeground(foreground);
                    treeMapLabelRendererComponent.setBackground(background);
                    // The minimum height decides whether another label fits; the preferred height
                    // sets the drawn row height and the step to the next row.
                    Dimension min = treeMapLabelRendererComponent.getMinimumSize();
                    Dimension pref = treeMapLabelRendererComponent.getPreferredSize();
                    switch (treeMapView.getLabelRenderer().getVerticalAlignment(leaf)) {
                        case SwingConstants.BOTTOM:
                            y -= pref.height;
                            break;
                    }
                    // Labels stop at the first one whose minimum height would cross the tile's
                    // bottom edge. For example, with r.y 0, height 30 and 14-pixel TOP labels, two
                    // fit (at y 0 and 14), and the third, at 28, is dropped.
                    if (y + min.height > r.y + r.height) {
                        break; // enough labels for this node
                    }
                    Rectangle bounds = new Rectangle(r.x, y, r.width, pref.height);
                    rendererPane.paintComponent(g, treeMapLabelRendererComponent, treeMapView, bounds);
                    // TOP and CENTER move y down after painting, while BOTTOM has already moved it
                    // up before painting.
                    switch (treeMapView.getLabelRenderer().getVerticalAlignment(leaf)) {
                        case SwingConstants.TOP:
                            y += pref.height;
                            break;
                        case SwingConstants.CENTER:
                            y += pref.height;
                            break;
                    }
                }
            }
        }
    }


    @Override
    public String toString() {
        return "Overlay";
    }
}
