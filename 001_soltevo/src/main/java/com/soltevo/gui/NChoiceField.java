package com.soltevo.gui;

import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.util.StringTokenizer;

/**
 * A row of Choices that pick an ordered list, e.g. "files nis dns". Label i of each Choice stands
 * for values[i]; an empty value leaves that Choice out of the list.
 */
public class NChoiceField extends Panel
{
	Choice choice[];
	String values[];
	String separator;

	public NChoiceField(int n,String choices[],String values[],String separator)
	{
		this.values = values;
		this.separator = separator;
		setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		choice = new Choice[n];
		for (int i=0; i<n; i++) {
			choice[i] = new Choice();
			for (int j=0; j<choices.length; j++) choice[i].addItem(choices[j]);
			add(choice[i]);
		}
	}

	/**
	 * Choice k shows token k of v; an unknown or missing token selects the first entry.
	 */
	public void setText(String v)
	{
		StringTokenizer st = new StringTokenizer(v,separator);
		for (int i=0; i<choice.length; i++) {
			String token = st.hasMoreTokens()? st.nextToken() : "";
			int x = 0;
			for (int j=0; j<values.length; j++)
				if (values[j].equals(token)) x = j;
			choice[i].select(x);
		}
	}

	public String getText()
	{
		String v = "";
		for (int i=0; i<choice.length; i++) {
			String value = values[choice[i].getSelectedIndex()];
			if (value.length() > 0) v += ((v.length() > 0)? separator : "")+value;
		}
		return v;
	}

	public void enable(boolean e)
	{
		for (int i=0; i<choice.length; i++) {
			choice[i].enable(e);
			choice[i].hide(); choice[i].show();
		}
		super.enable(e);
	}
}
