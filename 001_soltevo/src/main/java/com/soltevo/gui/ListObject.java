package com.soltevo.gui;

import java.awt.GridBagConstraints;

/**
 * One row of a TableList: its cell texts, one constraint per cell, and the ops it allows.
 */
public interface ListObject {

    public String[] listStrings();

    public GridBagConstraints[] listConstraints();

    public long Supports();

    public boolean Supports(long op);

    public boolean Handle(long op, int index);

}
