/*
 * Paints tree map nodes in one or two passes, shifting leaves up and left by their value in the
 * height field when that field holds numbers or dates. getPasses picks the pass count, getOrder
 * supplies the nodes for each pass, and getRenderedShape moves a leaf's rectangle by its scaled
 * height. paintBackground and paintLabel act only on the last pass and clip to that shifted shape.
 * Backgrounds come from the background field as a faint image, an icon or a scaled label
 * component, each stamped through one CellRendererPane. The image panel and icon label are static,
 * so every instance shares them and each paint resets their content first.
 */
package com.jidesoft.treemap;

import com.jidesoft.utils.TypeUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

abstract class DefaultNodeRenderer<N> implements Rendering<N> {
	private final Color fillColor;
	/**
	 * Stamps background components into the view's graphics without adding them to the view's
	 * component hierarchy.
	 */
	private final CellRendererPane rendererPane;
	private static final AlphaImagePanel imagePanel;
	private static final JLabel iconLabel;

	static {
		imagePanel = new AlphaImagePanel();
		// Images are drawn at 10% opacity, as a faint backdrop under the leaf.
		imagePanel.setAlpha(0.1F);
		imagePanel.setOpaque(false);
		iconLabel = new JLabel();
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
	}

	DefaultNodeRenderer() {
		this.fillColor = new Color(177, 218, 227);
		this.rendererPane = new CellRendererPane();
	}

	@Override
	public int getPasses(TreeMapModel<N> model) {
		TreeMapField heightField = model.getSettings().getHeightTreeMapField();
		// Two passes only when the height field is valid and numeric or temporal: a Date field
		// gives 2, while a text field or an invalid field gives 1. getRenderedShape uses the same
		// test to decide whether to offset leaves.
		return !heightField.isValid() || !TypeUtils.isNumericType(heightField.getType()) && !TypeUtils.isTemporalType(heightField.getType()) ? 1 : 2;
	}

	@Override
	public Iterable<N> getOrder(final TreeMapView<N> view, N parentNode, int pass) {
		// Pass 0 returns the full preorder walk of the subtree; any other pass returns only its
		// leaves, re-sorted by position.
		switch (pass) {
			default:
				List<N> nodes = new ArrayList<N>();
				for(N node : view.getModel().preorderEnumeration(parentNode)) {
					if(view.getModel().isLeaf(node)) {
						nodes.add(node);
					}
				}

				// Sorts by the sum of centre x and y, so leaves nearer the top-left come first and
				// lower-right leaves paint over them. With a settings dimension, each coordinate
				// is divided by that width or height, e.g. centre (200,150) in 400x300 scores 1.0.
				Collections.sort(nodes, new Comparator<N>() {
					@Override
					public int compare(N o, N o1) {
						Shape shape1 = view.getScreenShape(o);
						Shape shape2 = view.getScreenShape(o1);
						if (shape1 != null && shape2 != null) {
							Dimension dimension = view.getModel().getSettings().getDimension();
							if (dimension == null) {
								return Double.compare(shape1.getBounds2D().getCenterX() + shape1.getBounds2D().getCenterY(), shape2.getBounds2D().getCenterX() + shape2.getBounds2D().getCenterY());
							} else {
								double dx = dimension.getWidth();
								double dy = dimension.getHeight();
								return Double.compare(shape1.getBounds2D().getCenterX() / dx + shape1.getBounds2D().getCenterY() / dy, shape2.getBounds2D().getCenterX() / dx + shape2.getBounds2D().getCenterY() / dy);
							}
						} else {
							// Leaves without a screen shape sort before those with one; two
							// shapeless leaves compare equal.
							return shape1 != null ? 1 : shape2 != null ? -1 : 0;
						}
					}
				});
				return nodes;
			case 0:
				return view.getModel().preorderEnumeration(parentNode);
		}
	}

	@Override
	public Shape getRenderedShape(TreeMapView<N> view, TreeMapModel<N> model, N node, Shape value) {
		// Non-leaf shapes, and any leaf when no usable height field exists, come back unchanged.
		if (!model.isLeaf(node)) {
			return value;
		} else {
			TreeMapField heightField = model.getSettings().getHeightTreeMapField();
			if (!heightField.isValid() || !TypeUtils.isNumericType(heightField.getType()) && !TypeUtils.isTemporalType(heightField.getType())) {
				return value;
			} else {
				Double min = model.getNumericMin(heightField);
				Double max = model.getNumericMax(heightField);
				Object o = model.getValueAt(node, heightField.getIndex());
				if (o == null) {
					return value;
				} else {
					// Dates count by their millisecond time; any other non-null type counts as 0.
					double heightNumber = o instanceof Number ? ((Number)o).doubleValue() : (o instanceof Date ? ((Date)o).getTime() : 0.0D);
					double range = max - min;
					// Position of the value within the field's range, e.g. min 10, max 30 and
					// value 20 give 0.5.
					double heightFactor = Math.abs((heightNumber - min) / range);
					if (value instanceof Rectangle) {
						// Cloned so the caller's rectangle is not moved by translate.
						Rectangle r = (Rectangle)((Rectangle)value).clone();
						// Example: zoom 1, maximum height 0.1, dimension 400x300, heightFactor 0.5
						// gives -(0.1*300*0.5) = -15, shifting the leaf 15 pixels up and left.
						// Without a dimension the view's size, which it otherwise equals, stands in.
						Dimension dimension = model.getSettings().getDimension() != null ? model.getSettings().getDimension() : view.getSize();
						int offset = (int)(view.getZoomFactor() * -view.getModel().getSettings().getMaximumHeight() * Math.min(dimension.getWidth(), dimension.getHeight()) * heightFactor);
						r.translate(offset, offset);
						return r;
					} else {
						// Only rectangles are offset; other shapes keep their position.
						return value;
					}
				}
			}
		}
	}

