package com.soltevo.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

// ---------------------------------------------------------------------------------
// TrafficWidget
//
// A traffic light: red, yellow and green lamps from top to bottom, at most one lit.
// ---------------------------------------------------------------------------------
public class TrafficWidget extends Canvas
{
	static final Color lamps[] = { Color.red, Color.yellow, Color.green };

	int gap;	// pixels around each lamp
	int lamp;	// diameter of a lamp
	Color lit;	// colour of the lit lamp, null for none

	public TrafficWidget(int gap, int lamp)
	{
		this.gap = gap;
		this.lamp = lamp;
	}

	// Light the lamp of this colour (Color.red, Color.yellow or Color.green); null puts
	// every lamp out.
	public void setLight(Color c)
	{
		lit = c;
		repaint();
	}

	public Dimension preferredSize()
	{
		return new Dimension(lamp + 2 * gap, 3 * lamp + 4 * gap);
	}

	public Dimension minimumSize()
	{
		return preferredSize();
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		Dimension d = preferredSize();
		g.setColor(Color.black);
		g.fillRect(0, 0, d.width, d.height);
		for (int i = 0; i < lamps.length; i++) {
			g.setColor(lamps[i].equals(lit) ? lamps[i] : Color.darkGray);
			g.fillOval(gap, gap + i * (lamp + gap), lamp, lamp);
		}
	}
}
