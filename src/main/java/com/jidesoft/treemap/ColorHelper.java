package com.jidesoft.treemap;

import java.awt.Color;

/**
 * Compares colors and changes their brightness.
 */
class ColorHelper {
	/**
	 * The distance of two colors in RGB space, from 0 for equal colors to 1 for black and white.
	 */
	static float diff(final Color c1, final Color c2) {
		final int r = c1.getRed() - c2.getRed();
		final int g = c1.getGreen() - c2.getGreen();
		final int b = c1.getBlue() - c2.getBlue();
		// The longest distance is 255·√3 ≈ 441.7; pure red against black gives 255 / 441.7 ≈ 0.58.
		return (float) (Math.sqrt(r * r + g * g + b * b) / (255 * Math.sqrt(3)));
	}

	/**
	 * The HSB brightness of the color, from 0 to 1.
	 */
	static double brightness(final Color color) {
		// Index 2 of the HSB array is the brightness.
		return Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null)[2];
	}

	/**
	 * The color with the same hue and saturation and the given brightness.
	 */
	static Color replaceBrightness(final Color color, final double brightness) {
		final float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		return Color.getHSBColor(hsb[0], hsb[1], (float) brightness);
	}

	/**
	 * The perceived luminance of the color, from 0 to 1.
	 */
	static float luminance(final Color color) {
		// The weights sum to 1, so white gives 1 and black 0.
		return (0.299f * color.getRed() + 0.587f * color.getGreen() + 0.114f * color.getBlue()) / 255;
	}
}
