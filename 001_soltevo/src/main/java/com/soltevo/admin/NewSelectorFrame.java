/*
 * Dialog that builds a syslog.conf selector for the selected line's action from two checkbox
 * grids, one per SyslogFileModule priority name and one per facility name. Clear All and Set All
 * buttons, handled in action(), switch a whole grid at once. checkInput needs at least one box
 * ticked in each grid. HandleOK turns each grid into a field and passes the line built under
 * lo.parent to the inherited HandleOK overload.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.SyslogFileModule;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Event;
import java.awt.GridBagLayout;

class NewSelectorFrame extends ListConfirmFrame {
	Checkbox priority[];
	Checkbox facility[];
	Button clearp;
	Button clearf;
	Button starp;
	Button starf;

	public NewSelectorFrame(FilerListUIApplet a, LineObject lo, int i) {
		this(a, lo, i, "taskdialhelp28.html");
	}

	public NewSelectorFrame(FilerListUIApplet a, LineObject lo, int i, String helpFile) {
		super(a, lo, i, helpFile);
		String action = SyslogFileModule.getAction(lo);
		setTitle("Create a New /etc/syslog.conf Selector for " + action);
		addLabel("Action: ", cRight).setFont(labelFont);
		addLabel(action, cRemainder);
		addLabel("Priorities: ", cRight).setFont(labelFont);
		clearp = addButton("Clear All", cLeft);
		starp = addButton("Set All", cRemainder);
		// The boxes are added with GridBag constraints set directly, so the frame's layout must be
		// a GridBagLayout; otherwise the cast throws ClassCastException.
		GridBagLayout gbl = (GridBagLayout) getLayout();
		priority = new Checkbox[SyslogFileModule.prioritynames.length];
		for (int k = 0; k < SyslogFileModule.prioritynames.length; k++) {
			priority[k] = new Checkbox(SyslogFileModule.prioritynames[k]);
			// Every fourth box, and the last one, ends its row with cRemainder, so the boxes wrap
			// four to a row. For example, ten names give rows of 4, 4 and 2.
			if (k % 4 == 3 || k == priority.length - 1) {
				gbl.setConstraints(priority[k], cRemainder);
			} else {
				gbl.setConstraints(priority[k], cLeft);
			}
			add(priority[k]);
		}
		addLabel("Facilities: ", cRight).setFont(labelFont);
		clearf = addButton("Clear All", cLeft);
		starf = addButton("Set All", cRemainder);
		facility = new Checkbox[SyslogFileModule.facilitynames.length];
		for (int k = 0; k < SyslogFileModule.facilitynames.length; k++) {
			facility[k] = new Checkbox(SyslogFileModule.facilitynames[k]);
			if (k % 4 == 3 || k == facility.length - 1) {
				gbl.setConstraints(facility[k], cRemainder);
			} else {
				gbl.setConstraints(facility[k], cLeft);
			}
			add(facility[k]);
		}
	}

	/**
	 * The four grid buttons are handled here and return true; every other event is passed to the
	 * superclass.
	 */
	public boolean action(Event ev, Object o) {
		if (ev.target == clearp) {
			for (int k = 0; k < priority.length; k++) {
				priority[k].setState(false);
			}
			return true;
		} else if (ev.target == starp) {
			for (int k = 0; k < priority.length; k++) {
				priority[k].setState(true);
			}
			return true;
		}
		if (ev.target == clearf) {
			for (int k = 0; k < facility.length; k++) {
				facility[k].setState(false);
			}
			return true;
		} else if (ev.target == starf) {
			for (int k = 0; k < facility.length; k++) {
				facility[k].setState(true);
			}
			return true;
		}
		return super.action(ev, o);
	}

	public String checkInput() {
		String s = "";
		String sep = "";
		if (countSet(priority) == 0) {
			s = s + sep + "Must specify at least one priority";
			sep = "\n";
		}
		if (countSet(facility) == 0) {
			s = s + sep + "Must specify at least one facility";
			sep = "\n";
		}
		return s;
	}

	/**
	 * Counts ticked boxes. It serves both the at-least-one check and the test for a fully ticked
	 * grid.
	 */
	private static int countSet(Checkbox[] cb) {
		int ct = 0;
		for (int k = 0; k < cb.length; k++) {
			if (cb[k].getState()) {
				ct++;
			}
		}
		return ct;
	}

	/**
	 * Joins the labels of ticked boxes with commas and no spaces, so ticked labels x and y give
	 * "x,y"; with nothing ticked it gives the empty string.
	 */
	private static String listSet(Checkbox[] cb) {
		StringBuffer sb = new StringBuffer("");
		String sep = "";
		for (int k = 0; k < cb.length; k++) {
			if (cb[k].getState()) {
				sb.append(sep + cb[k].getLabel());
				sep = ",";
			}
		}
		return sb.toString();
	}

	public void HandleOK() throws Exception {
		String p;
		String f;
		// A fully ticked grid is written as "*" instead of the full list; otherwise the comma list
		// from listSet is used.
		if (countSet(priority) == priority.length) {
			p = "*";
		} else {
			p = listSet(priority);
		}
		if (countSet(facility) == facility.length) {
			f = "*";
		} else {
			f = listSet(facility);
		}
		// i is incremented before the selector line, built under lo.parent, is passed on; a failure
		// goes to ConfirmFrame, which shows it.
		i++;
		HandleOK(SyslogFileModule.Construct(p, f, lo.parent));
	}

	/**
	 * Revert clears every box, so checkInput fails until at least one priority and one facility
	 * are ticked again.
	 */
	public void HandleRevert() {
		for (int k = 0; k < priority.length; k++) {
			priority[k].setState(false);
		}
		for (int k = 0; k < facility.length; k++) {
			facility[k].setState(false);
		}

	}

}
