package com.soltevo.meter;

import java.awt.Choice;
import java.awt.Component;

/**
 * Shows a choice as it is. Its action event goes on up to the applet.
 */
class ChoiceTechnique extends Technique {
	protected Choice choice_;

	ChoiceTechnique(Choice c) {
		choice_ = c;
	}

	public Component widget() {
		return choice_;
	}

	void update(DisplayVariable v) {
	}
}
