package com.jidesoft.treemap;

import com.jidesoft.plaf.basic.BasicTreeMapUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The component that shows a tree map model. Its world, where the model is laid out, is the settings' dimension, which
 * the view keeps equal to its size; the zoom maps the world to the screen. The mouse probes, selects and zooms.
 */
public class TreeMapView<N> extends JComponent {
    private static final String uiClassID = "TreeMapUI";
    /**
     * Each wheel notch multiplies the zoom by 1.25; two notches in give 1.5625.
     */
    private static final double ZOOM_STEP = 1.25;

    /**
     * While nonzero, BasicTreeMapUI flips its static inverted flag after every paint.
     */
    public static int toggleCount;

    /**
     * Iterative renders into the UI's back buffer on a worker thread and repaints until done; Disabled paints
     * directly.
     */
    public enum Progressive {
        Disabled, Iterative
    }

    private final TreeMapModel<N> model;
    private final RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    private final List<TreeMapRenderer<N>> preRenderers = new ArrayList<TreeMapRenderer<N>>();
    private final List<TreeMapRenderer<N>> preProgressiveRenderers = new ArrayList<TreeMapRenderer<N>>();
    private final List<TreeMapRenderer<N>> progressiveRenderers = new ArrayList<TreeMapRenderer<N>>();
    private final List<TreeMapRenderer<N>> postRenderers = new ArrayList<TreeMapRenderer<N>>();
    private final TreeMapLabelRenderer<N> labelRenderer = new DefaultTreeMapLabelRenderer<N>();
    private final TreeMapHeaderRenderer<N> headerRenderer = new DefaultTreeMapHeaderRenderer<N>();
    private final TreeMapTooltipRenderer<N> tooltipRenderer = new DefaultTreeMapTooltipRenderer<N>();
    private final TreeMapToolTip<N> toolTip = new TreeMapToolTip<N>(this);
    private Progressive progressive = Progressive.Iterative;
    private boolean dirty = true;
    private boolean showTiming;
    private double zoomFactor = 1;
    private double translateX;
    private double translateY;
    private Rectangle2D rubberBand;

