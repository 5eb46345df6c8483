/*
 * Builds a five-column table (two group columns, a size, a color and a label), a tree-map model
 * over it with chosen group columns, and a 400 by 300 view whose painting can be captured into an
 * image. The tests use the column constants as table indices and as indices into the model's field
 * list.
 */
package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.table.DefaultTableModel;

/**
 * A small table grouped by G then H, sized by Size, colored by Color and labeled by Label, and the views painted from
 * it.
 */
class TreeMapFixture {
    /**
     * Column indices into the table. The same numbers index getTreeMapFields, as field() shows.
     */
    static final int G = 0, H = 1, SIZE = 2, COLOR = 3, LABEL = 4;

    /**
     * The column names are cut or padded by Arrays.copyOf to the number of types given. "Extra"
     * only gets used when a sixth type is passed.
     */
    static DefaultTableModel table(Object[][] rows, final Class<?>... types) {
        return new DefaultTableModel(rows, Arrays.copyOf(new Object[]{"G", "H", "Size", "Color", "Label", "Extra"}, types.length)) {
            @Override
            public Class<?> getColumnClass(int column) {
                return types[column];
            }
        };
    }

    /**
     * Group A holds sizes 10 and 20, and group B holds 30 and 40, both under H value x. The total
     * is 100, and the colors 1.0 to 4.0 follow the rows.
     */
    static DefaultTableModel table() {
        return table(new Object[][]{
                {"A", "x", 10, 1.0, "one"},
                {"A", "y", 20, 2.0, "two"},
                {"B", "x", 30, 3.0, "three"},
                {"B", "x", 40, 4.0, "four"},
        }, String.class, String.class, Integer.class, Double.class, String.class);
    }

    /**
     * The model of the table, grouped by the given columns, sized by Size and colored by Color.
     */
    static DefaultTreeMapModel model(DefaultTableModel table, int... groupBy) {
        // The group-by fields are set in the order the columns are given, so the first one forms
        // the top level.
        DefaultTreeMapModel model = new DefaultTreeMapModel(table);
        TreeMapField[] fields = new TreeMapField[groupBy.length];
        for (int i = 0; i < groupBy.length; i++) {
            fields[i] = field(model, groupBy[i]);
        }
        model.getSettings().setGroupByTreeMapFields(Arrays.asList(fields));
        model.getSettings().setSizeTreeMapField(field(model, SIZE));
        model.getSettings().setColorTreeMapField(field(model, COLOR));
        return model;
    }

    static TreeMapField<MutableTreeMapNode> field(DefaultTreeMapModel model, int column) {
        return model.getTreeMapFields().get(column);
    }

    /**
     * Returns the first node in preorder whose row matches, and throws an AssertionError when
     * there is none.
     */
    static MutableTreeMapNode leaf(DefaultTreeMapModel model, int row) {
        for (MutableTreeMapNode node : model.preorderEnumeration(model.getCurrentRoot())) {
            if (node.getRow() == row) {
                return node;
            }
        }
        throw new AssertionError("no leaf for row " + row);
    }

    /**
     * A 400 by 300 view of the model that paints directly.
     */
    static TreeMapView<MutableTreeMapNode> view(DefaultTreeMapModel model) {
        TreeMapView<MutableTreeMapNode> view = new TreeMapView<MutableTreeMapNode>(model);
        // Progressive painting is disabled so a single paint call draws the whole map.
        view.setProgressive(TreeMapView.Progressive.Disabled);
        view.setSize(400, 300);
        return view;
    }

    /**
     * The image matches the view's current size, so the view must be sized first, as view() does.
     */
    static BufferedImage paint(TreeMapView<?> view) {
        BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        view.paint(g);
        g.dispose();
        return image;
    }
}
