/*
 * Shows rows of ListObjects as space-padded text in a monospaced list, under a header taken from
 * the owner. objs holds the objects in the same order as the list rows. CalcWidths finds each
 * column's widest single-column cell across the owner and every object, and listAlignedString pads
 * each cell to those widths. Align rebuilds every row. insertItem and replaceItem redo only one
 * row unless that row changes a column width.
 */
package com.soltevo.gui;

import com.soltevo.cmd.LineObject;

import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

// ---------------------------------------------------------------------------------
// TableList
//
// A list that keeps the columns lined up nice and neat with another list of
// ListObjects which is kept in the same order.  To make this work each ListObject
// contains an array describing the size of each column.  Labels are ListOwnerObjects.
// ---------------------------------------------------------------------------------
public class TableList extends Panel
{
	/**
	 * Row i of list shows objs element i, so every change must update both in step.
	 */
	public Vector objs;
	private ActionList list;
	private Label label;
	public ListOwnerObject owner;
	/**
	 * Character width per grid column, grown as wider or longer objects are measured.
	 */
	int[] widths;

	public TableList(int width,int rows,ListOwnerObject owner)
	{
		this.owner=owner;
		objs = new Vector();
		widths = new int[0];
		list = new ActionList(width,rows);
		list.setFont(new Font("Courier", Font.PLAIN, 12));
		GridBagLayout gb = new GridBagLayout();
		setLayout(gb);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		// The header is padded to width/10 characters until Align replaces it with the aligned
		// header text.
		label=new Label(" "+extendString(owner.listString(),width/10));
		label.setFont(new Font("Courier",Font.BOLD,12));
		gb.setConstraints(label,c);
		add(label);
		gb.setConstraints(list,c);
		add(list);
	}

	public static String extendString(String s,int len)
	{
		if (len <= s.length() )
		{
			return s;
		}
		else
		{
			StringBuffer sb = new StringBuffer(len);
			sb.append(s);
			sb.setLength(len);
			return (sb.toString()).replace((char)0,' ');
		}	
	}

	String listAlignedString(ListObject o)
	{
		StringBuffer ret = new StringBuffer("");
		String[] ls = o.listStrings();
		GridBagConstraints[] gs = o.listConstraints();
		int w,j=0,k;
		for (int i = 0 ; i < ls.length ; i++)
		{
			w=0;
			// A cell spanning gridwidth columns gets the sum of their widths plus one space per
			// column: widths {3,5} and a two-column cell give 10 characters, and a one-column cell
			// of width 3 gives 4.
			for (k=0 ; k < gs[i].gridwidth && j+k < widths.length ; k++) 
			{
				w += widths[j + k];
			}
			ret.append(extendString(ls[i],0+w+gs[i].gridwidth));
			j += gs[i].gridwidth;
		}
		return ret.toString();
	}
	
	void CalcWidths()
	{
		CalcWidth(owner);
		Enumeration e = objs.elements();
		while (e.hasMoreElements()) CalcWidth((ListObject)e.nextElement());
	}
	
	void CalcWidth(ListObject o)
	{
		String[] ls = o.listStrings();
		try
		{
			GridBagConstraints[] gs = o.listConstraints();
			// expand array, if necessary
			int n = 0;
			for (int i=0; i<gs.length; ++i) n += gs[i].gridwidth;
			// Grows widths to the total span n, keeping the old entries; the new entries start at
			// 0.
			if (widths.length <= n) {
				int[] q=new int[n];
				System.arraycopy(widths,0,q,0,widths.length);
				widths = q;}
			// iterate over columns
			int j=0;
			for (int i=0; i < gs.length ; i++)
			{
				// this algorithm only works for width one!!!
				if (gs[i].gridwidth==1 &&widths[j] < ls[i].length() ) widths[j] = ls[i].length();
				j += gs[i].gridwidth;
			}
		}
		catch(Exception e) {}
	}
	
