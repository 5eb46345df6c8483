/*
 * Tests how TreeMapView paints a grouped tree map by drawing it into images and checking single
 * pixels or counting pixels within given rectangles. The helpers find a node's screen or model
 * bounds, and they count the pixels that are far from or near a reference colour. Each test builds
 * its model from the shared fixture, changes one setting, repaints and compares. The header tests
 * share headerModel: every headers call replaces it, and band and onTile then read the latest one.
 * The progressive tests use latches inside renderers to hold back or wait for the worker.
 */
package com.jidesoft.treemap;

import static com.jidesoft.treemap.TreeMapFixture.*;
import static org.junit.Assert.*;

import com.jidesoft.plaf.basic.BasicTreeMapUI;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.IntPredicate;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TreeMapViewTest {
    /**
     * Written into the group column of rows 0 and 1 by headers, so those rows form a group whose
     * header is long enough for the truncation and word-wrap checks.
     */
    private static final String LONG = "Alpha beta gamma delta";
    /**
     * Set by each headers call, so band and onTile must only be used after headers and describe
     * the image it last returned.
     */
    private DefaultTreeMapModel headerModel;

    /**
     * Groups by column G and adds the LABEL column as the only label field, so leaves get text
     * drawn over their tiles.
     */
    private static DefaultTreeMapModel labelled() {
        DefaultTreeMapModel model = model(table(), G);
        model.getSettings().setLabelsTreeMapFields(Arrays.asList(field(model, LABEL)));
        return model;
    }

    /** The fixture's rows with a sixth column "Extra" of the given type and values. */
    private static DefaultTreeMapModel extra(Class<?> type, Object... values) {
        // Copies the first five columns of the four fixture rows and sets column 5 to values[r],
        // so values needs at least four entries; tests then address the new column as field index
        // 5.
        DefaultTableModel base = table();
        Object[][] rows = new Object[4][6];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 5; c++) {
                rows[r][c] = base.getValueAt(r, c);
            }
            rows[r][5] = values[r];
        }
        return model(table(rows, String.class, String.class, Integer.class, Double.class, String.class, type), G);
    }

    /**
     * Walks the current root in preorder and returns the first node whose group value equals
     * value; value must not be null, and a missing group fails the test with the value as its
     * message.
     */
    private static MutableTreeMapNode group(DefaultTreeMapModel model, String value) {
        for (MutableTreeMapNode node : model.preorderEnumeration(model.getCurrentRoot())) {
            if (value.equals(node.getGroupValue())) {
                return node;
            }
        }
        throw new AssertionError(value);
    }

    /**
     * Bounds of the on-screen shape, which for a raised leaf differ from getRenderedShape (see the
     * height test).
     */
    private static Rectangle shape(TreeMapView<MutableTreeMapNode> view, MutableTreeMapNode node) {
        return view.getScreenShape(node).getBounds();
    }

    /**
     * The centre is truncated to int, e.g. x 10 and width 5 give a centre of 12.5, which samples
     * column 12.
     */
    private static int centre(BufferedImage image, Rectangle r) {
        return image.getRGB((int) r.getCenterX(), (int) r.getCenterY());
    }

    /**
     * A fixed 40 by 14 box inset 2 pixels from the tile's top-left corner, where label text is
     * looked for; it is not clipped to the tile.
     */
    private static Rectangle labelArea(TreeMapView<MutableTreeMapNode> view, MutableTreeMapNode leaf) {
        Rectangle r = shape(view, leaf);
        return new Rectangle(r.x + 2, r.y + 2, 40, 14);
    }

    /**
     * Largest per-channel difference, ignoring alpha; e.g. (200,100,50) against (180,140,50) gives
     * max(20,40,0) = 40.
     */
    private static int distance(int rgb, Color c) {
        Color p = new Color(rgb);
        return Math.max(Math.abs(p.getRed() - c.getRed()),
                Math.max(Math.abs(p.getGreen() - c.getGreen()), Math.abs(p.getBlue() - c.getBlue())));
    }

    /**
     * Distances from 40 to 80 match neither far nor near, so pixels in that range count for
     * neither test.
     */
    private static IntPredicate far(Color c) {
        return rgb -> distance(rgb, c) > 80;
    }

    private static IntPredicate near(Color c) {
        return rgb -> distance(rgb, c) < 40;
    }

    /**
     * Checks every pixel of area, which must lie inside the image or getRGB throws.
     */
    private static int count(BufferedImage image, Rectangle area, IntPredicate test) {
        int n = 0;
        for (int x = area.x; x < area.x + area.width; x++) {
            for (int y = area.y; y < area.y + area.height; y++) {
                n += test.test(image.getRGB(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Fails the test if the latch is not released within ten seconds; an interrupt becomes an
     * AssertionError.
     */
    private static void await(CountDownLatch latch) {
        try {
            assertTrue(latch.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void disabledPaintsFlatTilesAndGroupOutlines() {
        DefaultTreeMapModel model = model(table(), G);
        TreeMapView<MutableTreeMapNode> view = view(model);
        BufferedImage image = paint(view);
        // With no extra settings, the centre of every leaf is exactly its model colour.
        for (int row = 0; row < 4; row++) {
            assertEquals(model.getColor(leaf(model, row)).getRGB(), centre(image, shape(view, leaf(model, row))));
        }
        Rectangle a = shape(view, group(model, "A")), inner = shape(view, leaf(model, 0));
        // Samples the left edge of group A a quarter of the way down; it must match neither leaf 1
        // nor leaf 3, nor the top edge of leaf 0, so the group outline is drawn in its own colour.
        int edge = image.getRGB(a.x, a.y + a.height / 4);
        assertNotEquals(model.getColor(leaf(model, 1)).getRGB(), edge);
        assertNotEquals(model.getColor(leaf(model, 3)).getRGB(), edge);
        assertNotEquals(image.getRGB(inner.x + inner.width / 2, inner.y), edge);
    }

    @Test
    public void iterativeRendersLabelsOnWorkerWhilePrintingPaintsThemDirectly() {
        DefaultTreeMapModel model = labelled();
        TreeMapView<MutableTreeMapNode> view = view(model);
        view.setProgressive(TreeMapView.Progressive.Iterative);
        CountDownLatch go = new CountDownLatch(1), done = new CountDownLatch(1);
        // Added at the front, this renderer blocks the worker until go is released, so the first
        // paint can only show plain tiles.
        view.getProgressiveRenderers().add(0, (g, v, f) -> await(go));
        // Appended last, it releases done once the worker reaches the end of the list.
        view.getProgressiveRenderers().add((g, v, f) -> done.countDown());
        Rectangle label = labelArea(view, leaf(model, 0));
        Color tile = model.getColor(leaf(model, 0));
        BufferedImage first = paint(view);
        assertEquals(tile.getRGB(), centre(first, shape(view, leaf(model, 0))));
        assertEquals(0, count(first, label, far(tile)));
        go.countDown();
        await(done);
        // After the worker finishes, a new paint shows the label over leaf 0.
        assertTrue(count(paint(view), label, far(tile)) > 0);

        // Bottom-left strip of a 400 by 300 image; without showTiming no red appears there.
        Rectangle timing = new Rectangle(0, 280, 150, 20);
        assertEquals(0, count(paint(view(model)), timing, near(Color.RED)));
        TreeMapView<MutableTreeMapNode> printed = view(model);
        printed.setProgressive(TreeMapView.Progressive.Iterative);
        printed.setShowTiming(true);
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // Printing draws labels and the red timing text straight into the graphics without waiting
        // for the worker.
        printed.print(g);
        g.dispose();
        assertTrue(count(image, label, far(tile)) > 0);
        assertTrue(count(image, timing, near(Color.RED)) > 0);
    }

    @Test
    public void iterativeRepaintsStopOnceTheRenderIsDone() throws InterruptedException {
        AtomicInteger repaints = new AtomicInteger();
        // Counts repaint requests instead of scheduling them, so the test can see whether the
        // render keeps asking for more.
        TreeMapView<MutableTreeMapNode> view = new TreeMapView<MutableTreeMapNode>(model(table(), G)) {
            @Override
            public void repaint(long tm, int x, int y, int width, int height) {
                repaints.incrementAndGet();
            }
        };
        view.setSize(400, 300);
        CountDownLatch done = new CountDownLatch(1);
        view.getProgressiveRenderers().add((g, v, f) -> done.countDown());
        paint(view);
        await(done);
        // The short sleep lets the requests left from the first render finish before the second
        // paint and the counter reset.
        Thread.sleep(100);
        paint(view);
        repaints.set(0);
        Thread.sleep(300);
        assertEquals(0, repaints.get());
    }

    @Test
    public void invertedFlagPaintsTheLeadingRenderersOfAViewWithoutToolTip() {
        // A static flag shared by every view, so it is cleared in finally to keep it from leaking
        // into other tests.
        BasicTreeMapUI.inverted = true;
        try {
            DefaultTreeMapModel model = model(table(), G);
            TreeMapView<MutableTreeMapNode> view = new TreeMapView<MutableTreeMapNode>(model) {
                @Override
                public TreeMapToolTip<MutableTreeMapNode> getToolTip() {
                    return null;
                }
            };
            view.setSize(400, 300);
            BufferedImage image = paint(view);
            assertEquals(model.getColor(leaf(model, 0)).getRGB(), centre(image, shape(view, leaf(model, 0))));
        } finally {
            BasicTreeMapUI.inverted = false;
        }
    }

    @Test
    public void heightRaisesTheHighestLeafOverADarkerFooting() {
        // Height values 4, 1, 2, 3 make row 0 the highest leaf.
        DefaultTreeMapModel model = extra(Integer.class, 4, 1, 2, 3);
        model.getSettings().setHeightTreeMapField(field(model, 5));
        TreeMapView<MutableTreeMapNode> view = view(model);
        MutableTreeMapNode top = leaf(model, 0);
        Rectangle s = shape(view, top), raised = new Rectangle(s);
        // The raise is maximumHeight times the smaller side of the 400 by 300 view; e.g. a maximum
        // height of 0.05 would give 15 pixels, and the shape moves that far up and left.
        int d = (int) (model.getSettings().getMaximumHeight() * Math.min(400, 300));
        raised.translate(-d, -d);
        assertEquals(raised, view.getRenderedShape(top));
        BufferedImage image = paint(view);
        assertEquals(model.getColor(top).getRGB(), centre(image, raised));
        // The footing stays in the unraised bounds: a point d/2 inside its bottom-right corner
        // shows the darker tile colour.
        assertEquals(model.getColor(top).darker().getRGB(), image.getRGB(s.x + s.width - d / 2, s.y + s.height - d / 2));
        // Clearing the dimension must leave the raised shape unchanged.
        model.getSettings().setDimension(null);
        assertEquals(raised, view.getRenderedShape(top));
    }

    @Test
    public void backgroundIconIsCentredInEachLeaf() {
        // A solid blue 30 by 30 icon, smaller than the tiles, so the tile colour stays visible
        // around it.
        BufferedImage blue = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = blue.createGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, 30, 30);
        g.dispose();
        ImageIcon icon = new ImageIcon(blue);
        DefaultTreeMapModel model = extra(ImageIcon.class, icon, icon, icon, icon);
        model.getSettings().setBackgroundTreeMapField(field(model, 5));
        TreeMapView<MutableTreeMapNode> view = view(model);
        BufferedImage image = paint(view);
        for (int row = 0; row < 4; row++) {
            Rectangle r = shape(view, leaf(model, row));
            assertEquals(Color.BLUE.getRGB(), centre(image, r));
            // A pixel 3 inside the bottom-left corner keeps the tile colour, which shows the icon
            // is centred and not stretched.
            assertEquals(model.getColor(leaf(model, row)).getRGB(), image.getRGB(r.x + 3, r.y + r.height - 3));
        }
    }

    @Test
    public void overlayAndExpandLabelingPaintLabelsAndHeadersExceptForFilteredLeaves() {
        DefaultTreeMapModel model = labelled();
        TreeMapView<MutableTreeMapNode> view = view(model);
        MutableTreeMapNode one = leaf(model, 0);
        Rectangle b = shape(view, group(model, "B"));
        BufferedImage overlay = paint(view);
        assertTrue(count(overlay, labelArea(view, one), far(model.getColor(one))) > 0);
        // The default overlay labeling draws group B's header in a 40 by 14 box centred at its top
        // edge.
        Rectangle header = new Rectangle(b.x + b.width / 2 - 20, b.y + 1, 40, 14);
        assertTrue(count(overlay, header, far(model.getColor(leaf(model, 3)))) > 0);

        model.getSettings().getFieldSettings(field(model, G)).setLabeling(new ExpandLabeling());
        BufferedImage expand = paint(view);
        // The interior of group B, well away from its edges, must change in over a tenth of its
        // pixels once expand labeling is used.
        Rectangle middle = new Rectangle(b.x + 60, b.y + 30, b.width - 80, b.height - 50);
        int changed = 0;
        for (int x = middle.x; x < middle.x + middle.width; x++) {
            for (int y = middle.y; y < middle.y + middle.height; y++) {
                changed += overlay.getRGB(x, y) != expand.getRGB(x, y) ? 1 : 0;
            }
        }
        assertTrue(changed > middle.width * middle.height / 10);

        // The leaf the filter accepts (row 0) loses its label, while row 2 keeps its label.
        model.setFilter(node -> node.getRow() == 0);
        BufferedImage filtered = paint(view);
        assertEquals(0, count(filtered, labelArea(view, one), far(model.getColor(one))));
        assertTrue(count(filtered, labelArea(view, leaf(model, 2)), far(model.getColor(leaf(model, 2)))) > 0);
    }

    /**
     * Builds a fresh model with LONG as the group of rows 0 and 1, applies setup to the group
     * field's settings and paints a new view.
     */
    private BufferedImage headers(Consumer<TreeMapFieldSettings> setup) {
        DefaultTableModel table = table();
        table.setValueAt(LONG, 0, G);
        table.setValueAt(LONG, 1, G);
        headerModel = model(table, G);
        setup.accept(headerModel.getSettings().getFieldSettings(field(headerModel, G)));
        return paint(view(headerModel));
    }

    /**
     * A strip inset 2 pixels on each side within the group's model bounds; a negative y counts
     * from the bottom, e.g. y 100, height 80 and offset -17 give a top of 163.
     */
    private Rectangle band(String group, int y, int height) {
        Rectangle r = headerModel.getBounds(group(headerModel, group)).getBounds();
        return new Rectangle(r.x + 2, y < 0 ? r.y + r.height + y : r.y + y, r.width - 4, height);
    }

    /**
     * Matches pixels that differ clearly from that leaf's tile, i.e. header text or effect drawn
     * over it.
     */
    private IntPredicate onTile(int row) {
        return far(headerModel.getColor(leaf(headerModel, row)));
    }

    @Test
    public void headerRendererAppliesTheFieldSettings() {
        BufferedImage image = headers(s -> s.setHeaderHorizontalAlignment(SwingConstants.LEFT));
        Rectangle top = band("B", 1, 15), bottom = band("B", -17, 15);
        // Left and right halves of the top band of B tell left from right alignment.
        Rectangle left = new Rectangle(top.x, top.y, top.width / 2, top.height);
        Rectangle right = new Rectangle(top.x + top.width / 2, top.y, top.width / 2, top.height);
        assertTrue(count(image, left, onTile(3)) > 0);
        assertEquals(0, count(image, right, onTile(3)));
        image = headers(s -> s.setHeaderHorizontalAlignment(SwingConstants.RIGHT));
        assertEquals(0, count(image, left, onTile(3)));
        assertTrue(count(image, right, onTile(3)) > 0);

        // The default vertical alignment leaves the bottom band empty; BOTTOM moves the header
        // there and clears the top.
        assertEquals(0, count(headers(s -> { }), bottom, onTile(2)));
        image = headers(s -> s.setHeaderVerticalAlignment(SwingConstants.BOTTOM));
        assertTrue(count(image, bottom, onTile(2)) > 0);
        assertEquals(0, count(image, top, onTile(3)));

        // Dark pixels in the default header come from its effect: an opacity of 0 removes them
        // all, and Glow adds more.
        int emphasized = count(headers(s -> { }), top, near(Color.BLACK));
        assertTrue(emphasized > 0);
        assertEquals(0, count(headers(s -> s.setHeaderEffectOpacity(0f)), top, near(Color.BLACK)));
        image = headers(s -> s.setHeaderEffect(EnhancedJLabel.Effect.Glow));
        assertTrue(count(image, top, near(Color.BLACK)) > emphasized);

        Rectangle first = band(LONG, 1, 14), second = band(LONG, 17, 14);
        image = headers(s -> { });
        // By default the long header shows on one line only; requiring all its characters hides
        // it, and word wrap fills a second line.
        assertTrue(count(image, first, onTile(1)) > 0);
        assertEquals(0, count(image, second, onTile(1)));
        image = headers(s -> s.setHeaderMinimumCharactersToDisplay(LONG.length()));
        assertEquals(0, count(image, first, onTile(1)));
        image = headers(s -> s.setHeaderRendering(EnhancedJLabel.Rendering.WordWrap));
        assertTrue(count(image, second, onTile(1)) > 0);
    }

    @Test
    public void highlightedAndSelectedLeavesAreOutlined() {
        DefaultTreeMapModel model = model(table(), G);
        TreeMapView<MutableTreeMapNode> view = view(model);
        MutableTreeMapNode probed = leaf(model, 0), selected = leaf(model, 3);
        // Rendered shapes are read before highlighting so the same bounds can be sampled in both
        // images.
        Rectangle p = view.getRenderedShape(probed).getBounds(), s = view.getRenderedShape(selected).getBounds();
        BufferedImage plain = paint(view);
        model.setHighlighting(Collections.singleton(probed));
        model.setSelection(Collections.singleton(selected));
        BufferedImage image = paint(view);
        // The left edge of the probed leaf changes to the probing colour, while its centre keeps
        // the tile colour.
        int edge = image.getRGB(p.x, p.y + p.height / 2);
        assertNotEquals(plain.getRGB(p.x, p.y + p.height / 2), edge);
        assertEquals(model.getSettings().getProbingColor().getRGB(), edge);
        assertEquals(model.getSettings().getSelectionColor().getRGB(), image.getRGB(s.x, s.y + s.height / 2));
        assertEquals(model.getColor(probed).getRGB(), centre(image, p));
    }

    @Test
    public void toolTipBoxIsPaintedAtItsLocationAndGrowsWithTheFields() {
        int[] heights = new int[2];
        int i = 0;
        // The second model adds a string column, which gives the tooltip one more field to show.
        for (DefaultTreeMapModel m : Arrays.asList(model(table(), G), extra(String.class, "1", "2", "3", "4"))) {
            TreeMapView<MutableTreeMapNode> view = view(m);
            TreeMapToolTip<MutableTreeMapNode> tip = view.getToolTip();
            tip.setNode(leaf(m, 3), new Point(50, 50));
            Point at = tip.getPreferredLocation();
            // The last row of the box, 2 pixels above its preferred height; 3 pixels further down,
            // leaf 3's tile must show through.
            int bottom = at.y + tip.getPreferredSize().height - 2;
            heights[i++] = bottom;
            BufferedImage image = paint(view);
            assertEquals(tip.getBackground().getRGB(), image.getRGB(at.x + 2, at.y + 2));
            assertEquals(tip.getBackground().getRGB(), image.getRGB(at.x + 2, bottom));
            assertEquals(m.getColor(leaf(m, 3)).getRGB(), image.getRGB(at.x + 2, bottom + 3));
        }
        assertTrue(heights[1] > heights[0]);
    }
}
