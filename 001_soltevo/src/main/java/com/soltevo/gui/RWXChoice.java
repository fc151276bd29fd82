/*
 * Three R/W/X choices on a panel, read and written together as a permission string.
 */
package com.soltevo.gui;

import java.awt.Choice;
import java.awt.Panel;

public class RWXChoice extends Panel
{
	public RWXChoice() { this(true,true,true); }
	
	public RWXChoice(boolean r,boolean w,boolean x)
	{
		cr.addItem("R"); cr.addItem("-"); add(cr);
		cw = new Choice(); cw.addItem("W"); cw.addItem("-"); add(cw);
		cx = new Choice(); cx.addItem("X"); cx.addItem("-"); add(cx);
		set(r,w,x);
	}
	
	/**
	 * cr is created by its field initializer, which runs before the constructor body, while cw and
	 * cx are created in the body.
	 */
	Choice cr = new Choice(), cw, cx;

	public void set(boolean r,boolean w,boolean x)
	{
		cr.select(r?0:1);
		cw.select(w?0:1);
		cx.select(x?0:1);
	}
	
	/**
	 * Concatenates the three selections: read and execute without write gives "R-X".
	 */
	public String getText() { return "" +cr.getSelectedItem()+cw.getSelectedItem()+cx.getSelectedItem(); }
}
