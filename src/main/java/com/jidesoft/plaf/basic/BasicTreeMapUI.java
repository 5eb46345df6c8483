/*
 * Paints a tree map view by running its renderer lists in a fixed order: pre-renderers,
 * progressive renderers, post-renderers, then the tooltip, a dashed rubber band and an optional
 * timing label. In progressive mode, when not printing, the progressive renderers draw into a
 * translucent back buffer on a one-thread executor. Each paint collects a finished task, rebuilds
 * the buffer on resize, restarts rendering when the view is dirty and draws whatever the buffer
 * holds. Iterative mode adds a timer that repaints the view until the task ends. A static flag,
 * read once per paint, skips most of these steps when set and can flip after each paint.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.TreeMapUI;
import com.jidesoft.treemap.TreeMapRenderer;
import com.jidesoft.treemap.TreeMapToolTip;
import com.jidesoft.treemap.TreeMapView;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Transparency;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * <code>ComponentUI</code> implementation for the {@link com.jidesoft.treemap.TreeMapView} component.
 */
public class BasicTreeMapUI extends TreeMapUI {

    /**
     * Shared by every instance. The constructor reads it once, the thread factory reads it per new
     * thread, and paint reads it at the start of each call.
     */
    public static boolean inverted;

    /**
     * Returns a new delegate for each component, so every view gets its own buffer, executor,
     * timer and renderer pane.
     */
    public static ComponentUI createUI(JComponent c) {
        return new BasicTreeMapUI();
    }

    /**
     * Fixed at construction. A later change to the static flag does not alter it.
     */
    final private boolean progressiveSupported;

    public BasicTreeMapUI() {
        // With the flag clear, progressiveSupported is true on any runtime whose version does not
        // start with "1.5". The back-buffered progressive path below runs only when it is true.
        boolean result = System.getProperty("java.version").startsWith("1.5");
        // With the flag set, the result stays as computed, so progressive painting is supported
        // only on runtimes whose version starts with "1.5".
        if (!inverted) result = !result;

        this.progressiveSupported = result;
        rendererPane = new CellRendererPane();
    }

    // property indicating whether to render asynchronously
    boolean asyncEnabled = true;

    /**
     * Lets the anonymous thread factory reach the enclosing delegate. Its runtime class supplies
     * the worker thread's name.
     */
    private BasicTreeMapUI getUi() {
        return this;
    }

    /**
     * A core size of 0 and a maximum of 1 allow at most one worker thread. Extra tasks wait in the
     * unbounded queue, and an idle worker ends after 60 seconds.
     */
    private final ExecutorService executor =
            new ThreadPoolExecutor(0,
                    1,
                    60,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue(),
                    new ThreadFactory() {
                        final ThreadGroup group;

                        {
                            // The group is chosen once, when the factory is built during this
                            // delegate's construction. The installed security manager's group is
                            // used if there is one, otherwise the constructing thread's group.
                            SecurityManager manager = System.getSecurityManager();
                            group = manager != null ? manager.getThreadGroup() :
                                    Thread.currentThread().getThreadGroup();
                        }

                        public Thread newThread(Runnable r) {
                            boolean invert = inverted;
                            Thread t = new Thread(group, r,
                                    getUi().getClass().getSimpleName(), 0);
                            if (!invert && t.isDaemon())
                                t.setDaemon(false);
                            // Both branches leave the priority at NORM_PRIORITY. Only the daemon
                            // handling depends on the flag: with it clear, the worker is always
                            // non-daemon.
                            if (invert || t.getPriority() != Thread.NORM_PRIORITY)
                                t.setPriority(Thread.NORM_PRIORITY);
                            return t;
                        }
                    });
    /**
     * Owned by this delegate and replaced whenever the view's size changes. It is translucent, so
     * unpainted areas show what was drawn beneath it.
     */
    private BufferedImage backBuffer;
    /**
     * Holds the most recently submitted asynchronous render, or null before the first one. The
     * render callable also reads it to detect cancellation.
     */
    FutureTask renderTask;

    /**
     * Exists only while an iterative render is pending.
     */
    Timer repaintTimer;

    private final CellRendererPane rendererPane;

