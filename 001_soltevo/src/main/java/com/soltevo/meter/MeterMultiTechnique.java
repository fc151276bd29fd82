package com.soltevo.meter;

import com.soltevo.gui.MeterWidget;

/**
 * Shows the members of a collection as the needles of one dial, each in its colour.
 */
class MeterMultiTechnique extends Technique {
	protected MeterWidget dial_;

	MeterMultiTechnique(String caption) {
		dial_ = new MeterWidget(caption);
	}

	public MeterWidget widget() {
		return dial_;
	}

	void update(DisplayVariable v) {
		DisplayCollectionVariable c = (DisplayCollectionVariable)v;
		dial_.setValues(c.values(), c.colors());
	}
}
