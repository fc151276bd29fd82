package com.soltevo.meter;

import com.soltevo.gui.StripWidget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Label;

/**
 * Shows a variable as a strip chart on the scale of its scaler, with its latest
 * value beside it in a label sized by the template.
 */
class LineTechnique extends Technique {
	protected ScalingAlgorithm	scale_;
	protected int			index_;
	protected StripWidget		strip_;
	protected Label			readout_;

	LineTechnique(String template, ScalingAlgorithm s, int index, StripWidget w) {
		scale_ = s;
		index_ = index;
		strip_ = w;
		readout_ = new Label(template);
		w.setMaxValue((int)s.scalingValue());
	}

	LineTechnique(String template, Color c, int width, int height,
		      ScalingAlgorithm s, int index) {
		this(template, autoscale(s, width), index,
		     new StripWidget(100, width, height, c));
	}

	// Without a scaler, scale by powers of two over the samples the strip shows.
	private static ScalingAlgorithm autoscale(ScalingAlgorithm s, int width) {
		if (s == null) {
			s = new BinaryScaler(100, 100);
			s.setHistoryLength(width / 2);
			s.setRecompute(10);
		}
		return s;
	}

	public Component widget() {
		return strip_;
	}

	void update(DisplayVariable v) {
		show(v.value());
		strip_.addSample(v.value());
	}

	// Scale to the total and show it beside the strip.
	void show(long total) {
		scale_.addValue(index_, total);
		strip_.setMaxValue((int)scale_.scalingValue());
		readout_.setText(Long.toString(total));
	}

	// The time between samples has changed: start the strip again.
	void reset() {
		strip_.clear();
	}
}