    @Override
    public void paint(final Graphics gr, JComponent c) {
        // Copied once so the whole paint follows one setting, even though the static field may be
        // flipped at the end.
        boolean invert = inverted;
        final TreeMapView<?> view = (TreeMapView<?>) c;
        // Start time for the timing label. It covers the synchronous work in this call but not a
        // render running on the executor.
        long start = System.currentTimeMillis();
        final Graphics2D g = (Graphics2D) gr;
        if (!invert && view.getRenderingHints() != null)
            g.setRenderingHints(view.getRenderingHints());

        Dimension size = view.getSize();

        for (TreeMapRenderer renderer : view.getPreRenderers()) {
            renderer.paint(g, view, null);
            // With the flag set, only the first pre-renderer paints.
            if (invert) break;
        }

        boolean printing = false;
        try { // tolerate runtimes that lack this method
            printing = view.isPaintingForPrint();
        } catch (java.lang.NoSuchMethodError e) {
        }

        // Progressive painting needs the flag clear, a mode other than Disabled, a non-print paint
        // and a runtime that supports it. Otherwise the progressive renderers paint directly
        // below.
        if (!invert && view.getProgressive() != TreeMapView.Progressive.Disabled && !printing && progressiveSupported) {
            // collect the outcome of a finished rendering task
            if (renderTask != null)
                if (renderTask.isDone()) {
                    try {
                        // get() surfaces a failure from the render callable as an
                        // ExecutionException. A cancelled task is ignored, since a dirty view
                        // starts a new render.
                        renderTask.get();
                    } catch (CancellationException ex) {
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    // The buffer drawn below is final, so the periodic repaints stop.
                    if (repaintTimer != null) {
                        repaintTimer.cancel();
                        repaintTimer = null;
                    }
                }

            // create backbuffer image if necessary
            // The buffer is rebuilt whenever either dimension differs from the view, for example
            // 400x300 becoming 400x310. Marking the view dirty forces a full render into the new
            // image.
            if (backBuffer == null) {
                backBuffer = GraphicsEnvironment.getLocalGraphicsEnvironment().
                        getDefaultScreenDevice().getDefaultConfiguration().
                        createCompatibleImage(size.width, size.height, Transparency.TRANSLUCENT);
                view.setDirty(true);
            } else {
                if (backBuffer.getWidth() != size.width) {
                    backBuffer = GraphicsEnvironment.getLocalGraphicsEnvironment().
                            getDefaultScreenDevice().getDefaultConfiguration().
                            createCompatibleImage(size.width, size.height, Transparency.TRANSLUCENT);
                    view.setDirty(true);
                } else {
                    if (backBuffer.getHeight() != size.height) {
                        backBuffer = GraphicsEnvironment.getLocalGraphicsEnvironment().
                                getDefaultScreenDevice().getDefaultConfiguration().
                                createCompatibleImage(size.width, size.height, Transparency.TRANSLUCENT);
                        view.setDirty(true);
                    }
                }
            }
            // A dirty view with a task still running is cancelled but left dirty. A later paint,
            // after the task is done, clears the flag and starts a fresh render.
            if (view.isDirty()) {
                // cancel a rendering task that is still running
                if (renderTask != null && !renderTask.isDone()) {
                    // Passing false means no interrupt. The callable notices the cancellation only
                    // between renderers, so the current renderer finishes first.
                    renderTask.cancel(false);
                } else {
                    view.setDirty(false);

                    // clean backbuffer
                    Graphics2D rg2 = backBuffer.createGraphics();
                    // The CLEAR rule makes every pixel fully transparent. Without it, the previous
                    // render would remain wherever the new one draws nothing.
                    rg2.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR, 0.0f));
                    rg2.fill(new Rectangle2D.Double(0, 0, backBuffer.getWidth(), backBuffer.getHeight()));
                    rg2.dispose();

                    // paint onto backbuffer
                    final BufferedImage image = backBuffer;
                    Callable render = new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Runs on the executor thread when asynchronous, or on the painting
                            // thread when called directly.
                            Graphics2D rg = image.createGraphics();

                            if (view.getRenderingHints() != null)
                                rg.setRenderingHints(view.getRenderingHints());

                            for (TreeMapRenderer renderer : view.getProgressiveRenderers()) {
                                // Checked before each renderer, so cancelling a task started with
                                // two renderers after the first one finishes skips the second.
                                if (renderTask != null && renderTask.isCancelled())
                                    break;
                                if (Thread.currentThread().isInterrupted())
                                    break;
                                renderer.paint(rg, view, null);
                            }

                            rg.dispose();

                            return null;
                        }
                    };

                    // Renders on the calling thread when asyncEnabled is false, so the buffer is
                    // complete before it is drawn below.
                    if (view.getProgressive() == TreeMapView.Progressive.Disabled || !asyncEnabled)
                        try { // render synchronously when asynchronous rendering is not used
                            render.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    else {
                        renderTask = new FutureTask<Void>(render);
                        executor.submit(renderTask);

                        // repaint periodically while rendering iteratively
                        if (view.getProgressive() == TreeMapView.Progressive.Iterative) {
                            // Cancels any earlier timer first, so at most one timer per delegate
                            // keeps repainting.
                            if (repaintTimer != null) {
                                repaintTimer.cancel();
                                repaintTimer = null;
                            }
                            assert repaintTimer == null;
                            repaintTimer = new Timer(true);
                            // Repaints every 50 ms, so partial results in the buffer become
                            // visible while the task runs. The first paint after the task is
                            // done cancels it; as a daemon it never keeps the JVM alive.
                            repaintTimer.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    view.repaint();
                                }
                            }, 50, 50);
                        }
                    }
                }
            }

            // While a render is pending or the view is still dirty, the pre-progressive renderers
            // paint directly under the translucent buffer and show through its unpainted areas.
            if ((renderTask != null && !renderTask.isDone()) || view.isDirty()) {
                for (TreeMapRenderer renderer : view.getPreProgressiveRenderers()) {
                    renderer.paint(g, view, null);
                }
            }
            g.drawImage(backBuffer, 0, 0, null);
        } else if (!invert) {
            // Without a back buffer, the progressive renderers paint straight onto the component
            // on every paint.
            for (TreeMapRenderer renderer : view.getProgressiveRenderers()) {
                renderer.paint(g, view, null);
            }
        }

        if (!invert) {
            for (TreeMapRenderer renderer : view.getPostRenderers()) {
                renderer.paint(g, view, null);
            }
        } else {
            // with the flag set only the leading renderers are painted
            Iterator<? extends TreeMapRenderer> iterator = view.getProgressiveRenderers().iterator();
            if (iterator.hasNext()) {
                iterator.next().paint(g, view, null);
                if (iterator.hasNext())
                    iterator.next().paint(g, view, null);
            } else {
                iterator = view.getPostRenderers().iterator();
                if (iterator.hasNext())
                    iterator.next().paint(g, view, null);
            }
        }

        TreeMapToolTip toolTip = view.getToolTip();
        // The tooltip is painted through the shared renderer pane at its own preferred location
        // and size. Nothing is drawn when the view has no tooltip or either of those is null.
        if (toolTip != null) {
            Point p = toolTip.getPreferredLocation();
            Dimension toolTipSize = toolTip.getPreferredSize();
            if (p != null && toolTipSize != null)
                rendererPane.paintComponent(g, toolTip, view, p.x, p.y,
                        toolTipSize.width, toolTipSize.height);
        }

        if (!invert) {
            if (view.getRubberBand() != null) {
                g.setColor(Color.black);
                float[] dashes = {10, 2, 2, 2};
                // The pattern is 10 units drawn, 2 skipped, 2 drawn, 2 skipped, then repeating.
                BasicStroke dashedStroke = new BasicStroke(1.0f,
                        BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_MITER, 10.0f, dashes, 0.0f);
                Stroke stroke = g.getStroke();
                g.setStroke(dashedStroke);

                Rectangle2D rc = view.getRubberBandScreen();

                g.draw(rc);

                // Restores the caller's stroke so the timing label and later painting use it.
                g.setStroke(stroke);
            }
        }
        if (view.isShowTiming()) {
            g.setColor(Color.red);
            // Drawn in red, 5 pixels from the left edge and 5 pixels above the bottom.
            g.drawString("" + (System.currentTimeMillis() - start) + " milliseconds", 5, view.getSize().height - 5);
        }

        // When the count is nonzero, the static flag is set to the opposite of the value read at
        // the start. It then alternates on every paint of any view, and later constructors and new
        // worker threads also see the new value.
        if (TreeMapView.toggleCount != 0) inverted = !invert;
    }
}
