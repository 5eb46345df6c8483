package com.jidesoft.treemap;

import com.jidesoft.utils.TableHelper;
import com.jidesoft.utils.TypeUtils;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A tree map model built from a TableModel: one level of groups for each group-by field, in the order of their first
 * appearance, and one leaf for each row. It follows the changes of the table and of its settings.
 */
public class DefaultTreeMapModel implements TreeMapModel<MutableTreeMapNode> {
    private static final Color NEUTRAL_COLOR = Color.LIGHT_GRAY;

    private final TableModel tableModel;
    /**
     * Index -1 matches no table column, so getValueAt never treats a column as the root's group-by
     * column.
     */
    private final TreeMapField<MutableTreeMapNode> none = new TreeMapField<MutableTreeMapNode>("None", -1, Object.class);
    private final List<TreeMapField<MutableTreeMapNode>> fields = new ArrayList<TreeMapField<MutableTreeMapNode>>();
    private final TreeMapSettings settings = new TreeMapSettings(none);
    private final TreeMapWorker worker = new TreeMapWorker(this);
    private final EventListenerList listeners = new EventListenerList();
    /**
     * Column statistics by column index, filled on first use and emptied on every table change.
     */
    private final Map<Integer, TableHelper.ColumnStatistics> statistics = new HashMap<Integer, TableHelper.ColumnStatistics>();
    private MutableTreeMapNode root;
    private MutableTreeMapNode currentRoot;
    /**
     * The default filters nothing.
     */
    private TreeMapFilter<MutableTreeMapNode> filter = new TreeMapFilter<MutableTreeMapNode>() {
        public boolean isValueFiltered(MutableTreeMapNode node) {
            return false;
        }
    };
    private Collection<MutableTreeMapNode> highlighting = Collections.emptyList();
    private Collection<MutableTreeMapNode> selection = Collections.emptyList();

