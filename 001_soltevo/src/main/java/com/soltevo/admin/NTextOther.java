package com.soltevo.admin;

import com.soltevo.gui.NTextField;

/**
 * The "Hosts..." part of an XComboSetting: a column of text fields holding one list.
 */
class NTextOther extends NTextField implements XComboOther {
    public NTextOther(int rows, int columns, String separator) {
	super(rows, columns, separator);
    }
}
