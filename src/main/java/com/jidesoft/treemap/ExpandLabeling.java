/*
 * Paints each parent's header half-transparently over its tile instead of reserving space for it,
 * so subtract returns the rectangle unchanged. paintParent acts only on the level just above the
 * painted depth. It asks the view's header renderer for a component, scales its font to fill the
 * tile, and stamps it through a private CellRendererPane at 50% opacity.
 */
package com.jidesoft.treemap;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.CellRendererPane;

/**
 * The ExpandLabeling paints the header of each parent half transparent over its tile. The header font scales to the
 * size of the tile, so that larger tiles will have larger labels.
 */
public class ExpandLabeling<N> extends AbstractLabeling<N> {
    private final CellRendererPane rendererPane = new CellRendererPane();

    /**
     * subtract nothing as the label is painted over the tile
     */
    @Override
    public Rectangle2D subtract(TreeMapModel<N> model, Rectangle2D rectangle, N node) {
        return rectangle;
    }

    @Override
    public void paintParent(Graphics2D g, Rectangle bounds, N parent, TreeMapView treeMapView, int level, int depth) {
        // Only parents one level above the deepest painted level get a header; with depth 3, that
        // is level 2. Tiles 20 pixels wide or less, or 16 pixels high or less, are skipped.
        if (level == depth - 1) {
            if (bounds.width > 20 && bounds.height > 16) {
                TreeMapModel<N> model = treeMapView.getModel();
                // The caller's composite is saved and restored after painting, so the 50% alpha
                // does not carry over to later tiles.
                Composite composite = g.getComposite();
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                Component treeMapHeaderRendererComponent = treeMapView.getHeaderRenderer().getTreeMapHeaderRendererComponent(treeMapView, parent, new Dimension(bounds.width, bounds.height));
                TreeMapField<N> field = model.getGroupByField(parent);
                Font font = model.getSettings().getFieldSettings(field).getHeaderFont();
                treeMapHeaderRendererComponent.setFont(font);
                // The preferred size is measured with the unscaled field font, which is the
                // baseline for the scale factor.
                Dimension preferredSize = treeMapHeaderRendererComponent.getPreferredSize();
                float factorW = (float) bounds.getWidth() / (float) preferredSize.getWidth();
                float factorH = (float) bounds.getHeight() / (float) preferredSize.getHeight();
                // The smaller ratio keeps the text within both dimensions. For example, a 200x40
                // tile with a 100x20 preferred size gives factor 2, so a 12pt font becomes 24pt.
                // The max below keeps the font from shrinking under its configured size.
                float factor = Math.min(factorW, factorH);
                factor = Math.max(font.getSize2D(), font.getSize2D() * factor);
                Color foreground = model.getSettings().getFieldSettings(field).getHeaderForeground();
                Color background = model.getSettings().getFieldSettings(field).getHeaderEffectColor();
                treeMapHeaderRendererComponent.setFont(font.deriveFont(factor));
                treeMapHeaderRendererComponent.setForeground(foreground);
                treeMapHeaderRendererComponent.setBackground(background);
                model.getSettings().getFieldSettings(field).getNesting().subtract(model.getBounds(parent));
                rendererPane.paintComponent(g, treeMapHeaderRendererComponent, treeMapView, bounds);
                g.setComposite(composite);
            }
        }
    }

    @Override
    public String toString() {
        return "Expand";
    }
}