    public DefaultTreeMapModel(TableModel tableModel) {
        this.tableModel = tableModel;
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            fields.add(new TreeMapField<MutableTreeMapNode>(tableModel.getColumnName(i), i, tableModel.getColumnClass(i)));
        }
        // No layout runs here; the first one comes from a table or settings change or from
        // setCurrentRoot.
        build();
        tableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // Cleared before the rebuild so colors use the new min and max.
                statistics.clear();
                // A rebuild resets the current root to the new root.
                build();
                layout();
            }
        });
        settings.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // only the grouping and the sizes change the tree
                if ("groupByTreeMapFields".equals(e.getPropertyName()) || "sizeTreeMapField".equals(e.getPropertyName())) {
                    build();
                }
                // Any other setting change keeps the tree and only needs a new layout and change
                // event.
                layout();
            }
        });
    }

    private void build() {
        root = new MutableTreeMapNode(null, -1, null);
        List<TreeMapField> groupBy = settings.getGroupByTreeMapFields();
        // Children of each group by value, so rows with equal values share one group; null is a
        // value of its own.
        Map<MutableTreeMapNode, Map<Object, MutableTreeMapNode>> groups = new HashMap<MutableTreeMapNode, Map<Object, MutableTreeMapNode>>();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            MutableTreeMapNode parent = root;
            for (TreeMapField field : groupBy) {
                Object value = tableModel.getValueAt(row, field.getIndex());
                Map<Object, MutableTreeMapNode> children = groups.get(parent);
                if (children == null) {
                    children = new HashMap<Object, MutableTreeMapNode>();
                    groups.put(parent, children);
                }
                MutableTreeMapNode group = children.get(value);
                if (group == null) {
                    // The constructor adds the group to its parent, so groups keep the order of
                    // their first row.
                    group = new MutableTreeMapNode(parent, -1, value);
                    children.put(value, group);
                }
                parent = group;
            }
            // One leaf per row under its last group; without group-by fields it sits directly
            // under the root.
            new MutableTreeMapNode(parent, row, null).setSize(getLeafSize(row));
        }
        // Must run after every leaf exists, since groups take the sum of their children.
        sumSizes(root);
        // Every rebuild shows the whole tree again.
        currentRoot = root;
    }

    /**
     * The number of the size field; 1 without a size field, 0 for null, other types and negative numbers.
     */
    private double getLeafSize(int row) {
        TreeMapField field = settings.getSizeTreeMapField();
        // Without a size field every row counts 1, so 5 rows give the root a size of 5.
        if (!field.isValid()) {
            return 1;
        }
        Object value = tableModel.getValueAt(row, field.getIndex());
        // Examples: 2.5 stays 2.5, -3 becomes 0, NaN becomes 0, and a string becomes 0.
        return value instanceof Number && ((Number) value).doubleValue() >= 0 ? ((Number) value).doubleValue() : 0;
    }

    private double sumSizes(MutableTreeMapNode node) {
        // Leaves keep the size set in build; the root of an empty table has no children and keeps
        // 0.
        if (!node.getChildren().isEmpty()) {
            double sum = 0;
            for (MutableTreeMapNode child : node.getChildren()) {
                sum += sumSizes(child);
            }
            node.setSize(sum);
        }
        return node.getSize();
    }

    private void layout() {
        worker.layout();
        ChangeEvent event = new ChangeEvent(this);
        // Listeners hear of the change only after the layout, so they see the new bounds.
        for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }

    public TreeMapSettings getSettings() {
        return settings;
    }

    /**
     * The group-by field of a group's level; a leaf answers its parent's, the root the "None" field.
     */
    @SuppressWarnings("unchecked")
    public TreeMapField<MutableTreeMapNode> getGroupByField(MutableTreeMapNode node) {
        // A leaf answers its parent's level; a group at level k uses group-by field k-1, and level
        // 0 gives "None".
        int level = getLevel(node.getRow() >= 0 ? node.getParent() : node);
        return level == 0 ? none : settings.getGroupByTreeMapFields().get(level - 1);
    }

    public boolean isLeaf(MutableTreeMapNode node) {
        // The depth asked is that of the node's children, counted from the current root: a node at
        // level 2 under a current root at level 1 asks display(2).
        return node.getChildren().isEmpty() || !settings.getDepth().display(getLevel(node) + 1 - getLevel(currentRoot));
    }

    public boolean isRoot(MutableTreeMapNode node) {
        // Compares with the full tree's root, not the current root.
        return node == root;
    }

    public MutableTreeMapNode getParent(MutableTreeMapNode node) {
        return node.getParent();
    }

    public int getLevel(MutableTreeMapNode node) {
        int level = 0;
        // Walks up to the root, so each call costs the node's depth.
        for (MutableTreeMapNode parent = node.getParent(); parent != null; parent = parent.getParent()) {
            level++;
        }
        return level;
    }

    public MutableTreeMapNode getCurrentRoot() {
        return currentRoot;
    }

    /**
     * Shows the subtree of the node, laid out over the whole dimension.
     */
    public void setCurrentRoot(MutableTreeMapNode node) {
        // A later build replaces this with the new root.
        currentRoot = node;
        layout();
    }

    public List<MutableTreeMapNode> preorderEnumeration(MutableTreeMapNode node) {
        // Recursive: the node first, then each child's subtree in child order.
        List<MutableTreeMapNode> nodes = new ArrayList<MutableTreeMapNode>();
        nodes.add(node);
        for (MutableTreeMapNode child : node.getChildren()) {
            nodes.addAll(preorderEnumeration(child));
        }
        return nodes;
    }

    public Rectangle2D getBounds(MutableTreeMapNode node) {
        return node.getBounds();
    }

    /**
     * From red for the lowest to green for the highest value of the color field, as its scale maps them; one neutral
     * color without a colored value.
     */
    public Color getColor(MutableTreeMapNode node) {
        TreeMapField field = settings.getColorTreeMapField();
        if (field.isValid()) {
            Object value = getValueAt(node, field.getIndex());
            // Min and max come from the whole column, not from the shown subtree.
            Double min = getNumericMin(field);
            Double max = getNumericMax(field);
            // Only numbers and dates get a scaled color; without a min the tile stays neutral.
            if ((value instanceof Number || value instanceof Date) && min != null) {
                // A date counts as its milliseconds.
                double number = value instanceof Date ? ((Date) value).getTime() : ((Number) value).doubleValue();
                Scale scale = settings.getFieldSettings(field).getScale();
                // Both ends are transformed and sorted, so a scale that reverses the order still
                // yields a share from 0 to 1.
                double low = Math.min(scale.transform(min, min, max), scale.transform(max, min, max));
                double high = Math.max(scale.transform(min, min, max), scale.transform(max, min, max));
                // Clamped to 0 to 1; when both ends transform alike, every tile gets the middle
                // share 0.5.
                double share = high > low ? Math.max(0, Math.min(1, (scale.transform(number, min, max) - low) / (high - low))) : 0.5;
                // Hue share / 3 runs from red at 0 to green at 1/3; share 0.5 gives hue 1/6, a
                // yellow.
                return Color.getHSBColor((float) share / 3, 0.8f, 0.9f);
            }
        }
        return NEUTRAL_COLOR;
    }

    /**
     * The table's cell for a leaf. A group answers its group value in its own group-by column and, in a numeric
     * column, the field's aggregation of its leaves' numbers; null in any other column.
     */
    public Object getValueAt(MutableTreeMapNode node, int column) {
        if (node.getRow() >= 0) {
            return tableModel.getValueAt(node.getRow(), column);
        }
        // A group answers its own value in the column it groups by.
        if (getGroupByField(node).getIndex() == column) {
            return node.getGroupValue();
        }
        // Only numeric columns aggregate; a group answers null in any other column.
        if (TypeUtils.isNumericType(tableModel.getColumnClass(column))) {
            List<Double> numbers = new ArrayList<Double>();
            for (MutableTreeMapNode leaf : preorderEnumeration(node)) {
                // Groups in the enumeration add nothing, and cells that are not numbers are
                // skipped, so the series can be empty.
                Object value = leaf.getRow() >= 0 ? tableModel.getValueAt(leaf.getRow(), column) : null;
                if (value instanceof Number) {
                    numbers.add(((Number) value).doubleValue());
                }
            }
            double[] values = new double[numbers.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = numbers.get(i);
            }
            // The aggregation comes from the field's settings; None gives null.
            return settings.getFieldSettings(fields.get(column)).getAggregation().aggregate(values);
        }
        return null;
    }

    public String getStringValue(MutableTreeMapNode node, TreeMapField<MutableTreeMapNode> field) {
        Object value = getValueAt(node, field.getIndex());
        return value == null ? null : value.toString();
    }

    /**
     * The group value of a group; null for a leaf or the root.
     */
    public String getLabelName(MutableTreeMapNode node) {
        return node.getGroupValue() == null ? null : node.getGroupValue().toString();
    }

    public Double getNumericMin(TreeMapField<MutableTreeMapNode> field) {
        Number min = getStatistics(field).getMin();
        return min == null ? null : min.doubleValue();
    }

    public Double getNumericMax(TreeMapField<MutableTreeMapNode> field) {
        Number max = getStatistics(field).getMax();
        return max == null ? null : max.doubleValue();
    }

    private TableHelper.ColumnStatistics getStatistics(TreeMapField<MutableTreeMapNode> field) {
        // Statistics are computed once per column until the next table change.
        TableHelper.ColumnStatistics columnStatistics = statistics.get(field.getIndex());
        if (columnStatistics == null) {
            columnStatistics = TableHelper.getColumnStatistics(tableModel, field.getIndex());
            statistics.put(field.getIndex(), columnStatistics);
        }
        return columnStatistics;
    }

    public TreeMapFilter<MutableTreeMapNode> getFilter() {
        return filter;
    }

    public void setFilter(TreeMapFilter<MutableTreeMapNode> filter) {
        // Setting a filter runs no layout and notifies no listener.
        this.filter = filter;
    }

    public Collection<MutableTreeMapNode> getHighlighting() {
        return highlighting;
    }

    public void setHighlighting(Collection<MutableTreeMapNode> highlighting) {
        this.highlighting = highlighting;
    }

    public Collection<MutableTreeMapNode> getSelection() {
        return selection;
    }

    public void setSelection(Collection<MutableTreeMapNode> selection) {
        this.selection = selection;
    }

    public List<TreeMapField<MutableTreeMapNode>> getTreeMapFields() {
        return fields;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(ChangeListener.class, listener);
    }
}
