/*
 * Builds a small city table, wraps it in a DefaultTreeMapModel and shows the tree map in a window.
 * Fields are picked by table column index: region then country for grouping, population for size,
 * growth for color, and city plus population for labels. All Swing work runs inside invokeLater,
 * so the components are created on the event dispatch thread.
 */
package com.jidesoft.treemap.example;

import com.jidesoft.treemap.DefaultTreeMapModel;
import com.jidesoft.treemap.MutableTreeMapNode;
import com.jidesoft.treemap.TreeMapField;
import com.jidesoft.treemap.TreeMapSettings;
import com.jidesoft.treemap.TreeMapView;

import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Shows cities grouped by region and country, sized by population and colored by growth.
 */
public class TreeMapExample {
    /**
     * Each row follows the header order given in main (region, country, city, population, growth),
     * and the indices 0 to 4 used with fields.get below rely on that order.
     */
    private static final Object[][] CITIES = {
            {"Europe", "France", "Paris", 2100000, 0.2},
            {"Europe", "France", "Lyon", 520000, 1.1},
            {"Europe", "France", "Marseille", 870000, 0.6},
            {"Europe", "Germany", "Berlin", 3700000, 0.9},
            {"Europe", "Germany", "Hamburg", 1900000, 0.5},
            {"Europe", "Germany", "Munich", 1500000, 1.3},
            {"Europe", "Italy", "Rome", 2800000, -0.3},
            {"Europe", "Italy", "Milan", 1400000, 0.4},
            {"Asia", "Japan", "Tokyo", 14000000, -0.1},
            {"Asia", "Japan", "Osaka", 2700000, -0.5},
            {"Asia", "India", "Mumbai", 12400000, 2.1},
            {"Asia", "India", "Delhi", 11000000, 2.8},
            {"Asia", "India", "Pune", 3100000, 2.5},
            {"America", "Brazil", "Sao Paulo", 12300000, 0.8},
            {"America", "Brazil", "Rio de Janeiro", 6700000, 0.3},
            {"America", "Canada", "Toronto", 2800000, 1.7},
            {"America", "Canada", "Montreal", 1800000, 1.2},
    };
    /**
     * One class per column, returned by getColumnClass below. Without the override,
     * DefaultTableModel reports Object for every column, so population and growth would not be
     * declared as Integer and Double.
     */
    private static final Class<?>[] TYPES = {String.class, String.class, String.class, Integer.class, Double.class};

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The anonymous subclass only changes getColumnClass; the rows and header are
                // stored as DefaultTableModel normally stores them.
                DefaultTableModel table = new DefaultTableModel(CITIES, new Object[]{"Region", "Country", "City", "Population", "Growth"}) {
                    @Override
                    public Class<?> getColumnClass(int columnIndex) {
                        return TYPES[columnIndex];
                    }
                };
                DefaultTreeMapModel model = new DefaultTreeMapModel(table);
                // The list is indexed by table column, so get(0) is Region and get(4) is Growth.
                List<TreeMapField<MutableTreeMapNode>> fields = model.getTreeMapFields();
                TreeMapSettings settings = model.getSettings();
                // Two group-by fields give three levels: the root, then one node per region, then
                // one per country, with the cities as leaves.
                settings.setGroupByTreeMapFields(Arrays.asList(fields.get(0), fields.get(1)));
                settings.setSizeTreeMapField(fields.get(3));
                settings.setColorTreeMapField(fields.get(4));
                // City and Population are used as labels; Country and Region are not listed here.
                settings.setLabelsTreeMapFields(Arrays.asList(fields.get(2), fields.get(3)));

                JFrame frame = new JFrame("Tree map");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.add(new TreeMapView<MutableTreeMapNode>(model));
                frame.setSize(800, 600);
                frame.setVisible(true);
            }
        });
    }
}
