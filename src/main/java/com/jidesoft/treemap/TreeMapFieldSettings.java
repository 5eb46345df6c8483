package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeSupport;

/**
 * The settings of one field, made by {@link TreeMapSettings#getFieldSettings(TreeMapField)}. Every setter tells the
 * listeners of the TreeMapSettings.
 */
public class TreeMapFieldSettings implements FieldSettings {
    /**
     * Shared with the owning TreeMapSettings. Events have that object as source and carry only the
     * property name, so listeners cannot tell which field's settings changed.
     */
    private final PropertyChangeSupport support;
    /**
     * Each instance builds its own Font objects. Font is immutable, so replacing one never affects
     * another field's settings.
     */
    private Font labelingFont = new Font("SansSerif", Font.PLAIN, 11);
    private Color labelingForeground = Color.BLACK;
    /**
     * Starts null, so labels adjust their color to each tile until a color is set.
     */
    private Color labelingEffectColor;
    private Font headerFont = new Font("SansSerif", Font.BOLD, 12);
    private Color headerForeground = Color.WHITE;
    private Color headerEffectColor = Color.BLACK;
    /**
     * This and the boxed fields below start null, so the renderer's own values apply until a
     * setter gives one. Boxing keeps null available.
     */
    private EnhancedJLabel.Effect headerEffect;
    private Integer headerHorizontalAlignment;
    private Integer headerVerticalAlignment;
    private EnhancedJLabel.Rendering headerRendering;
    private Integer headerMinimumCharactersToDisplay;
    private Float headerEffectOpacity;
    private EnhancedJLabel.Rendering tooltipRendering;
    /**
     * Each settings object gets a new OverlayLabeling. The other three come from their factories,
     * and scale is the one shared LINEAR instance.
     */
    private Labeling labeling = new OverlayLabeling();
    private Nesting nesting = NestingFactory.getInstance().getDefault();
    private Aggregation aggregation = AggregationFactory.getInstance().getDefault();
    private Scale scale = ScaleFactory.getInstance().getDefault();

    /**
     * Package-private. TreeMapSettings.getFieldSettings passes its own support, so every setter
     * here fires on that settings object's listeners.
     */
    TreeMapFieldSettings(PropertyChangeSupport support) {
        this.support = support;
    }

    /**
     * Returns the font of the leaf labels.
     */
    public Font getLabelingFont() {
        return labelingFont;
    }

    public void setLabelingFont(Font labelingFont) {
        Font old = this.labelingFont;
        this.labelingFont = labelingFont;
        // No event fires when old and new are equal and non-null. equals decides, so a new but
        // equal Font is silent too.
        support.firePropertyChange("labelingFont", old, labelingFont);
    }

    /**
     * Returns the color of the leaf labels; null paints no labels of this field.
     */
    public Color getLabelingForeground() {
        return labelingForeground;
    }

    public void setLabelingForeground(Color labelingForeground) {
        Color old = this.labelingForeground;
        this.labelingForeground = labelingForeground;
        support.firePropertyChange("labelingForeground", old, labelingForeground);
    }

    /**
     * Returns the effect color of the leaf labels; null adjusts the label color to the tile.
     */
    public Color getLabelingEffectColor() {
        return labelingEffectColor;
    }

    public void setLabelingEffectColor(Color labelingEffectColor) {
        Color old = this.labelingEffectColor;
        this.labelingEffectColor = labelingEffectColor;
        support.firePropertyChange("labelingEffectColor", old, labelingEffectColor);
    }

    /**
     * Returns the font of the headers.
     */
    public Font getHeaderFont() {
        return headerFont;
    }

    /**
     * Kept apart from labelingFont: headers title the parents, labels show field values on the
     * leaves.
     */
    public void setHeaderFont(Font headerFont) {
        Font old = this.headerFont;
        this.headerFont = headerFont;
        support.firePropertyChange("headerFont", old, headerFont);
    }

    /**
     * Returns the color of the headers.
     */
    public Color getHeaderForeground() {
        return headerForeground;
    }

    public void setHeaderForeground(Color headerForeground) {
        Color old = this.headerForeground;
        this.headerForeground = headerForeground;
        support.firePropertyChange("headerForeground", old, headerForeground);
    }

    /**
     * Returns the effect color of the headers; null draws no effect.
     */
    public Color getHeaderEffectColor() {
        return headerEffectColor;
    }

    public void setHeaderEffectColor(Color headerEffectColor) {
        Color old = this.headerEffectColor;
        this.headerEffectColor = headerEffectColor;
        support.firePropertyChange("headerEffectColor", old, headerEffectColor);
    }

