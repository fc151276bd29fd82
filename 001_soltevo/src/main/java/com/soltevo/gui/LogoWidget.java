package com.soltevo.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

// ---------------------------------------------------------------------------------
// LogoWidget
//
// The place of the logo beside the meters. No logo image ships with the meters, so
// it is a plain drawn placeholder of a fixed size.
// ---------------------------------------------------------------------------------
public class LogoWidget extends Canvas
{
	public Dimension preferredSize()
	{
		return new Dimension(40, 40);
	}

	public Dimension minimumSize()
	{
		return preferredSize();
	}

	public void paint(Graphics g)
	{
		g.setColor(Color.gray);
		g.drawRoundRect(2, 2, 35, 35, 10, 10);
	}
}
