/*
 * Stacks strip charts: each add puts its title alone on one row, then the strip and its readout
 * label side by side beneath it.
 */
package com.soltevo.meter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Strip charts, each under its title with its latest value beside it.
 */
class Line extends Panel {
	Line() {
		setLayout(new GridBagLayout());
	}

	void add(String label, DisplayVariable v, LineTechnique t) {
		GridBagLayout g = (GridBagLayout)getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		Label l = new Label(label);
		g.setConstraints(l, c);
		add(l);
		// setConstraints stores a copy, so narrowing c here leaves the title spanning its row.
		c.gridwidth = 1;
		g.setConstraints(t.widget(), c);
		add(t.widget());
		c.gridwidth = GridBagConstraints.REMAINDER;
		g.setConstraints(t.readout_, c);
		add(t.readout_);
		v.setTechnique(t);
	}
}
