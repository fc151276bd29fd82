package com.soltevo.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;

/**
 * A horizontal scrollbar from min to max between two labels. A move by the user calls
 * valueChanged; setValue does not.
 */
public class Slider extends Panel
{
	Scrollbar bar;
	int min, max, value;

	public Slider(int min,int max,String minLabel,String maxLabel)
	{
		this.min = min;
		this.max = max;
		value = min;
		setLayout(new BorderLayout());
		add("West",new Label(minLabel));
		// The visible amount of 1 takes one off the top, so the maximum is max+1.
		bar = new Scrollbar(Scrollbar.HORIZONTAL,min,1,min,max+1);
		add("Center",bar);
		add("East",new Label(maxLabel));
	}

	public int getValue() { return value; }

	public int getMinimum() { return min; }

	public void setValue(int v)
	{
		value = Math.max(min,Math.min(max,v));
		bar.setValue(value);
	}

	/**
	 * Called when the user has moved the slider to a new value.
	 */
	public void valueChanged() { }

	/**
	 * A scrollbar's own width is little more than its arrows, so the slider asks for room.
	 */
	public Dimension preferredSize()
	{
		Dimension d = super.preferredSize();
		return new Dimension(d.width+150,d.height);
	}

	public boolean handleEvent(Event evt)
	{
		if (evt.target == bar && bar.getValue() != value) {
			value = bar.getValue();
			valueChanged();
			return true;
		}
		return super.handleEvent(evt);
	}

	public void enable(boolean e)
	{
		bar.enable(e);
		super.enable(e);
	}
}
