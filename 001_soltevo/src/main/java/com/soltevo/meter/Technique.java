package com.soltevo.meter;

import java.awt.Component;

/**
 * How a display variable is shown: the component that shows it, and how a new
 * value reaches that component.
 */
abstract class Technique {
	public abstract Component widget();

	// Show the variable's latest value.
	abstract void update(DisplayVariable v);
}