    public TreeMapView(TreeMapModel<N> model) {
        this.model = model;
        // quick tiles while a render is pending
        preProgressiveRenderers.add(new PassPaintingRenderer<N>(new LeafNodeRenderer<N>(false)));
        LeafNodeRenderer<N> leaves = new LeafNodeRenderer<N>(true);
        // One LeafNodeRenderer serves both renderers, each fixed to one pass, 0 then 1. The parent
        // renderer follows them in the list.
        progressiveRenderers.add(new PassPaintingRenderer<N>(leaves, 0));
        progressiveRenderers.add(new PassPaintingRenderer<N>(leaves, 1));
        progressiveRenderers.add(new PassPaintingRenderer<N>(new ParentNodeRenderer<N>()));
        postRenderers.add(new PassPaintingRenderer<N>(new HighlightRenderer<N>()));
        setOpaque(true);
        setBackground(Color.WHITE);
        // A model change makes the back buffer stale. dirty is set before repaint so that the
        // paint renders again.
        model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setDirty(true);
                repaint();
            }
        });
        MouseHandler mouseHandler = new MouseHandler();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        addMouseWheelListener(mouseHandler);
        // Installed last, once the model, renderers, tooltip and mouse listeners exist.
        updateUI();
    }

    @Override
    public void updateUI() {
        // Registers the basic UI only when no mapping exists, so a look and feel's own TreeMapUI
        // wins.
        if (UIManager.get(uiClassID) == null) {
            UIManager.put(uiClassID, BasicTreeMapUI.class.getName());
        }
        setUI(UIManager.getUI(this));
    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * Keeps the settings' dimension equal to the size, so a resize lays the model out again.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // A move without a resize makes an equal Dimension, which fires no settings event.
        model.getSettings().setDimension(new Dimension(width, height));
    }

    public TreeMapModel<N> getModel() {
        return model;
    }

    public RenderingHints getRenderingHints() {
        // Returned live; callers change hints in place.
        return renderingHints;
    }

    public List<TreeMapRenderer<N>> getPreRenderers() {
        return preRenderers;
    }

    public List<TreeMapRenderer<N>> getPreProgressiveRenderers() {
        return preProgressiveRenderers;
    }

    public List<TreeMapRenderer<N>> getProgressiveRenderers() {
        return progressiveRenderers;
    }

    public List<TreeMapRenderer<N>> getPostRenderers() {
        return postRenderers;
    }

    public Progressive getProgressive() {
        return progressive;
    }

    public void setProgressive(Progressive progressive) {
        this.progressive = progressive;
        // Switching modes invalidates the back buffer, so the next paint starts over.
        setDirty(true);
        repaint();
    }

    /**
     * True while the UI's back buffer does not show the model as it is.
     */
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        // Only records the flag; callers repaint themselves.
        this.dirty = dirty;
    }

    public boolean isShowTiming() {
        return showTiming;
    }

    /**
     * Draws the time that each paint takes.
     */
    public void setShowTiming(boolean showTiming) {
        this.showTiming = showTiming;
    }

    public TreeMapToolTip<N> getToolTip() {
        return toolTip;
    }

    public TreeMapLabelRenderer<N> getLabelRenderer() {
        return labelRenderer;
    }

    public TreeMapHeaderRenderer<N> getHeaderRenderer() {
        return headerRenderer;
    }

    public TreeMapTooltipRenderer<N> getTooltipRenderer() {
        return tooltipRenderer;
    }

    /**
     * The zoom from world to screen, 1 when both coincide.
     */
    public double getZoomFactor() {
        return zoomFactor;
    }

    /**
     * The rubber band of a drag in world coordinates, null when there is no drag.
     */
    public Rectangle2D getRubberBand() {
        return rubberBand;
    }

    public Rectangle2D getRubberBandScreen() {
        return rubberBand == null ? null : worldToScreeen(rubberBand);
    }

    public Rectangle worldToScreeen(Rectangle2D r) {
        // Each axis is x * zoom + translate: zoom 2 with translateX -100 maps world x 150 to
        // screen 200. getBounds rounds outward to whole pixels.
        return new Rectangle2D.Double(r.getX() * zoomFactor + translateX, r.getY() * zoomFactor + translateY,
                r.getWidth() * zoomFactor, r.getHeight() * zoomFactor).getBounds();
    }

    private Point2D screenToWorld(Point p) {
        // zoomFactor starts at 1 and zoom clamps it at 1, so this never divides by zero.
        return new Point2D.Double((p.x - translateX) / zoomFactor, (p.y - translateY) / zoomFactor);
    }

    /**
     * The node's bounds on the screen, null when it has none.
     */
    public Shape getScreenShape(N node) {
        Rectangle2D bounds = model.getBounds(node);
        return bounds == null ? null : worldToScreeen(bounds);
    }

    /**
     * The shape in which the settings' rendering draws the node.
     */
    @SuppressWarnings("unchecked")
    public Shape getRenderedShape(N node) {
        return model.getSettings().getRendering().getRenderedShape(this, model, node, getScreenShape(node));
    }

    /**
     * The leaves displayed at the settings' depth below the current root whose bounds intersect the world area.
     */
    private List<N> getDisplayedLeaves(Rectangle2D area) {
        List<N> leaves = new ArrayList<N>();
        N root = model.getCurrentRoot();
        int rootLevel = model.getLevel(root);
        for (N node : model.preorderEnumeration(root)) {
            Rectangle2D bounds = model.getBounds(node);
            // Levels count from the current root, so its children are level 1. The tree's root is
            // always left out.
            if (!model.isRoot(node) && model.getSettings().getDepth().display(model.getLevel(node) - rootLevel)
                    && model.isLeaf(node) && bounds != null && bounds.intersects(area)) {
                leaves.add(node);
            }
        }
        return leaves;
    }

    /**
     * The deepest displayed leaf under the pixel at the point, null for none.
     */
    private N getLeafAt(Point p) {
        Point2D world = screenToWorld(p);
        // The probe is one screen pixel in world units; at zoom 4 it is 0.25 square.
        List<N> leaves = getDisplayedLeaves(new Rectangle2D.Double(world.getX(), world.getY(), 1 / zoomFactor, 1 / zoomFactor));
        // Preorder lists children after their parents, so the last match is taken.
        return leaves.isEmpty() ? null : leaves.get(leaves.size() - 1);
    }

    /**
     * Zooms by the factor, never below 1, keeping the world point under p in place and the world over the whole view.
     */
    private void zoom(Point p, double factor) {
        Point2D world = screenToWorld(p);
        zoomFactor = Math.max(1, zoomFactor * factor);
        // Keeps the world point under p, then clamps to [width * (1 - zoom), 0] so no blank edge
        // shows. Width 800 at zoom 2 allows -800 to 0.
        translateX = Math.max(getWidth() * (1 - zoomFactor), Math.min(0, p.x - world.getX() * zoomFactor));
        translateY = Math.max(getHeight() * (1 - zoomFactor), Math.min(0, p.y - world.getY() * zoomFactor));
        setDirty(true);
        repaint();
    }

    private class MouseHandler extends MouseAdapter {
        private Point2D pressed;

        private List<N> asList(N leaf) {
            return leaf == null ? Collections.<N>emptyList() : Collections.singletonList(leaf);
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            N leaf = getLeafAt(e.getPoint());
            // An empty list, never null, when no leaf is under the pointer.
            model.setHighlighting(asList(leaf));
            toolTip.setNode(leaf, e.getPoint());
            repaint();
        }

        @Override
        public void mouseExited(MouseEvent e) {
            model.setHighlighting(Collections.<N>emptyList());
            toolTip.setNode(null, null);
            repaint();
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // A click off every leaf clears the selection.
            model.setSelection(asList(getLeafAt(e.getPoint())));
            repaint();
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Kept in world coordinates, like the band built from it.
            pressed = screenToWorld(e.getPoint());
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            rubberBand = new Rectangle2D.Double();
            // setFrameFromDiagonal orders the corners, so dragging up or left still gives a proper
            // band.
            rubberBand.setFrameFromDiagonal(pressed, screenToWorld(e.getPoint()));
            repaint();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Without a drag the band is null and the selection stays; mouseClicked handles that
            // case.
            if (rubberBand != null) {
                // Takes every displayed leaf the band touches, not only those wholly inside it.
                model.setSelection(getDisplayedLeaves(rubberBand));
                rubberBand = null;
                repaint();
            }
        }

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            // Rotation is negative away from the user, so negating it zooms in. -1 gives 1.25; +2
            // gives 0.64.
            zoom(e.getPoint(), Math.pow(ZOOM_STEP, -e.getWheelRotation()));
        }
    }
}