    /**
     * Returns the effect of the headers; null leaves the renderer's.
     */
    public EnhancedJLabel.Effect getHeaderEffect() {
        return headerEffect;
    }

    public void setHeaderEffect(EnhancedJLabel.Effect headerEffect) {
        EnhancedJLabel.Effect old = this.headerEffect;
        this.headerEffect = headerEffect;
        support.firePropertyChange("headerEffect", old, headerEffect);
    }

    /**
     * Returns the horizontal alignment of the headers; null leaves the renderer's.
     */
    public Integer getHeaderHorizontalAlignment() {
        return headerHorizontalAlignment;
    }

    public void setHeaderHorizontalAlignment(Integer headerHorizontalAlignment) {
        Integer old = this.headerHorizontalAlignment;
        this.headerHorizontalAlignment = headerHorizontalAlignment;
        support.firePropertyChange("headerHorizontalAlignment", old, headerHorizontalAlignment);
    }

    /**
     * Returns the vertical alignment of the headers; null leaves the renderer's.
     */
    public Integer getHeaderVerticalAlignment() {
        return headerVerticalAlignment;
    }

    public void setHeaderVerticalAlignment(Integer headerVerticalAlignment) {
        Integer old = this.headerVerticalAlignment;
        this.headerVerticalAlignment = headerVerticalAlignment;
        support.firePropertyChange("headerVerticalAlignment", old, headerVerticalAlignment);
    }

    /**
     * Returns the rendering of the headers; null leaves the renderer's.
     */
    public EnhancedJLabel.Rendering getHeaderRendering() {
        return headerRendering;
    }

    public void setHeaderRendering(EnhancedJLabel.Rendering headerRendering) {
        EnhancedJLabel.Rendering old = this.headerRendering;
        this.headerRendering = headerRendering;
        support.firePropertyChange("headerRendering", old, headerRendering);
    }

    /**
     * Returns the minimum characters a clipped header shows; null leaves the renderer's.
     */
    public Integer getHeaderMinimumCharactersToDisplay() {
        return headerMinimumCharactersToDisplay;
    }

    public void setHeaderMinimumCharactersToDisplay(Integer headerMinimumCharactersToDisplay) {
        Integer old = this.headerMinimumCharactersToDisplay;
        this.headerMinimumCharactersToDisplay = headerMinimumCharactersToDisplay;
        support.firePropertyChange("headerMinimumCharactersToDisplay", old, headerMinimumCharactersToDisplay);
    }

    /**
     * Returns the opacity of the header effect; null leaves the renderer's.
     */
    public Float getHeaderEffectOpacity() {
        return headerEffectOpacity;
    }

    public void setHeaderEffectOpacity(Float headerEffectOpacity) {
        Float old = this.headerEffectOpacity;
        this.headerEffectOpacity = headerEffectOpacity;
        support.firePropertyChange("headerEffectOpacity", old, headerEffectOpacity);
    }

    /**
     * Returns the rendering of the tooltip values; null leaves the renderer's.
     */
    public EnhancedJLabel.Rendering getTooltipRendering() {
        return tooltipRendering;
    }

    public void setTooltipRendering(EnhancedJLabel.Rendering tooltipRendering) {
        EnhancedJLabel.Rendering old = this.tooltipRendering;
        this.tooltipRendering = tooltipRendering;
        support.firePropertyChange("tooltipRendering", old, tooltipRendering);
    }

    /**
     * Returns how the headers and labels are placed.
     */
    public Labeling getLabeling() {
        return labeling;
    }

    public void setLabeling(Labeling labeling) {
        Labeling old = this.labeling;
        this.labeling = labeling;
        support.firePropertyChange("labeling", old, labeling);
    }

    /**
     * Returns the inset of a group's children.
     */
    public Nesting getNesting() {
        return nesting;
    }

    public void setNesting(Nesting nesting) {
        // A nesting change alters the layout yet fires the same way as a color change; listeners
        // tell them apart by property name.
        Nesting old = this.nesting;
        this.nesting = nesting;
        support.firePropertyChange("nesting", old, nesting);
    }

    /**
     * Returns how a group's numeric values are combined.
     */
    public Aggregation getAggregation() {
        return aggregation;
    }

    public void setAggregation(Aggregation aggregation) {
        Aggregation old = this.aggregation;
        this.aggregation = aggregation;
        support.firePropertyChange("aggregation", old, aggregation);
    }

    /**
     * Returns how the values of this field map to colors.
     */
    public Scale getScale() {
        return scale;
    }

    public void setScale(Scale scale) {
        Scale old = this.scale;
        this.scale = scale;
        // Null is stored as is; getScale then returns null, not the factory default.
        support.firePropertyChange("scale", old, scale);
    }
}
