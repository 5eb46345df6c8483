/*
 * Paints an EnhancedJLabel into a white image and counts pixels that match a color test. This
 * checks clipping and the minimum-characters rule, word-wrap height, and the background painted by
 * each Effect.
 */
package com.jidesoft.treemap;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.function.IntPredicate;

import org.junit.Test;

public class EnhancedJLabelTest {
    /**
     * The fixed font, black foreground and height of 40 keep pixel counts comparable between
     * labels that differ only in text width or settings.
     */
    private static EnhancedJLabel label(String text, int width) {
        EnhancedJLabel label = new EnhancedJLabel();
        label.setText(text);
        label.setFont(new Font("SansSerif", Font.PLAIN, 12));
        label.setForeground(Color.BLACK);
        label.setSize(width, 40);
        return label;
    }

    /**
     * Fills the image white before painting, so only pixels the label draws can match the test.
     */
    private static int count(EnhancedJLabel label, IntPredicate test) {
        BufferedImage image = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        label.paint(g);
        g.dispose();
        int n = 0;
        for (int rgb : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())) {
            n += test.test(rgb) ? 1 : 0;
        }
        return n;
    }

    /**
     * Matches pixels whose blue channel is below 128, which includes black text and its darker
     * antialiased edges. Pure red also passes.
     */
    private static final IntPredicate TEXT = rgb -> (rgb & 0xFF) < 128;
    /**
     * Matches strong red with little green. White fails on green and black fails on red.
     */
    private static final IntPredicate RED = rgb -> (rgb >> 16 & 0xFF) > 200 && (rgb >> 8 & 0xFF) < 80;

    /**
     * Only part of the alphabet fits in 60 pixels, so fewer text pixels appear than at 300. With a
     * minimum of 20 characters, fewer than 20 fit, and nothing is painted.
     */
    @Test
    public void clipCutsTheTextUnlessFewerThanTheMinimumCharactersFit() {
        EnhancedJLabel label = label("abcdefghijklmnopqrstuvwxyz", 60);
        int clipped = count(label, TEXT);
        assertTrue(clipped > 0);
        assertTrue(clipped < count(label("abcdefghijklmnopqrstuvwxyz", 300), TEXT));
        label.setMinimumCharactersToDisplay(20);
        assertEquals(0, count(label, TEXT));
    }

    /**
     * At width 1000 the text fits on one line. At width 30 the preferred height exceeds two lines,
     * so it wraps into at least three.
     */
    @Test
    public void wordWrapHeightFollowsTheWrappedLines() {
        EnhancedJLabel label = label("aa bb cc dd ee ff", 1000);
        label.setRendering(EnhancedJLabel.Rendering.WordWrap);
        int oneLine = label.getPreferredSize().height;
        label.setSize(30, 40);
        assertTrue(label.getPreferredSize().height > 2 * oneLine);
    }

    @Test
    public void effectPaintsTheBackgroundColourOnlyWhenSet() {
        // Every Effect must paint the red background when one is set, paint none when it is null,
        // and still show the text.
        for (EnhancedJLabel.Effect effect : EnhancedJLabel.Effect.values()) {
            EnhancedJLabel label = label("Effect", 100);
            label.setEffect(effect);
            label.setBackground(Color.RED);
            assertTrue(count(label, RED) > 0);
            label.setBackground(null);
            assertEquals(0, count(label, RED));
            assertTrue(count(label, TEXT) > 0);
        }
    }
}
