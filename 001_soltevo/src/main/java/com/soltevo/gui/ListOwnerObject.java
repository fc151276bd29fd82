package com.soltevo.gui;

import com.soltevo.cmd.LineObject;

/**
 * The owner of a TableList's rows: gives the header and handles the ops of its rows.
 */
public interface ListOwnerObject extends ListObject {

    public String listString();

    public long Supports(ListObject row);

    public boolean Handle(long op, LineObject row, int index);

}
