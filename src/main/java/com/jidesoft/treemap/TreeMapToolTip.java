package com.jidesoft.treemap;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * The tooltip of the probed node: a box with the name and value of each field of the model, painted by the view's UI
 * near the mouse point.
 */
public class TreeMapToolTip<N> extends JComponent {
    /**
     * OFFSET is the gap between pointer and box. GAP is the padding around and between the
     * columns. VALUE_WIDTH is the wrap width of the values.
     */
    private static final int OFFSET = 16;
    private static final int GAP = 4;
    private static final int VALUE_WIDTH = 160;

    private final TreeMapView<N> view;
    private final CellRendererPane rendererPane = new CellRendererPane();
    private N node;
    private Point point;

    public TreeMapToolTip(TreeMapView<N> view) {
        this.view = view;
        setFont(UIManager.getFont("ToolTip.font"));
        setForeground(UIManager.getColor("ToolTip.foreground"));
        setBackground(UIManager.getColor("ToolTip.background"));
    }

    /**
     * Sets the probed node and the mouse point in the view; a null node shows no tooltip.
     */
    public void setNode(N node, Point point) {
        this.node = node;
        this.point = point;
    }

    /**
     * The location of the box in the view: below and right of the point, or above and left of it where the view
     * ends; null when nothing is probed.
     */
    public Point getPreferredLocation() {
        if (node == null) {
            return null;
        }
        Dimension size = getPreferredSize();
        int x = point.x + OFFSET;
        int y = point.y + OFFSET;
        // Flips left when the box would pass the right edge. Point.x 700, width 200, view 800
        // gives 716 + 200 > 800, so x = 484.
        if (x + size.width > view.getWidth()) {
            x = point.x - OFFSET - size.width;
        }
        if (y + size.height > view.getHeight()) {
            y = point.y - OFFSET - size.height;
        }
        // Clamped at 0, so a box larger than the room on either side starts at the view's edge.
        return new Point(Math.max(0, x), Math.max(0, y));
    }

    private Component getValueComponent(TreeMapField<N> field) {
        // The tooltip passes VALUE_WIDTH as the width and 0 as the height.
        Component component = view.getTooltipRenderer().getTreeMapTooltipRendererComponent(view, field, node,
                new Dimension(VALUE_WIDTH, 0));
        component.setFont(getFont());
        return component;
    }

    private int getNameWidth(FontMetrics fm) {
        int width = 0;
        for (TreeMapField<N> field : view.getModel().getTreeMapFields()) {
            width = Math.max(width, fm.stringWidth(field.getName()));
        }
        return width;
    }

    /**
     * Fits one row for each field: the name, then the value word wrapped to a fixed width.
     */
    @Override
    public Dimension getPreferredSize() {
        if (node == null) {
            return new Dimension();
        }
        FontMetrics fm = getFontMetrics(getFont());
        // GAP above and below. Each row is as tall as the taller of a text line and its value.
        int height = 2 * GAP;
        for (TreeMapField<N> field : view.getModel().getTreeMapFields()) {
            height += Math.max(fm.getHeight(), getValueComponent(field).getPreferredSize().height);
        }
        // GAP, widest name, GAP, value column, GAP.
        return new Dimension(getNameWidth(fm) + VALUE_WIDTH + 3 * GAP, height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(getForeground());
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        // Must match the layout in getPreferredSize, or rows spill past the box.
        int valueX = getNameWidth(fm) + 2 * GAP;
        int y = GAP;
        for (TreeMapField<N> field : view.getModel().getTreeMapFields()) {
            Component component = getValueComponent(field);
            int height = Math.max(fm.getHeight(), component.getPreferredSize().height);
            g.setColor(getForeground());
            g.drawString(field.getName(), GAP, y + fm.getAscent());
            // CellRendererPane paints the component without it being added to this tooltip.
            rendererPane.paintComponent(g, component, this, valueX, y, VALUE_WIDTH, height);
            y += height;
        }
    }
}
