package com.soltevo.meter;

import java.awt.Component;
import java.awt.Label;

/**
 * Shows a variable's text in a label, sized by the widest text it will show.
 */
class LabelTechnique extends Technique {
	protected Label label_;

	LabelTechnique(String template) {
		label_ = new Label(template);
	}

	public Component widget() {
		return label_;
	}

	void update(DisplayVariable v) {
		label_.setText(v.text());
	}
}
