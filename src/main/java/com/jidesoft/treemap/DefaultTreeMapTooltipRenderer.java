/*
 * Renders a tree-map tooltip line as a transparent, glowing, word-wrapped label.
 * getTreeMapTooltipRendererComponent fills this one shared label with the model's string for a
 * node and field, sizes it to the given wrapping size, and returns it for the caller to paint.
 * Because the same instance is reconfigured on every call, layout, repaint and most
 * property-change notifications are suppressed, so per-call changes do not turn into layout or
 * repaint requests.
 */
package com.jidesoft.treemap;

import com.jidesoft.utils.TypeUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * This default implementation of TreeMapTooltipRenderer returns an EnhancedJLabel
 */
public class DefaultTreeMapTooltipRenderer<N> extends EnhancedJLabel implements TreeMapTooltipRenderer<N> {
    /**
     * Shared by every instance: 2 pixels on the left and 1 on the right keep text off the edges,
     * with no vertical padding.
     */
    private static final Border tooltipBorder = new EmptyBorder(0, 2, 0, 1);

    public DefaultTreeMapTooltipRenderer() {
        setOpaque(false);
        setName("TreeMap.tooltipRenderer");
        setBorder(tooltipBorder);
        setEffect(Effect.Glow);
        setHorizontalAlignment(SwingConstants.LEFT);
        setRendering(Rendering.WordWrap);
    }

    @Override
    public Component getTreeMapTooltipRendererComponent(TreeMapView<N> treeMapView, TreeMapField<N> field, N value, Dimension wordWrappingSize) {
        // The model turns the value into text, and setValue maps a null result to an empty string.
        setValue(treeMapView.getModel().getStringValue(value, field));
        setSize(wordWrappingSize);
        // A per-field rendering overrides the constructor's WordWrap default; when it is null, the
        // rendering left by the previous call stays, because the component is reused.
        Rendering tooltipRendering = treeMapView.getModel().getSettings().getFieldSettings(field).getTooltipRendering();
        if (tooltipRendering != null) {
            setRendering(tooltipRendering);
        }
        // Numeric fields are right-aligned. Alignment is set on every call because an earlier
        // field may have changed it.
        if (TypeUtils.isNumericType(field.getType())) {
            setHorizontalAlignment(SwingConstants.RIGHT);
        } else {
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        return this;
    }

    /**
     * Layout and repaint requests are dropped because the label is reconfigured repeatedly while
     * rendering.
     */
    @Override
    public void invalidate() {
    }

    @Override
    public void validate() {
    }

    @Override
    public void revalidate() {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }

    @Override
    public void repaint() {
    }

    /**
     * Only text changes, and font or foreground changes on an HTML-rendered label, are passed on,
     * since those affect the HTML view Swing keeps for the label.
     */
    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Strings get interned...
        if (propertyName == "text"
                || ((propertyName == "font" || propertyName == "foreground")
                && oldValue != newValue
                && getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey) != null)) {

            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /**
     * Boolean property changes are always dropped.
     */
    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }

    protected void setValue(Object value) {
        setText((value == null) ? "" : value.toString());
    }

    public static class UIResource extends DefaultTreeMapTooltipRenderer implements javax.swing.plaf.UIResource {
    }
}