	@Override
	public void paintBackground(Graphics2D g, TreeMapView<N> view, N node, int pass, int passes, Rectangle rect, Shape r) {
		// Backgrounds draw once, on the last pass (the second of two when heights are shown), so
		// they follow the offset leaf shapes.
		if (pass == passes - 1) {
			TreeMapModel<N> model = view.getModel();
			Shape clip = getRenderedShape(view, model, node, r);
			Rectangle newRect = clip.getBounds();
			Shape clipSave = g.getClip();
			// The clip narrows to the offset shape and is restored at the end, so later nodes are
			// not clipped by it.
			g.clip(clip);
			TreeMapField field = model.getSettings().getBackgroundTreeMapField();
			// Only leaves wider and taller than one pixel get a background; the field's type then
			// picks image, icon or text.
			if (model.isLeaf(node) && field.isValid() && newRect.width > 1 && newRect.height > 1) {
				if (BufferedImage.class.isAssignableFrom(field.getType())) {
					// The shared panel gets this leaf's image before painting, so a previous
					// leaf's image never carries over; a null value leaves it painting nothing.
					imagePanel.setImage((BufferedImage)model.getValueAt(node, field.getIndex()));
					this.rendererPane.paintComponent(g, imagePanel, view, newRect);
				} else if (Icon.class.isAssignableFrom(field.getType())) {
					iconLabel.setIcon((Icon)model.getValueAt(node, field.getIndex()));
					iconLabel.setText(null);
					this.rendererPane.paintComponent(g, iconLabel, view, newRect);
				} else if (newRect.width > 5 && newRect.height > 16) {
					Component component = view.getLabelRenderer().getTreeMapLabelRendererComponent(view, field, node, new Dimension(newRect.width, newRect.height));
					Font font = view.getModel().getSettings().getFieldSettings(field).getHeaderFont();
					component.setFont(font);
					component.setForeground(view.getModel().getSettings().getFieldSettings(field).getLabelingForeground());
					component.setBackground(view.getModel().getSettings().getFieldSettings(field).getLabelingEffectColor());
					Dimension size = component.getPreferredSize();
					float scalex = (float)newRect.getWidth() / (float)size.getWidth();
					float scaley = (float)newRect.getHeight() / (float)size.getHeight();
					float scale = Math.min(scalex, scaley);
					// The font grows to fill the box but never shrinks below the header size: a
					// 12pt header with preferred size 60x20 in a 120x80 box scales by 2 to 24pt.
					component.setFont(font.deriveFont(Math.max(font.getSize2D(), font.getSize2D() * scale)));
					this.rendererPane.paintComponent(g, component, view, newRect);
				}
			}

			g.setClip(clipSave);
		}
	}

	@Override
	public void paintLabel(Graphics2D g, TreeMapView<N> view, N node, int pass, int passes, Rectangle rect, Shape r) {
		if (pass == passes - 1) {
			TreeMapModel<N> model = view.getModel();
			Shape clip = getRenderedShape(view, model, node, r);
			Rectangle newRect = clip.getBounds();
			Shape clipSave = g.getClip();
			g.clip(clip);
			TreeMapSettings settings = model.getSettings();
			// Labeling comes from the settings of the field this node is grouped by.
			FieldSettings fieldSettings = settings.getFieldSettings(model.getGroupByField(node));
			Labeling labeling = fieldSettings.getLabeling();
			if (clip instanceof Rectangle) {
				labeling.paintLeaf(g, newRect, node, view);
			} else {
				// non-rectangular shapes get a centered box of half the size
				int w = newRect.width / 2;
				int h = newRect.height / 2;
				// For example, bounds of 100x60 at (0,0) give a 50x30 box at (25,15).
				Rectangle r2 = new Rectangle(newRect.x + w / 2, newRect.y + h / 2, w, h);
				labeling.paintLeaf(g, r2, node, view);
			}
			g.setClip(clipSave);
		}
	}

	/**
	 * Panel that draws its image fitted inside its own size, keeping the aspect ratio and anchored
	 * at the top-left, at the set alpha.
	 */
	private static class AlphaImagePanel extends JPanel {
		private BufferedImage image;
		private float alpha = 1.0F;

		public AlphaImagePanel() {
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (image != null) {
				Graphics2D g2d = (Graphics2D) g;
				Dimension size = getSize();
				// Fit factor: a 200x100 panel and a 400x100 image give min(0.5, 1) = 0.5, so the
				// image draws at 200x50.
				double scale = Math.min(size.getWidth() / image.getWidth(this), size.getHeight() / image.getHeight(this));

				// SRC_OVER with an alpha blends the image over what is already painted, at that
				// opacity.
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
				g2d.drawImage(image, 0, 0, (int)(image.getWidth(this) * scale), (int)(image.getHeight(this) * scale), this);
			}
		}

		public void setImage(BufferedImage image) {
			this.image = image;
		}

		public void setAlpha(float alpha) {
			this.alpha = alpha;
		}
	}
}
