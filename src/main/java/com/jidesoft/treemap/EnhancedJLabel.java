package com.jidesoft.treemap;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A label that paints its own text: clipped to one line or word wrapped, with an effect in its background color.
 */
public class EnhancedJLabel extends JLabel {
    /**
     * Emphasize draws a shadow one pixel below and right of the text, Glow a halo around it.
     */
    public enum Effect {
        Emphasize, Glow
    }

    /**
     * Clip shows one line cut with "...", WordWrap breaks the text at spaces to the label's width.
     */
    public enum Rendering {
        Clip, WordWrap
    }

    private static final String ELLIPSIS = "...";

    private Effect effect;
    private Rendering rendering = Rendering.Clip;
    /**
     * By default a clipped text keeps at least one character before the "...", or shows nothing.
     */
    private int minimumCharactersToDisplay = 1;
    private float effectOpacity = 1f;

    /**
     * Sets the effect drawn in the background color; null draws none.
     */
    public void setEffect(Effect effect) {
        this.effect = effect;
    }

    public void setRendering(Rendering rendering) {
        this.rendering = rendering;
    }

    /**
     * Sets how many characters a clipped text must keep; when fewer fit, nothing is shown.
     */
    public void setMinimumCharactersToDisplay(int minimumCharactersToDisplay) {
        this.minimumCharactersToDisplay = minimumCharactersToDisplay;
    }

    public void setEffectOpacity(float effectOpacity) {
        this.effectOpacity = effectOpacity;
    }

    /**
     * The lines shown in the given width: wrapped at spaces, or one clipped line.
     */
    private List<String> getLines(FontMetrics fm, String text, int width) {
        if (rendering == Rendering.WordWrap) {
            List<String> lines = new ArrayList<String>();
            String line = null;
            // Splitting on single spaces keeps runs of spaces inside a line, but drops trailing
            // ones.
            for (String word : text.split(" ")) {
                // A line breaks only once it holds a word, so a word wider than the label still
                // gets its own uncut line.
                if (line != null && fm.stringWidth(line + " " + word) > width) {
                    lines.add(line);
                    line = null;
                }
                line = line == null ? word : line + " " + word;
            }
            // Empty text gives one empty line.
            lines.add(line);
            return lines;
        }
        // A text that fits is shown whole, without an ellipsis.
        if (fm.stringWidth(text) <= width) {
            return Collections.singletonList(text);
        }
        int n = text.length();
        // Characters are dropped one at a time until text and "..." fit; n can reach 0, leaving
        // only "...".
        while (n > 0 && fm.stringWidth(text.substring(0, n) + ELLIPSIS) > width) {
            n--;
        }
        // With the default of 1, a width too narrow for one character and "..." shows nothing.
        return n < minimumCharactersToDisplay ? Collections.<String>emptyList() : Collections.singletonList(text.substring(0, n) + ELLIPSIS);
    }

    private String getTextOrEmpty() {
        return getText() == null ? "" : getText();
    }

    /**
     * The width of the text on one line, or the label's width when word wrapping; the height of its lines.
     */
    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        FontMetrics fm = getFontMetrics(getFont());
        Insets insets = getInsets();
        int width = fm.stringWidth(getTextOrEmpty());
        int lines = 1;
        // Before the label has a width wrapping can't be measured, so one line of the whole text
        // is reported.
        if (rendering == Rendering.WordWrap && getWidth() > 0) {
            width = getWidth() - insets.left - insets.right;
            lines = getLines(fm, getTextOrEmpty(), width).size();
        }
        return new Dimension(width + insets.left + insets.right, lines * fm.getHeight() + insets.top + insets.bottom);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        // Works on a copy so font and color changes don't reach the caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setFont(getFont());
        FontMetrics fm = g2.getFontMetrics();
        Insets insets = getInsets();
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        List<String> lines = getLines(fm, getTextOrEmpty(), width);
        int y = insets.top;
        if (getVerticalAlignment() == SwingConstants.CENTER) {
            // Centers the block of lines: height 40 with two lines of 15 starts 5 lower.
            y += (height - lines.size() * fm.getHeight()) / 2;
        } else if (getVerticalAlignment() == SwingConstants.BOTTOM) {
            y += height - lines.size() * fm.getHeight();
        }
        for (String line : lines) {
            int x = insets.left;
            int alignment = getHorizontalAlignment();
            if (alignment == SwingConstants.CENTER) {
                x += (width - fm.stringWidth(line)) / 2;
            } else if (alignment == SwingConstants.RIGHT || alignment == SwingConstants.TRAILING) {
                x += width - fm.stringWidth(line);
            }
            // drawString takes the baseline, so the ascent is added to the line's top.
            int baseline = y + fm.getAscent();
            // The effect is drawn only with an explicitly set background color.
            if (effect != null && isBackgroundSet()) {
                Graphics2D ge = (Graphics2D) g2.create();
                ge.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, effectOpacity));
                ge.setColor(getBackground());
                if (effect == Effect.Emphasize) {
                    ge.drawString(line, x + 1, baseline + 1);
                } else {
                    // Glow draws nine copies offset by up to one pixel; the text drawn afterwards
                    // covers the center one.
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dy = -1; dy <= 1; dy++) {
                            ge.drawString(line, x + dx, baseline + dy);
                        }
                    }
                }
                ge.dispose();
            }
            // The text is drawn after its effect so it stays on top.
            g2.setColor(getForeground());
            g2.drawString(line, x, baseline);
            y += fm.getHeight();
        }
        g2.dispose();
    }
}
