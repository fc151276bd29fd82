/*
 * Stacks dials in one column, each title above its dial, both on rows of their own and centred by
 * the default anchor.
 */
package com.soltevo.meter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Dials, each under its title.
 */
class Meter extends Panel {
	Meter() {
		setLayout(new GridBagLayout());
	}

	void add(String label, DisplayVariable v, MeterMultiTechnique t) {
		GridBagLayout g = (GridBagLayout)getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		Label l = new Label(label);
		g.setConstraints(l, c);
		add(l);
		g.setConstraints(t.widget(), c);
		add(t.widget());
		// The technique casts v to DisplayCollectionVariable on update, so v must be one.
		v.setTechnique(t);
	}
}
