package com.soltevo.gui;

import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Panel;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A column of text fields that hold one list together, one item a field, joined with the
 * separator.
 */
public class NTextField extends Panel
{
	ActionTextField fields[];
	String separator;

	public NTextField(int rows,int columns,String separator)
	{
		this.separator = separator;
		setLayout(new GridLayout(rows,1));
		fields = new ActionTextField[rows];
		for (int i=0; i<rows; i++) {
			fields[i] = new ActionTextField(columns);
			add(fields[i]);
		}
	}

	/**
	 * Items beyond the last field stay in it, joined, so that none is lost; "" clears every field.
	 */
	public void setText(String v)
	{
		Vector items = new Vector();
		StringTokenizer st = new StringTokenizer(v,separator);
		while (st.hasMoreTokens()) {
			String item = st.nextToken().trim();
			if (item.length() > 0) items.addElement(item);
		}
		for (int i=0; i<fields.length; i++)
			fields[i].setText(i < items.size()? (String)items.elementAt(i) : "");
		ActionTextField last = fields[fields.length-1];
		for (int i=fields.length; i<items.size(); i++)
			last.setText(last.getText()+separator+items.elementAt(i));
	}

	/**
	 * For example "mh1,mh2": empty fields are left out.
	 */
	public String getText()
	{
		String v = "";
		for (int i=0; i<fields.length; i++) {
			String item = fields[i].getText().trim();
			if (item.length() > 0) v += ((v.length() > 0)? separator : "")+item;
		}
		return v;
	}

	public void enable(boolean e)
	{
		for (int i=0; i<fields.length; i++) fields[i].enable(e);
		super.enable(e);
	}

	/**
	 * A field's action goes on up with this panel as its target, as if the panel were one field.
	 */
	public boolean action(Event evt,Object what)
	{
		evt.target = this;
		return false;
	}
}
