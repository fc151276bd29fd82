/*
 * Draws a half-circle dial running from 0 on the left to max on the right, with one needle per
 * value in its own colour. setValues and paint are both synchronized, so paint uses the values and
 * colours from the same call.
 */
package com.soltevo.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

// ---------------------------------------------------------------------------------
// MeterWidget
//
// A dial: a half circle from 0 on the left to the maximum on the right, with one
// needle a value in that value's colour and the caption in the middle.
// ---------------------------------------------------------------------------------
public class MeterWidget extends Canvas
{
	static final int R = 60;	// radius of the dial

	String caption;
	int max = 100;
	long values[] = new long[0];
	Color colors[];

	public MeterWidget(String caption)
	{
		this.caption = caption;
	}

	public void setMaxValue(int max)
	{
		this.max = max;
		repaint();
	}

	public synchronized void setValues(long v[], Color c[])
	{
		values = v;
		colors = c;
		repaint();
	}

	public Dimension preferredSize()
	{
		return new Dimension(2 * R + 40, R + 30);
	}

	public Dimension minimumSize()
	{
		return preferredSize();
	}

	/**
	 * Paints without clearing first, since paint fills its own background.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	public synchronized void paint(Graphics g)
	{
		// Drawing always uses the preferred size, not the component's actual size.
		Dimension d = preferredSize();
		int cx = d.width / 2, cy = R + 10;
		FontMetrics fm = g.getFontMetrics();

		g.setColor(Color.white);
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(Color.black);
		g.drawArc(cx - R, cy - R, 2 * R, 2 * R, 0, 180);
		g.drawLine(cx - R, cy, cx + R, cy);
		g.drawString("0", cx - R - fm.stringWidth("0") / 2, cy + fm.getAscent());
		String m = Integer.toString(max);
		g.drawString(m, cx + R - fm.stringWidth(m) / 2, cy + fm.getAscent());
		g.drawString(caption, cx - fm.stringWidth(caption) / 2, cy - R / 3);
		for (int i = 0; i < values.length; i++) {
			// Values above max stay at the right end. For example, 25 of 100 gives an angle of
			// π/4, and the needle ends at cx - R cos a, so 0 points left and 50 points straight
			// up.
			double a = Math.PI * Math.min(values[i], max) / max;
			g.setColor(colors[i]);
			g.drawLine(cx, cy, cx - (int)(R * Math.cos(a)), cy - (int)(R * Math.sin(a)));
		}
		g.setColor(Color.black);
		g.fillOval(cx - 3, cy - 3, 6, 6);
	}
}
