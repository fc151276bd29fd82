/*
 * A list that reports each selection change and each mouse press, release or exit on it as an
 * action event, keeps its reported width at least a set minimum, and expands tabs in added items.
 */
package com.soltevo.gui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.List;

// a list that also posts action events on selection changes and on
// mouse presses, releases and exits
public class ActionList extends List
{
	/**
	 * The minimum width in pixels used by both minimumSize and preferredSize; a wider size from
	 * the superclass is kept.
	 */
	int width;

	public ActionList(int w,int n)
	{
		super(n,false);
		width = w;
	}
	
	public Dimension minimumSize()
	{
		Dimension d = super.minimumSize();
		if (d.width < width) d.width = width;
		return d;
	}

	public Dimension preferredSize()
	{
		Dimension d = super.preferredSize();
		if (d.width < width) d.width = width;
		return d;
	}
	
	public boolean handleEvent(Event evt)
	{
		boolean ret = super.handleEvent(evt);
			if (	   evt.id == Event.LIST_SELECT
					|| evt.id == Event.LIST_DESELECT
					|| evt.id == Event.MOUSE_DOWN
					|| evt.id == Event.MOUSE_UP
					|| evt.id == Event.MOUSE_EXIT
			) {
				postEvent(new Event(this,Event.ACTION_EVENT,null));
			}
		return ret;
	}
	
	public void addItem(String item)
	{
		super.addItem(expandTabs(item));
	}
	
	public void addItem(String item,int pos)
	{
		super.addItem(expandTabs(item),pos);
	}
	
	String expandTabs(String item)
	{
		if (item.indexOf('\t')==-1) return item;
		else
		{
			String tmp="";
			// Each tab pads to the next multiple of 8 in the output, and always adds at least one
			// space: "ab\tc" becomes "ab", six spaces, then "c".
			for (int i=0; i<item.length(); ++i)
				if (item.charAt(i)=='\t')
					do tmp += ' '; while ( tmp.length() % 8 != 0 );
				else
					tmp+=item.charAt(i);
			return tmp;
		}
	}
}
