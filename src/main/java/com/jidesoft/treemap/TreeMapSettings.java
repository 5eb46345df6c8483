package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings of a tree map model. Every setter, its own and those of its field settings, tells the property change
 * listeners.
 */
public class TreeMapSettings {
    /**
     * Built with this as source. Field settings share it, so their events come from here too.
     */
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    /**
     * TreeMapField overrides neither equals nor hashCode, so lookups go by identity. A second
     * field with the same name and index gets fresh settings.
     */
    private final Map<TreeMapField, TreeMapFieldSettings> fieldSettings = new HashMap<TreeMapField, TreeMapFieldSettings>();
    private List<TreeMapField> groupByTreeMapFields = new ArrayList<TreeMapField>();
    private List<TreeMapField> labelsTreeMapFields = new ArrayList<TreeMapField>();
    private TreeMapField sizeTreeMapField;
    private TreeMapField colorTreeMapField;
    private TreeMapField heightTreeMapField;
    private TreeMapField backgroundTreeMapField;
    private Dimension dimension;
    /**
     * A share of the dimension's smaller side: on 800 by 600, 0.05 lets a tile rise at most 30
     * pixels.
     */
    private double maximumHeight = 0.05;
    private Rendering rendering = new FlatRendering();
    private Color probingColor = Color.WHITE;
    private Color selectionColor = Color.BLUE;
    private Depth depth = DepthFactory.getInstance().getDefault();
    private AbstractAlgorithm algorithm = AlgorithmFactory.getInstance().getDefault();
    private Ordering ordering = OrderingFactory.getInstance().getDefault();

    /**
     * @param none the "None" field that stands where no column is chosen
     */
    TreeMapSettings(TreeMapField none) {
        // Single fields start as the None field, never null. dimension stays null until set, so
        // nothing is laid out before then.
        sizeTreeMapField = none;
        colorTreeMapField = none;
        heightTreeMapField = none;
        backgroundTreeMapField = none;
    }

