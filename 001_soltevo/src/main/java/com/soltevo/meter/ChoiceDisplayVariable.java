package com.soltevo.meter;

import java.awt.Choice;

/**
 * The options of a choice the user picks from.
 */
class ChoiceDisplayVariable extends DisplayVariable {
	protected Choice choice_;

	ChoiceDisplayVariable(Choice c) {
		choice_ = c;
	}

	void initOptions(String opts[]) {
		for (int i = 0; i < opts.length; i++) {
			choice_.addItem(opts[i]);
		}
	}
}
