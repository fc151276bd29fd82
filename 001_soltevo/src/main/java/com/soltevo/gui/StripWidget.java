package com.soltevo.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

// ---------------------------------------------------------------------------------
// StripWidget
//
// A strip chart: one column of 2 pixels a sample, the newest on the right, the
// oldest dropped off the left. A sample may stack several values, each drawn in its
// own colour from the bottom up. Values above the maximum are cut at the top.
// ---------------------------------------------------------------------------------
public class StripWidget extends Canvas
{
	int max;
	int width, height;
	Color colors[];
	long samples[][];	// oldest first
	int count;

	public StripWidget(int max, int width, int height, Color color)
	{
		this.max = max;
		this.width = width;
		this.height = height;
		colors = new Color[] { color };
		samples = new long[width / 2][];
	}

	public void setMaxValue(int max)
	{
		if (max != this.max) {
			this.max = max;
			repaint();
		}
	}

	public void addSample(long v)
	{
		addSample(new long[] { v }, colors);
	}

	public synchronized void addSample(long v[], Color c[])
	{
		colors = c;
		if (count == samples.length) {
			System.arraycopy(samples, 1, samples, 0, --count);
		}
		samples[count++] = v;
		repaint();
	}

	public synchronized void clear()
	{
		count = 0;
		repaint();
	}

	public Dimension preferredSize()
	{
		return new Dimension(width, height);
	}

	public Dimension minimumSize()
	{
		return preferredSize();
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public synchronized void paint(Graphics g)
	{
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		for (int i = 0; i < count; i++) {
			int x = width - 2 * (count - i);
			int y = height;
			for (int j = 0; j < samples[i].length && y > 0; j++) {
				int h = (int)Math.min(y, samples[i][j] * height / max);
				g.setColor(colors[j]);
				g.fillRect(x, y - h, 2, h);
				y -= h;
			}
		}
		g.setColor(Color.gray);
		g.drawRect(0, 0, width - 1, height - 1);
	}
}
