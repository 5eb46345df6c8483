/*
 * Each test gets a fresh model grouped by G and a 400 by 300 view, because JUnit creates a new
 * instance for every test method. The tests dispatch synthetic mouse events to the view and check
 * the model's highlighting and selection, tooltip placement, the rubber band, and wheel zoom.
 */
package com.jidesoft.treemap;

import static com.jidesoft.treemap.TreeMapFixture.*;
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class TreeMapViewMouseTest {
    private final DefaultTreeMapModel model = model(table(), G);
    private final TreeMapView<MutableTreeMapNode> view = view(model);

    private void mouse(int id, Point p) {
        // Each event carries the left-button-down modifier and a click count of 1, and is not a
        // popup trigger.
        view.dispatchEvent(new MouseEvent(view, id, 0, MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false));
    }

    private Point center(MutableTreeMapNode node) {
        // Uses the node's on-screen shape, which differs from its layout bounds once the view is
        // zoomed. The center is truncated to whole pixels.
        Rectangle r = view.getScreenShape(node).getBounds();
        return new Point((int) r.getCenterX(), (int) r.getCenterY());
    }

    /**
     * Sets a fixed inset around the children of the groups and returns a point in the inset of the group of row 0.
     */
    private Point insetPoint() {
        // Setting the nesting lays the tree out again, so the group's screen shape is read
        // afterwards. One pixel inside its top-left corner falls in the inset, where no leaf lies.
        model.getSettings().getFieldSettings(field(model, G)).setNesting(NestingFactory.FIXED);
        Rectangle group = view.getScreenShape(leaf(model, 0).getParent()).getBounds();
        return new Point(group.x + 1, group.y + 1);
    }

    @Test
    public void movingProbesTheLeafUnderThePointerAndShowsItsToolTip() {
        Point p = center(leaf(model, 2));
        mouse(MouseEvent.MOUSE_MOVED, p);
        assertEquals(Collections.singletonList(leaf(model, 2)), model.getHighlighting());
        Point location = view.getToolTip().getPreferredLocation();
        // The tooltip must fit entirely inside the view and appear within 200 pixels of the
        // pointer.
        assertTrue(new Rectangle(view.getSize()).contains(new Rectangle(location, view.getToolTip().getPreferredSize())));
        assertTrue(location.distance(p) < 200);

        // Leaving the view clears the highlighting and hides the tooltip, so it no longer has a
        // preferred location.
        mouse(MouseEvent.MOUSE_EXITED, p);
        assertTrue(model.getHighlighting().isEmpty());
        assertNull(view.getToolTip().getPreferredLocation());
    }

    @Test
    public void clickSelectsTheLeafUnderThePointerAndNothingOnEmptySpace() {
        mouse(MouseEvent.MOUSE_CLICKED, center(leaf(model, 1)));
        assertEquals(Collections.singletonList(leaf(model, 1)), model.getSelection());

        // The click on empty inset space replaces the earlier selection with an empty one.
        mouse(MouseEvent.MOUSE_CLICKED, insetPoint());
        assertTrue(model.getSelection().isEmpty());
    }

    @Test
    public void dragSelectsTheLeavesItsRubberBandIntersects() {
        Point from = center(leaf(model, 0));
        Point to = center(leaf(model, 3));
        mouse(MouseEvent.MOUSE_PRESSED, from);
        mouse(MouseEvent.MOUSE_DRAGGED, to);
        Rectangle2D band = view.getRubberBand();
        // The band runs from the press point to the drag point, normalized to a positive width and
        // height whichever way the drag goes. Its integer bounds give the screen rectangle.
        assertEquals(new Rectangle2D.Double(Math.min(from.x, to.x), Math.min(from.y, to.y),
                Math.abs(to.x - from.x), Math.abs(to.y - from.y)), band);
        assertEquals(band.getBounds(), view.getRubberBandScreen());

        mouse(MouseEvent.MOUSE_RELEASED, to);
        assertNull(view.getRubberBand());
        HashSet<MutableTreeMapNode> expected = new HashSet<MutableTreeMapNode>();
        for (int row = 0; row < 4; row++) {
            // Model bounds are compared directly with the band because at zoom 1 screen and model
            // coordinates coincide, as the wheel test's last assertion shows.
            if (leaf(model, row).getBounds().intersects(band)) {
                expected.add(leaf(model, row));
            }
        }
        // Both end points lie on leaves, so at least two leaves must be hit, which keeps the
        // equality check meaningful.
        assertTrue(expected.size() >= 2);
        assertEquals(expected, new HashSet<MutableTreeMapNode>(model.getSelection()));
    }

    @Test
    public void dragThatTouchesNoLeafSelectsNothing() {
        // Row 3 is selected first, so the test shows that an empty drag also clears an existing
        // selection.
        mouse(MouseEvent.MOUSE_CLICKED, center(leaf(model, 3)));
        Point p = insetPoint();
        mouse(MouseEvent.MOUSE_PRESSED, p);
        mouse(MouseEvent.MOUSE_DRAGGED, new Point(p.x + 1, p.y + 1));
        mouse(MouseEvent.MOUSE_RELEASED, new Point(p.x + 1, p.y + 1));
        assertTrue(model.getSelection().isEmpty());
    }

    @Test
    public void wheelZoomsAroundThePointerAndNeverBelowOne() {
        MutableTreeMapNode leaf = leaf(model, 3);
        Point p = center(leaf);
        // The dirty flag is cleared first, so the check below proves that the zoom itself marks
        // the view dirty.
        view.setDirty(false);
        // The last constructor argument is the wheel rotation. A negative value (-2) zooms in,
        // here by more than a factor of 1.5.
        view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, 0, 0, p.x, p.y, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -2));
        assertTrue(view.getZoomFactor() > 1.5);
        assertTrue(view.isDirty());
        Rectangle zoomed = view.getScreenShape(leaf).getBounds();
        // The zoom is centered on the pointer: the enlarged leaf still contains p.
        assertTrue(zoomed.width > leaf.getBounds().getWidth() * 1.5 && zoomed.contains(p));
        mouse(MouseEvent.MOUSE_MOVED, p);
        // Probing at the same point still finds the leaf, so hit testing maps screen points back
        // through the zoom.
        assertEquals(Collections.singletonList(leaf), model.getHighlighting());

        // A rotation of 5 zooms out further than the earlier zoom-in. The factor stops at 1, where
        // each screen shape equals the integer bounds of the layout.
        view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, 0, 0, p.x, p.y, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 5));
        assertEquals(1, view.getZoomFactor(), 0);
        assertEquals(leaf.getBounds().getBounds(), view.getScreenShape(leaf));
    }
}
