/*
 * Lays out a two-column form, one row per add: a right-aligned caption, then the technique's
 * widget, which ends the row.
 */
package com.soltevo.meter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Rows of a caption and the component that shows a variable.
 */
class LabelList extends Panel {
	LabelList() {
		setLayout(new GridBagLayout());
	}

	void add(String label, DisplayVariable v, Technique t) {
		GridBagLayout g = (GridBagLayout)getLayout();
		GridBagConstraints c = new GridBagConstraints();
		Label l = new Label(label, Label.RIGHT);
		c.anchor = GridBagConstraints.EAST;
		g.setConstraints(l, c);
		add(l);
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		g.setConstraints(t.widget(), c);
		add(t.widget());
		// Bound last, so a variable that updates as soon as it gets a technique paints into a
		// widget already in the panel.
		v.setTechnique(t);
	}
}
