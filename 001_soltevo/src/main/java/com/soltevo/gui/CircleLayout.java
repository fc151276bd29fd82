package com.soltevo.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Component 0 goes in the centre. The others sit at even angles around a circle, starting at the
 * top and going clockwise.
 */
public class CircleLayout implements LayoutManager
{
	private double r;
	private double cr;
	private int minWidth, minHeight;
	/**
	 * The cached sizes are reset only when a component is added or removed.
	 */
	private boolean sizesKnown = false;

	public void addLayoutComponent(String s, Component c)
	{
		sizesKnown = false;
	}

	public void removeLayoutComponent(Component c)
	{
		sizesKnown = false;
	}

	private void calcSizes(Container parent)
	{
		if (sizesKnown) return;
		int n = parent.countComponents();
		cr = 0;
		// Find the largest component and use that as
		// the minimum radius for all components (those on the outside)
		for (int i = 1 ; i < n ; i++)
		{
			Component c = parent.getComponent(i);
			Dimension d = c.minimumSize();
			// Half of the larger side, using integer division, plus 1. A 40x20 component gives 21.
			double desiredCr = Math.max(d.width / 2, d.height / 2) + 1;
			if (desiredCr > cr) cr = desiredCr;
		}
		// Places neighbours on the circle 2*cr apart: the chord 2r*sin(pi/(n-1)) equals 2*cr.
		// With fewer than two outer components there are no neighbours, and the centre sets r below.
		r = (n > 2) ? cr / Math.sin(Math.PI / (n-1)) : 0;
		// An empty container throws here.
		Component c = parent.getComponent(0);
		Dimension d = c.minimumSize();
		// The radius must also clear the centre component's half-diagonal plus one outer cell.
		double desiredRe = cr + Math.sqrt(Math.pow(d.width/2,2) + Math.pow(d.height/2,2));
		if (desiredRe > r) r = desiredRe;
		// The circle of centres plus one cell on each side, e.g. r=50 and cr=21 give 142.
		minWidth = minHeight = (int)((r + cr) * 2);
		sizesKnown = true;
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return minimumLayoutSize(parent);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		calcSizes(parent);
		Dimension sz = new Dimension(0,0);
		Insets ins = parent.insets();
		sz.width = minWidth + ins.left + ins.right;
		sz.height = minHeight + ins.top + ins.bottom;
		return sz;
	}

	public void layoutContainer(Container parent)
	{
		calcSizes(parent);
		Insets ins = parent.insets();
		int n = parent.countComponents();
		// position the center first
		Component c = parent.getComponent(0);
		Dimension d = c.minimumSize();
		c.reshape(	(int)(ins.left+cr+r - d.width/2),
					(int)(ins.top+cr+r - d.height/2),
					d.width,d.height);
		// then each of the surround components
		int cs = (int)(2 * cr);
                for (int i=1; i < n; i++)
                {
					c = parent.getComponent(i);
					d = c.minimumSize();
					// calc angle around circle that this component is
					double angle = (2 * Math.PI) / (n-1) * (i-1);
					// actually count components beginning at top of circle
					c.reshape(
							(int)(ins.left + cr + r + r * Math.sin(angle) - cr + (cs-d.width)/2),
							(int)(ins.top + cr + r - r * Math.cos(angle) - cr + (cs-d.height)/2),
							d.width,d.height);
                }
	}

	public String toString()
	{
		return getClass().getName();
	}
}
