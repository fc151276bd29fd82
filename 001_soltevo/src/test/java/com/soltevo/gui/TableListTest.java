/*
 * Fills a TableList with rows whose text columns differ in width, then reads back the padded row
 * strings from its AWT List and the header from its Label. The header column names come from the
 * owner, which is itself a LineObject.
 */
package com.soltevo.gui;

import static org.junit.Assert.*;

import java.awt.Label;
import java.awt.List;

import org.junit.Test;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.commentLine;

/**
 * TableList pads each column to the widest text in it, header included.
 */
public class TableListTest {

    /**
     * The owner's strings become the header columns; Supports and Handle are fixed so that only
     * the layout is tested.
     */
    static class Owner extends LineObject implements ListOwnerObject {
	Owner() { super(new String[] {"Host", "Address"}); }
	public long Supports(ListObject row) { return 0; }
	public boolean Handle(long op, LineObject row, int index) { return true; }
    }

    static String[] rows(TableList t) {
	// Component 1 is the List of rows; component 0, read below, is the header Label.
	return ((List) t.getComponent(1)).getItems();
    }

    @Test
    public void columnsLineUpAcrossRowsAndHeader() {
	TableList t = new TableList(200, 5, new Owner());
	t.addItem(new LineObject(new String[] {"filer", "10.0.0.1", "x"}));
	t.addItem(new LineObject(new String[] {"a", "1.2.3.4", "yyy"}));
	t.addItem(new LineObject(new String[] {"longername", "", ""}));
	t.addItem(new commentLine("# a comment spans every column"));
	t.Align();
	String[] r = rows(t);
	assertEquals(4, r.length);
	assertEquals("filer      10.0.0.1 x   ", r[0]);
	assertEquals("a          1.2.3.4  yyy ", r[1]);
	assertEquals("longername              ", r[2]);
	assertEquals("# a comment spans every column", r[3].trim());
	// The header has a leading blank, "Host" is padded to 11 and "Address" to 9, and it has no
	// third column.
	assertEquals(" Host       Address  ", ((Label) t.getComponent(0)).getText());

	// a wider row inserted later re-aligns every row
	t.insertItem(new LineObject(new String[] {"b", "192.168.100.200", "z"}), 0);
	r = rows(t);
	assertEquals("b          192.168.100.200 z   ", r[0]);
	assertEquals("filer      10.0.0.1        x   ", r[1]);
    }
}
