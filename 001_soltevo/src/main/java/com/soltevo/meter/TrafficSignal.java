package com.soltevo.meter;

import com.soltevo.gui.TrafficWidget;

import java.awt.Color;

/**
 * The traffic light a heuristic sets: green, yellow, red, or dark when the source is dead.
 */
public class TrafficSignal {
	protected TrafficWidget widget_;

	public TrafficSignal(TrafficWidget w) {
		widget_ = w;
		// UpDown sets green only when a run of timeouts ends, so the light starts green.
		setGreen();
	}

	public void setGreen() {
		widget_.setLight(Color.green);
	}

	public void setYellow() {
		widget_.setLight(Color.yellow);
	}

	public void setRed() {
		widget_.setLight(Color.red);
	}

	public void dead() {
		widget_.setLight(null);
	}
}
