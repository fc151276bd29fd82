package com.soltevo.meter;

import com.soltevo.gui.StripMultiWidget;

/**
 * Shows the members of a collection stacked in one strip, each in its colour,
 * scaled and read out by their total.
 */
class StripMultiTechnique extends LineTechnique {
	StripMultiTechnique(String template, ScalingAlgorithm s, int index, StripMultiWidget w) {
		super(template, s, index, w);
	}

	void update(DisplayVariable v) {
		DisplayCollectionVariable c = (DisplayCollectionVariable)v;
		show(c.value());
		strip_.addSample(c.values(), c.colors());
	}
}