    /**
     * Returns the settings of the field, made on its first use.
     */
    public TreeMapFieldSettings getFieldSettings(TreeMapField field) {
        // Entries are never removed, so a field's settings, once made, last as long as this
        // object.
        TreeMapFieldSettings settings = fieldSettings.get(field);
        if (settings == null) {
            settings = new TreeMapFieldSettings(support);
            fieldSettings.put(field, settings);
        }
        return settings;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    /**
     * Returns the fields that group the rows, outermost first.
     */
    public List<TreeMapField> getGroupByTreeMapFields() {
        // Returns the live list; editing it directly fires no event, unlike the setter.
        return groupByTreeMapFields;
    }

    public void setGroupByTreeMapFields(List<? extends TreeMapField> groupByTreeMapFields) {
        List<TreeMapField> old = this.groupByTreeMapFields;
        // Copies the argument, so later edits to the caller's list are not seen, and a null list
        // throws. ArrayList.equals compares elements, so setting equal contents fires nothing.
        this.groupByTreeMapFields = new ArrayList<TreeMapField>(groupByTreeMapFields);
        support.firePropertyChange("groupByTreeMapFields", old, this.groupByTreeMapFields);
    }

    /**
     * Returns the fields whose values label the leaves, in the order they are stacked.
     */
    @SuppressWarnings("rawtypes")
    public List getLabelsTreeMapFields() {
        // Raw and live: callers get the stored list, and edits through it fire no event.
        return labelsTreeMapFields;
    }

    public void setLabelsTreeMapFields(List<? extends TreeMapField> labelsTreeMapFields) {
        List<TreeMapField> old = this.labelsTreeMapFields;
        this.labelsTreeMapFields = new ArrayList<TreeMapField>(labelsTreeMapFields);
        support.firePropertyChange("labelsTreeMapFields", old, this.labelsTreeMapFields);
    }

    /**
     * Returns the field whose numbers size the leaves; the "None" field sizes every leaf 1.
     */
    public TreeMapField getSizeTreeMapField() {
        return sizeTreeMapField;
    }

    public void setSizeTreeMapField(TreeMapField sizeTreeMapField) {
        TreeMapField old = this.sizeTreeMapField;
        this.sizeTreeMapField = sizeTreeMapField;
        support.firePropertyChange("sizeTreeMapField", old, sizeTreeMapField);
    }

    /**
     * Returns the field whose values color the tiles.
     */
    public TreeMapField getColorTreeMapField() {
        return colorTreeMapField;
    }

    public void setColorTreeMapField(TreeMapField colorTreeMapField) {
        TreeMapField old = this.colorTreeMapField;
        this.colorTreeMapField = colorTreeMapField;
        support.firePropertyChange("colorTreeMapField", old, colorTreeMapField);
    }

    /**
     * Returns the field whose numbers or dates raise the tiles.
     */
    public TreeMapField getHeightTreeMapField() {
        return heightTreeMapField;
    }

    public void setHeightTreeMapField(TreeMapField heightTreeMapField) {
        TreeMapField old = this.heightTreeMapField;
        this.heightTreeMapField = heightTreeMapField;
        support.firePropertyChange("heightTreeMapField", old, heightTreeMapField);
    }

    /**
     * Returns the field whose image, icon or text is painted inside each leaf.
     */
    public TreeMapField getBackgroundTreeMapField() {
        return backgroundTreeMapField;
    }

    public void setBackgroundTreeMapField(TreeMapField backgroundTreeMapField) {
        TreeMapField old = this.backgroundTreeMapField;
        this.backgroundTreeMapField = backgroundTreeMapField;
        support.firePropertyChange("backgroundTreeMapField", old, backgroundTreeMapField);
    }

    /**
     * Returns the size of the world that the model is laid out in; null lays out nothing.
     */
    public Dimension getDimension() {
        return dimension;
    }

    public void setDimension(Dimension dimension) {
        // Stored as given, not copied. Dimension compares by width and height, so setting an equal
        // size fires nothing.
        Dimension old = this.dimension;
        this.dimension = dimension;
        support.firePropertyChange("dimension", old, dimension);
    }

    /**
     * Returns the largest shift of a raised tile, as a share of the dimension's smaller side.
     */
    public double getMaximumHeight() {
        return maximumHeight;
    }

    public void setMaximumHeight(double maximumHeight) {
        // Not range checked. The boxed doubles compare by value, so repeating the value fires
        // nothing.
        double old = this.maximumHeight;
        this.maximumHeight = maximumHeight;
        support.firePropertyChange("maximumHeight", old, maximumHeight);
    }

    /**
     * Returns how the tiles are painted.
     */
    public Rendering getRendering() {
        return rendering;
    }

    public void setRendering(Rendering rendering) {
        Rendering old = this.rendering;
        this.rendering = rendering;
        support.firePropertyChange("rendering", old, rendering);
    }

    /**
     * Returns the outline color of the probed leaf.
     */
    public Color getProbingColor() {
        return probingColor;
    }

    public void setProbingColor(Color probingColor) {
        Color old = this.probingColor;
        this.probingColor = probingColor;
        support.firePropertyChange("probingColor", old, probingColor);
    }

    /**
     * Returns the outline color of the selected leaves.
     */
    public Color getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(Color selectionColor) {
        Color old = this.selectionColor;
        this.selectionColor = selectionColor;
        support.firePropertyChange("selectionColor", old, selectionColor);
    }

    /**
     * Returns how deep below the current root nodes are displayed.
     */
    public Depth getDepth() {
        return depth;
    }

    public void setDepth(Depth depth) {
        Depth old = this.depth;
        this.depth = depth;
        support.firePropertyChange("depth", old, depth);
    }

    /**
     * Returns the layout algorithm.
     */
    public AbstractAlgorithm getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(AbstractAlgorithm algorithm) {
        AbstractAlgorithm old = this.algorithm;
        this.algorithm = algorithm;
        support.firePropertyChange("algorithm", old, algorithm);
    }

    /**
     * Returns the order in which children are laid out.
     */
    public Ordering getOrdering() {
        return ordering;
    }

    public void setOrdering(Ordering ordering) {
        Ordering old = this.ordering;
        this.ordering = ordering;
        support.firePropertyChange("ordering", old, ordering);
    }
}
