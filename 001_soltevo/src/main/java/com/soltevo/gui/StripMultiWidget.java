package com.soltevo.gui;

import java.awt.Color;

// ---------------------------------------------------------------------------------
// StripMultiWidget
//
// A strip chart of several series stacked in one column a sample; the series'
// colours come with each sample (StripWidget.addSample(long[], Color[])).
// ---------------------------------------------------------------------------------
public class StripMultiWidget extends StripWidget
{
	public StripMultiWidget(int max, int width, int height)
	{
		super(max, width, height, Color.black);
	}
}
