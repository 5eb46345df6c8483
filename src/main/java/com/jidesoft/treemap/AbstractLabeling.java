/*
 * Paints text labels for the fields chosen in the model settings onto leaf rectangles of a treemap
 * view. paintLeaf drops filtered nodes, scales the group's labeling font by the view zoom and
 * picks a start position from the label renderer's vertical alignment. It then configures the
 * renderer component once per field and stamps it through one shared renderer pane. Labels stack
 * downward for top or center alignment and upward for bottom alignment. Without an effect color,
 * adjustLabelColor moves the label brightness away from a similar node color.
 */
package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.SwingConstants;

abstract class AbstractLabeling<N> implements Labeling<N> {
	/**
	 * Defines the share of the view's zoom factor used to increase the font size
	 */
	protected static final float SHARE_OF_ZOOM_FACTOR = 0.15f;
	/**
	 * Largest ColorHelper.diff at which label and node colors count as too similar; it also caps
	 * how far brightness is shifted.
	 */
	protected static final float COLOR_SIMILARITY_THRESHOLD = 0.5f;
	/**
	 * Shared by every paintLeaf call to paint renderer components without adding them to the view.
	 */
	private final CellRendererPane rendererPane = new CellRendererPane();

	/**
	 * Labels reserve no extra space above or left of nodes in this base class.
	 */
	public int getTopSpace(final TreeMapModel<N> model) {
		return 0;
	}

	public int getLeftSpace(final TreeMapModel<N> model) {
		return 0;
	}

	/**
	 * Paints labels on leaf node rectangle.
	 */
	public void paintLeaf(final Graphics2D g, final Rectangle rectangle, final N node, final TreeMapView view) {
		final TreeMapModel<N> model = view.getModel();
		if (model.getFilter().isValueFiltered(node)) {
			return;
		}
		final List<TreeMapField> fields = model.getSettings().getLabelsTreeMapFields();
		if (fields == null) {
			return;
		}

		if (!fields.isEmpty()) {
			final Font font = model.getSettings().getFieldSettings(model.getGroupByField(node)).getLabelingFont();

			if (font.getSize() > rectangle.height) return; // font is too big...
			if (rectangle.width > 4) { // rectangle is too narrow to be labeled
				float fontSize = font.getSize2D();
				// Zoom 1 leaves the size unchanged; zoom 4 gives increment 1, so a 12pt font grows
				// by 15% to 13.8pt.
				final float increment = (float) Math.sqrt(view.getZoomFactor()) - 1.0f;
				fontSize *= (1 + SHARE_OF_ZOOM_FACTOR * increment);
				Font actualFont = font;
				if (fontSize != font.getSize2D()) {
					actualFont = font.deriveFont(fontSize);
				}
				// Checked again because the zoomed font may no longer fit the rectangle height.
				if (actualFont.getSize() > rectangle.height) return; // font is too big...

				int y = rectangle.y;
				switch(view.getLabelRenderer().getVerticalAlignment(node)) {
					case SwingConstants.TOP:
						break;
					case SwingConstants.CENTER:
						// Centers one font height: y 0, height 40 and a 12pt font give 20 - 6 =
						// 14.
						y = rectangle.y + rectangle.height / 2 - actualFont.getSize() / 2;
						break;
					case SwingConstants.BOTTOM:
						y = rectangle.y + rectangle.height;
						break;
				}

				for (final TreeMapField field : fields) {
					if (model.isLeaf(node) && field.isValid()) {
						final Color labelingEffectColor = model.getSettings().getFieldSettings(field).getLabelingEffectColor();
						Color labelingForeground = model.getSettings().getFieldSettings(field).getLabelingForeground();
						final Color color = model.getColor(node);
						if (labelingForeground == null) {
							continue; // transparent - skip drawing
						}

						// without an effect color the label color is adjusted to the node color
						if (labelingEffectColor == null && color != null) {
							labelingForeground = adjustLabelColor(labelingForeground, color);
						}

						final Component labelRendererComponent = view.getLabelRenderer().getTreeMapLabelRendererComponent(view, field, node, new Dimension(rectangle.width, rectangle.height));
						labelRendererComponent.setFont(actualFont);
						labelRendererComponent.setForeground(labelingForeground);
						labelRendererComponent.setBackground(labelingEffectColor);

						final Dimension minSize = labelRendererComponent.getMinimumSize();
						final Dimension prefSize = labelRendererComponent.getPreferredSize();

						// Bottom-aligned labels move up by their own height before painting, so
						// the first field sits on the bottom edge.
						switch(view.getLabelRenderer().getVerticalAlignment(node)) {
							case SwingConstants.BOTTOM:
								y -= prefSize.height;
								break;
						}

						// Once a label's minimum height would pass the rectangle's bottom, no
						// further fields are painted.
						if (y + minSize.height > rectangle.y + rectangle.height) {
							return;
						}
						final Rectangle labelRect = new Rectangle(rectangle.x, y, rectangle.width, prefSize.height);
						rendererPane.paintComponent(g, labelRendererComponent, view, labelRect);
						switch(view.getLabelRenderer().getVerticalAlignment(node)) {
							case SwingConstants.TOP:
								y += prefSize.height;
								break;
							case SwingConstants.CENTER:
								y += prefSize.height;
								break;
							// Bottom alignment leaves y at the painted label's top, so the next
							// field stacks above it.
							default:
								continue;
						}
					}
				}
			}
		}
	}

	/**
	 * Changes the brightness of the label color when it is too similar to the given color.
	 */
	protected Color adjustLabelColor(Color labelingForeground, final Color foreground) {
		final float diff = ColorHelper.diff(labelingForeground, foreground);
		// Example: diff 0.2 shifts brightness by 0.3, so brightness 0.6 gives candidates 0.9 and
		// 0.3, clamped to the range 0 to 1.
		if (diff <= COLOR_SIMILARITY_THRESHOLD) {
			final double labelingForegroundBrightness = ColorHelper.brightness(labelingForeground);
			Color lighter = ColorHelper.replaceBrightness(labelingForeground, Math.min(1.0, labelingForegroundBrightness + (COLOR_SIMILARITY_THRESHOLD - diff)));
			Color darker = ColorHelper.replaceBrightness(labelingForeground, Math.max(0.0, labelingForegroundBrightness - (COLOR_SIMILARITY_THRESHOLD - diff)));

			final float foregroundLum = ColorHelper.luminance(foreground);
			final float lighterDiff = Math.abs(ColorHelper.luminance(lighter) - foregroundLum);
			final float darkerDiff = Math.abs(ColorHelper.luminance(darker) - foregroundLum);
			// Keeps the candidate whose luminance is farther from the node color; a tie picks the
			// darker one.
			if (lighterDiff > darkerDiff) {
				labelingForeground = lighter;
			} else {
				labelingForeground = darker;
			}
		}
		return labelingForeground;
	}
}