	public void Align()
	{
		try {
		// Rebuilds from scratch: widths are measured first so the header and every row use the
		// same widths.
		list.clear();
		CalcWidths();
		label.setText(" " + listAlignedString(owner));
		validate();
		Enumeration e = objs.elements();
		while (e.hasMoreElements()) list.addItem(listAlignedString((ListObject)e.nextElement()));
		}
		catch(Error e) { }
	}

	public void addItem(String s)
	{
		list.addItem(s);
	}

	public void addItem(LineObject o)
	{
		o.owner=owner;
		// Only stores the object; no row appears until the next Align.
		objs.addElement(o);
	}

	public void removeElementAt(int index)
	{
		objs.removeElementAt(index);
		list.delItem(index);
	}
	
	private void CheckChanges(ListObject o,int i)
	{
		int[] oldwidths = new int[widths.length];
		System.arraycopy(widths,0,oldwidths,0,widths.length);
		CalcWidth(o);
		for (int j=0; j<widths.length; ++j)
		if (j >= oldwidths.length || oldwidths[j] != widths[j]) { Align(); return; }
		list.replaceItem(listAlignedString(o),i);
	}

	public void insertItem(ListObject o,int i)
	{
		((LineObject)o).owner=owner;
		objs.insertElementAt(o,i);
		// A blank placeholder row keeps list indices equal to objs indices until CheckChanges
		// fills it in.
		list.addItem("",i);
		CheckChanges(o,i);
	}
	
	public void replaceItem(ListObject o,int i)
	{
		((LineObject)o).owner=owner;
		objs.setElementAt(o,i);
		CheckChanges(o,i);
	}
	
	public final int indexOf(Object elem) { return objs.indexOf(elem); }

	public int getSelectedIndex()
	{
		return list.getSelectedIndex();
	}
	
	public String getSelectedItem()
	{
		return list.getSelectedItem();
	}
	
	public ListObject getSelectedObject()
	{
		int i = getSelectedIndex();
		// Returns null when nothing is selected, or when the selected row has no matching object,
		// such as a row added with addItem(String).
		if (i < 0 || objs.size() <= i) return null;
		return (ListObject) objs.elementAt(i);
	}

	public void clear()
	{
		objs.removeAllElements();
		list.clear();
	}
	
	public boolean handleEvent(Event evt)
	{
		if (	   evt.id == Event.LIST_SELECT
				|| evt.id == Event.LIST_DESELECT
				|| evt.id == Event.MOUSE_DOWN
				|| evt.id == Event.MOUSE_UP
				|| evt.id == Event.MOUSE_EXIT
		) postEvent(new Event(this,Event.ACTION_EVENT,null));
		// Returning false leaves the event unhandled, so it goes on to the parent along with the
		// posted action.
		return false;
	}

	public void select(int i) { list.select(i); }

	public void InstantiateList(Vector v)
	{
		// Adopts v itself as the backing vector and sets its owner on every element before
		// rebuilding the rows.
		objs=v;
		Enumeration e=v.elements();
		while (e.hasMoreElements()) ((LineObject)e.nextElement()).owner=owner;
		Align();
	}
	
	// removes lo and the children directly following it
	public final void removeElements(LineObject lo)
	{
		int i,j;
		LineObject tlo;
		i=objs.indexOf(lo);
		j=i+1;
		objs.removeElementAt(i);
		while (i<objs.size())
		{
			tlo=(LineObject)objs.elementAt(i);
			if (tlo.parent!=lo) break;
			else { objs.removeElementAt(i); ++j; }
		}
		// j ends one past the last removed row: lo at 4 with two children gives j of 7, so rows 4
		// to 6 are deleted.
		list.delItems(i,j-1);
		// Selects the row that now follows the removed block.
		list.select(i);
	}

	public final int length() { return objs.size(); }
	public final Object elementAt(int i) { return objs.elementAt(i); }
}
