/*
 * Checks DefaultTreeMapModel against the fixture tables: grouping and node sizes, reacting to
 * table rows, layout geometry for each algorithm, ordering and nesting, degenerate areas, depth,
 * aggregation, color scales and factory lookup. Most tests count change events through a listener.
 * They rely on each settings setter laying the tree out again, which settingsChangesRelayout
 * checks directly.
 */
package com.jidesoft.treemap;

import static com.jidesoft.treemap.TreeMapFixture.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.*;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class DefaultTreeMapModelTest {
    private static final double EPS = 1e-6;

    /**
     * Returns the first direct child whose group value equals value, or null. It does not look at
     * deeper levels.
     */
    private static MutableTreeMapNode child(MutableTreeMapNode node, Object value) {
        for (MutableTreeMapNode c : node.getChildren()) {
            if (value.equals(c.getGroupValue())) {
                return c;
            }
        }
        return null;
    }

    /**
     * The one-element array lets the lambda increment a counter even though the captured local
     * must be effectively final.
     */
    private static int[] listen(DefaultTreeMapModel model) {
        int[] count = {0};
        model.addChangeListener(e -> count[0]++);
        return count;
    }

    /**
     * Negative widths and heights count as 0. createIntersection of two rectangles that don't
     * overlap yields a negative extent, so this makes "no overlap" measure as area 0.
     */
    private static double area(Rectangle2D r) {
        return Math.max(0, r.getWidth()) * Math.max(0, r.getHeight());
    }

    /**
     * Index 0 of the HSB triple is the hue, used to compare colors along the scale.
     */
    private static float hue(DefaultTreeMapModel model, int row) {
        Color c = model.getColor(leaf(model, row));
        return Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null)[0];
    }

    /**
     * With the default table, A holds rows 0 and 1 (10 + 20 = 30), and B holds only x, made of
     * rows 2 and 3 (30 + 40 = 70). The root answers an invalid field named None, group B answers
     * G, and leaf row 2 answers H.
     */
    @Test
    public void groupsByFields() {
        DefaultTreeMapModel model = model(table(), G, H);
        MutableTreeMapNode root = model.getCurrentRoot();
        MutableTreeMapNode a = child(root, "A"), b = child(root, "B"), bx = child(b, "x"), l2 = leaf(model, 2);
        assertEquals(1, model.getLevel(a));
        assertEquals(3, model.getLevel(l2));
        assertSame(bx, model.getParent(l2));
        assertEquals(30, a.getSize(), 0);
        assertEquals(70, bx.getSize(), 0);
        assertEquals("three", model.getValueAt(l2, LABEL));
        assertEquals("x", model.getValueAt(child(a, "x"), H));
        assertEquals("B", model.getStringValue(b, field(model, G)));
        assertEquals("30", model.getStringValue(l2, field(model, SIZE)));
        assertEquals("A", model.getLabelName(a));
        assertFalse(model.getGroupByField(root).isValid());
        assertEquals("None", model.getGroupByField(root).getName());
        assertSame(field(model, G), model.getGroupByField(b));
        assertSame(field(model, H), model.getGroupByField(l2));
    }

    /**
     * The new row is sized 50, so the root grows from 100 to 150. The new value C forms a group of
     * its own, and the single addRow fires exactly one change event.
     */
    @Test
    public void followsTableChanges() {
        DefaultTableModel table = table();
        DefaultTreeMapModel model = model(table, G);
        int[] fired = listen(model);
        table.addRow(new Object[]{"C", "z", 50, 5.0, "five"});
        assertEquals(1, fired[0]);
        assertEquals(150, model.getCurrentRoot().getSize(), 0);
        assertEquals(50, child(model.getCurrentRoot(), "C").getSize(), 0);
    }

    @Test
    public void laysOutEveryCombination() {
        // Builds 24 rows. G cycles A, B, C, H alternates x and y, and the size (i*7)%11+1 always
        // lies between 1 and 11. For example, i = 3 gives 21 % 11 + 1 = 11. Every size is
        // positive, so no child is left with an empty shape.
        Object[][] rows = new Object[24][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Object[]{"ABC".substring(i % 3, i % 3 + 1), i % 2 == 0 ? "x" : "y", (i * 7) % 11 + 1, 1.0, "l"};
        }
        DefaultTreeMapModel model = model(table(rows, String.class, String.class, Integer.class, Double.class, String.class), G, H);
        TreeMapSettings settings = model.getSettings();
        settings.setDimension(new Dimension(400, 300));
        MutableTreeMapNode root = model.getCurrentRoot();
        for (AbstractAlgorithm algorithm : AlgorithmFactory.getInstance().getAlgorithms()) {
            for (Ordering ordering : OrderingFactory.getInstance().getOrderings()) {
                for (Nesting nesting : NestingFactory.getInstance().getNestings()) {
                    settings.setAlgorithm(algorithm);
                    settings.setOrdering(ordering);
                    // The nesting is set on the root's None field and on both group fields,
                    // because a parent's children are placed using the field settings of that
                    // parent's own group-by field.
                    for (TreeMapField f : new TreeMapField[]{model.getGroupByField(root), field(model, G), field(model, H)}) {
                        settings.getFieldSettings(f).setNesting(nesting);
                    }
                    String what = algorithm + "/" + ordering + "/" + nesting;
                    for (MutableTreeMapNode parent : model.preorderEnumeration(root)) {
                        List<MutableTreeMapNode> children = parent.getChildren();
                        if (children.isEmpty()) {
                            continue;
                        }
                        // This is the area the children must fill. The test assumes the default
                        // labeling takes nothing from it.
                        Rectangle2D nested = nesting.subtract(parent.getBounds());
                        double sum = 0;
                        for (MutableTreeMapNode c : children) {
                            Rectangle2D r = c.getBounds();
                            // The child lies wholly inside the nested area: its area equals the
                            // area of its intersection with that area.
                            assertEquals(what, area(r), area(r.createIntersection(nested)), EPS);
                            // The share of area equals the share of size. For example, a child
                            // sized 11 under a parent sized 66 must cover one sixth of the nested
                            // area.
                            assertEquals(what, c.getSize() / parent.getSize(), area(r) / area(nested), EPS);
                            sum += area(r);
                            for (MutableTreeMapNode d : children) {
                                if (d != c) {
                                    // Siblings may touch but must not overlap.
                                    assertEquals(what, 0, area(r.createIntersection(d.getBounds())), EPS);
                                }
                            }
                        }
                        // Together the children cover the whole nested area, with no gap.
                        assertEquals(what, 1, sum / area(nested), EPS);
                    }
                }
            }
        }
    }

    /**
     * The timeout fails the test if layout on these degenerate areas does not finish within ten
     * seconds.
     */
    @Test(timeout = 10000)
    public void laysOutEmptyAreas() {
        // With a height of 0 the flat model's root area is empty, so each child gets an empty
        // shape at the area's origin instead of running the algorithm.
        DefaultTreeMapModel flat = model(table(), G, H);
        // Row A is sized 100000 and dwarfs the other rows, so groups B and C get tiny rectangles.
        // A fixed inset on them can leave little or no room.
        DefaultTreeMapModel nested = model(table(new Object[][]{
                {"A", "x", 100000, 1.0, "a"}, {"B", "x", 100, 2.0, "b"}, {"B", "y", 120, 3.0, "c"}, {"C", "x", 90, 4.0, "d"},
        }, String.class, String.class, Integer.class, Double.class, String.class), G, H);
        for (TreeMapField f : new TreeMapField[]{field(nested, G), field(nested, H)}) {
            nested.getSettings().getFieldSettings(f).setNesting(NestingFactory.FIXED);
        }
        for (AbstractAlgorithm algorithm : AlgorithmFactory.getInstance().getAlgorithms()) {
            flat.getSettings().setAlgorithm(algorithm);
            // Both dimensions are set again after each algorithm change, so every algorithm lays
            // out both models.
            flat.getSettings().setDimension(new Dimension(400, 0));
            nested.getSettings().setAlgorithm(algorithm);
            nested.getSettings().setDimension(new Dimension(400, 300));
            for (DefaultTreeMapModel model : new DefaultTreeMapModel[]{flat, nested}) {
                for (MutableTreeMapNode node : model.preorderEnumeration(model.getCurrentRoot())) {
                    Rectangle2D r = node.getBounds();
                    // Summing the four values makes any NaN coordinate show up as a NaN sum.
                    assertFalse(algorithm + ": " + r, Double.isNaN(r.getX() + r.getY() + r.getWidth() + r.getHeight()));
                }
            }
        }
    }

    /**
     * A new current root is laid out over the whole dimension, even though it was only a part of
     * the old layout, and the change fires one event.
     */
    @Test
    public void currentRootFillsTheDimension() {
        DefaultTreeMapModel model = model(table(), G, H);
        model.getSettings().setDimension(new Dimension(400, 300));
        int[] fired = listen(model);
        MutableTreeMapNode a = child(model.getCurrentRoot(), "A");
        model.setCurrentRoot(a);
        assertEquals(new Rectangle2D.Double(0, 0, 400, 300), a.getBounds());
        assertEquals(1, fired[0]);
    }

    /**
     * Depth "1" turns the level-1 groups into leaves, while the root keeps its children.
     */
    @Test
    public void depthMakesGroupsLeaves() {
        DefaultTreeMapModel model = model(table(), G, H);
        MutableTreeMapNode a = child(model.getCurrentRoot(), "A");
        assertFalse(model.isLeaf(a));
        model.getSettings().setDepth(DepthFactory.getInstance().get("1"));
        assertTrue(model.isLeaf(a));
        assertFalse(model.isLeaf(model.getCurrentRoot()));
    }

    /**
     * With None, a group has no color value. Min and Max range over the rows below the group: A
     * has 1.0 and 2.0, B has 3.0 and 4.0.
     */
    @Test
    public void aggregatesNumericValuesOfGroups() {
        DefaultTreeMapModel model = model(table(), G);
        MutableTreeMapNode root = model.getCurrentRoot(), a = child(root, "A"), b = child(root, "B");
        TreeMapFieldSettings fs = model.getSettings().getFieldSettings(field(model, COLOR));
        AggregationFactory f = AggregationFactory.getInstance();
        fs.setAggregation(f.get("None"));
        assertNull(model.getValueAt(a, COLOR));
        fs.setAggregation(f.get("Min"));
        assertEquals(1.0, (Double) model.getValueAt(a, COLOR), 0);
        assertEquals(3.0, (Double) model.getValueAt(b, COLOR), 0);
        fs.setAggregation(f.get("Max"));
        assertEquals(2.0, (Double) model.getValueAt(a, COLOR), 0);
        assertEquals(4.0, (Double) model.getValueAt(b, COLOR), 0);
    }

    /**
     * Row 3 has color 4.0 and row 0 has 1.0. The default scale gives the larger value the larger
     * hue, and Inverse reverses that order.
     */
    @Test
    public void colorsFollowTheScale() {
        DefaultTreeMapModel model = model(table(), G);
        assertTrue(hue(model, 3) > hue(model, 0));
        model.getSettings().getFieldSettings(field(model, COLOR)).setScale(ScaleFactory.getInstance().get("Inverse"));
        assertTrue(hue(model, 3) < hue(model, 0));
    }

    /**
     * Each factory finds its members by their toString name. The unknown name "?" falls back to
     * the factory's default.
     */
    @Test
    public void factoriesFindByName() {
        AlgorithmFactory al = AlgorithmFactory.getInstance();
        AggregationFactory ag = AggregationFactory.getInstance();
        ScaleFactory sc = ScaleFactory.getInstance();
        for (AbstractAlgorithm a : al.getAlgorithms()) {
            assertSame(a, al.get(a.toString()));
        }
        for (Aggregation a : ag.getAggregations()) {
            assertSame(a, ag.get(a.toString()));
        }
        for (Scale s : sc.getScales()) {
            assertSame(s, sc.get(s.toString()));
        }
        assertSame(al.getDefault(), al.get("?"));
        assertSame(ag.getDefault(), ag.get("?"));
        assertSame(sc.getDefault(), sc.get("?"));
        assertSame(AlgorithmFactory.SQUARIFIED, al.getDefault());
        assertSame(AggregationFactory.NONE, ag.getDefault());
        assertSame(ScaleFactory.LINEAR, sc.getDefault());
    }

    /**
     * The first setDimension only prepares the layout before listening starts, so the counts below
     * cover only the changes made afterwards.
     */
    @Test
    public void settingsChangesRelayout() {
        DefaultTreeMapModel model = model(table(), G);
        model.getSettings().setDimension(new Dimension(400, 300));
        int[] fired = listen(model);
        model.getSettings().setDimension(new Dimension(200, 100));
        assertEquals(new Rectangle2D.Double(0, 0, 200, 100), model.getCurrentRoot().getBounds());
        assertEquals(1, fired[0]);
        MutableTreeMapNode a = child(model.getCurrentRoot(), "A");
        // A's own bounds come from the root's layout, which reads the None field's nesting, so
        // they stay the same after G's nesting changes. That lets inner be taken before the
        // change.
        Rectangle2D inner = NestingFactory.FIXED.subtract(a.getBounds());
        model.getSettings().getFieldSettings(field(model, G)).setNesting(NestingFactory.FIXED);
        assertEquals(2, fired[0]);
        double sum = 0;
        for (MutableTreeMapNode c : a.getChildren()) {
            assertEquals(area(c.getBounds()), area(c.getBounds().createIntersection(inner)), EPS);
            sum += area(c.getBounds());
        }
        assertEquals(area(inner), sum, EPS);
    }

    /**
     * The size column is typed Object. The null, the negative number and the string each give size
     * 0 and an empty shape, while 8 is kept.
     */
    @Test
    public void sizeRules() {
        DefaultTreeMapModel model = model(table(new Object[][]{
                {"A", "x", null, 1.0, "n"}, {"A", "x", -5, 2.0, "m"}, {"A", "x", "abc", 3.0, "s"}, {"A", "x", 8, 4.0, "e"},
        }, String.class, String.class, Object.class, Double.class, String.class), G);
        model.getSettings().setDimension(new Dimension(400, 300));
        for (int row = 0; row < 3; row++) {
            assertEquals(0, leaf(model, row).getSize(), 0);
            assertEquals(0, area(leaf(model, row).getBounds()), 0);
        }
        assertEquals(8, leaf(model, 3).getSize(), 0);
        // Using the root's invalid None field as the size field makes each leaf count as 1, so the
        // root totals 4.
        model.getSettings().setSizeTreeMapField(model.getGroupByField(model.getCurrentRoot()));
        for (int row = 0; row < 4; row++) {
            assertEquals(1, leaf(model, row).getSize(), 0);
        }
        assertEquals(4, model.getCurrentRoot().getSize(), 0);
    }

    @Test
    public void colorRules() {
        // The color column holds strings, one of them null, and all three leaves get one color.
        DefaultTreeMapModel text = model(table(new Object[][]{
                {"A", "x", 1, "r", "n"}, {"A", "y", 2, null, "m"}, {"B", "x", 3, "b", "s"},
        }, String.class, String.class, Integer.class, String.class, String.class), G);
        Set<Color> colors = new HashSet<Color>();
        for (int row = 0; row < 3; row++) {
            colors.add(text.getColor(leaf(text, row)));
        }
        assertEquals(1, colors.size());
        Date early = new Date(1000), late = new Date(5000);
        // With Date colors, the numeric range comes from getTime in milliseconds, and hues follow
        // time order: 5000 above 3000 above 1000.
        DefaultTreeMapModel dates = model(table(new Object[][]{
                {"A", "x", 1, new Date(3000), "n"}, {"A", "y", 2, early, "m"}, {"B", "x", 3, late, "s"},
        }, String.class, String.class, Integer.class, Date.class, String.class), G);
        assertEquals(early.getTime(), dates.getNumericMin(field(dates, COLOR)), 0);
        assertEquals(late.getTime(), dates.getNumericMax(field(dates, COLOR)), 0);
        assertTrue(hue(dates, 2) > hue(dates, 0));
        assertTrue(hue(dates, 0) > hue(dates, 1));
    }
}
