package com.soltevo.meter;

/**
 * A text that never changes. No source polls it, so it is shown as soon as it
 * has a technique.
 */
class StaticDisplayVariable extends DisplayVariable {
	protected String text_;

	StaticDisplayVariable(String text) {
		text_ = text;
	}

	String text() {
		return text_;
	}

	void setTechnique(Technique t) {
		super.setTechnique(t);
		t.update(this);
	}
}
