package com.jidesoft.treemap;

import com.jidesoft.utils.TypeUtils;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

class ParentNodeRenderer<N> extends AbstractNodeRenderer<N> {
	@Override
	public int getPasses(TreeMapModel<N> model) {
		TreeMapField heightField = model.getSettings().getHeightTreeMapField();
		// Two passes only when the height field is valid and numeric or temporal; otherwise one.
		return !heightField.isValid() || !TypeUtils.isNumericType(heightField.getType()) && !TypeUtils.isTemporalType(heightField.getType()) ? 1 : 2;
	}

	@Override
	public boolean shouldPaint(TreeMapView<N> view, N node) {
		return !view.getModel().isLeaf(node);
	}

	@Override
	public void paintNode(Graphics2D g, TreeMapView<N> view, N node, int pass, int passes, Rectangle rect, Shape r) {
		if (rect.width > 0 && rect.height > 0) {
			Shape clip = g.getClip();
			// Clip to the node's bounds so the labeling cannot draw outside it; the old clip is
			// restored afterwards.
			g.clip(rect);
			GroupingModel<N> groupingModel = view.getModel();
			TreeMapSettings settings = groupingModel.getSettings();
			FieldSettings fieldSettings = settings.getFieldSettings(groupingModel.getGroupByField(node));
			Labeling labeling = fieldSettings.getLabeling();
			labeling.paintParent(g, rect, node, view, pass, passes);
			g.setClip(clip);
		}
	}
}
