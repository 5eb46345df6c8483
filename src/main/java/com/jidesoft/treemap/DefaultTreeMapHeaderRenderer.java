package com.jidesoft.treemap;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * The cell renderer used to draw the header labels.
 * <p/>
 * The header renderer is customized by the {@link TreeMapFieldSettings} of the field the node is grouped by.
 * {@link TreeMapFieldSettings#getHeaderEffect()} gives the effect used in the cell renderer.
 * {@link TreeMapFieldSettings#getHeaderMinimumCharactersToDisplay()} gives the minimum characters to display.
 * {@link TreeMapFieldSettings#getHeaderHorizontalAlignment()} gives the horizontal alignment used for the cell renderer.
 * {@link TreeMapFieldSettings#getHeaderVerticalAlignment()} gives the vertical alignment used for the cell renderer.
 * {@link TreeMapFieldSettings#getHeaderRendering()} gives the rendering used for the cell renderer.
 * {@link TreeMapFieldSettings#getHeaderEffectOpacity()} gives the effect opacity used in the cell renderer. A setting
 * that is null leaves the renderer's current value unchanged.
 *
 * @see com.jidesoft.treemap.TreeMapHeaderRenderer
 */
public class DefaultTreeMapHeaderRenderer<N> extends EnhancedJLabel implements TreeMapHeaderRenderer<N> {
    /**
     * One pixel of left and right padding keeps header text off the tile edges; the border is
     * shared by every instance.
     */
    private static final Border emptyBorder = new EmptyBorder(0, 1, 0, 1);

    /**
     * Defaults used when a field's settings leave a value null: centred at the top, emphasized and
     * clipped.
     */
    public DefaultTreeMapHeaderRenderer() {
        setOpaque(false);
        setName("TreeMap.headerRenderer");
        setBorder(emptyBorder);
        setEffect(Effect.Emphasize);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.TOP);
        setRendering(EnhancedJLabel.Rendering.Clip);
    }

    @SuppressWarnings({"unchecked"})
    public Component getTreeMapHeaderRendererComponent(TreeMapView<N> treeMapView, N node, Dimension tileSize) {
        setValue(treeMapView.getModel().getLabelName(node));
        TreeMapFieldSettings fieldSettings = treeMapView.getModel().getSettings()
                .getFieldSettings(treeMapView.getModel().getGroupByField(node));
        // Settings are applied only when non-null, so a value set for an earlier node stays on
        // this shared instance and carries over to the next node that leaves it null.
        Effect headerEffect = fieldSettings.getHeaderEffect();
        if (headerEffect != null) {
            setEffect(headerEffect);
        }
        Integer headerHorizontalAlignment = fieldSettings.getHeaderHorizontalAlignment();
        if (headerHorizontalAlignment != null) {
            setHorizontalAlignment(headerHorizontalAlignment);
        }
        Integer headerVerticalAlignment = fieldSettings.getHeaderVerticalAlignment();
        if (headerVerticalAlignment != null) {
            setVerticalAlignment(headerVerticalAlignment);
        }
        Rendering headerRendering = fieldSettings.getHeaderRendering();
        if (headerRendering != null) {
            setRendering(headerRendering);
        }
        Integer headerMinimumCharactersToDisplay = fieldSettings.getHeaderMinimumCharactersToDisplay();
        if (headerMinimumCharactersToDisplay != null) {
            setMinimumCharactersToDisplay(headerMinimumCharactersToDisplay);
        }
        Float headerEffectOpacity = fieldSettings.getHeaderEffectOpacity();
        if (headerEffectOpacity != null) {
            setEffectOpacity(headerEffectOpacity);
        }
        // The size is set directly because the invalidate, validate and repaint overrides turn off
        // normal layout; the label must match the tile before painting.
        setSize(tileSize);
        return this;
    }

    /**
     * Overridden to do nothing.
     */
    @Override
    public void invalidate() {
    }

    /**
     * Overridden to do nothing.
     */
    @Override
    public void validate() {
    }

    /**
     * Overridden to do nothing.
     */
    @Override
    public void revalidate() {
    }

    /**
     * Overridden to do nothing.
     */
    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    /**
     * Overridden to do nothing.
     */
    @Override
    public void repaint(Rectangle r) {
    }

    /**
     * Overridden to do nothing.
     */
    @Override
    public void repaint() {
    }

    /**
     * Drops all property change events except the "text" property, and the "font" or "foreground" property when its
     * value really changed and the label shows HTML.
     */
    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Identity comparison with == works only for interned names such as the literals Swing
        // passes; a name built at runtime is dropped even when equal to "text".
        if (propertyName == "text") {
            super.firePropertyChange(propertyName, oldValue, newValue);
        }
        else if (propertyName == "font" || propertyName == "foreground") {
            // Drop them unless the value of "font" or "foreground" really changed.
            if (oldValue == newValue) {
                return;
            }
            // Font and foreground changes are only forwarded for HTML labels, whose rendered view
            // depends on them; plain labels need no event.
            if (getClientProperty("html") != null) {
                super.firePropertyChange(propertyName, oldValue, newValue);
            }
        }
    }

    /**
     * All boolean property change events are discarded, as this renderer is painted as a stamp and
     * has no listeners to notify.
     */
    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }

    // shows the value's text, or an empty text for null
    protected void setValue(Object value) {
        // A null label name becomes an empty string, so the header shows nothing rather than
        // "null".
        setText((value == null) ? "" : value.toString());
    }

    /**
     * Marks the renderer as coming from the look and feel, so a UI change can tell it apart from
     * one set by the application.
     */
    public static class UIResource extends DefaultTreeMapHeaderRenderer implements javax.swing.plaf.UIResource {
    }
}
