package com.soltevo.gui;

import java.awt.Button;

// ---------------------------------------------------------------------------------
// ListButton
//
// A button you attach at the end of a list to perform some action.
// ---------------------------------------------------------------------------------
public class ListButton extends Button
{
	/**
	 * Caller-chosen operation code, returned unchanged by Operation(). The button itself never
	 * uses it.
	 */
	long op;
	public ListButton(long op) { super(); this.op=op; }
	public ListButton(String label,long op) { super(label); this.op=op; }
	public long Operation() { return op; }
}
