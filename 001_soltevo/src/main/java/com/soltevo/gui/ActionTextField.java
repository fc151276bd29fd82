package com.soltevo.gui;

import java.awt.Event;
import java.awt.TextField;

public class ActionTextField extends TextField
{
	public ActionTextField(int size)
	{
		super("",size);
	}
	
	/**
	 * Set by any key press except Enter (13); losing focus while set posts a single ACTION_EVENT.
	 * An action disarms before it is handed on, so focus lost while it is handled posts none.
	 */
	boolean armed=false;
	public boolean handleEvent(Event evt)
	{
		if (evt.id == Event.ACTION_EVENT) armed=false;
		boolean ret = super.handleEvent(evt);
			if (evt.id == Event.KEY_PRESS && evt.key != 13) armed=true;
		return ret;
	}

	public boolean lostFocus(Event e,Object what)
	{
		if (armed==true)
		{
			armed=false;
			postEvent(new Event(this,Event.ACTION_EVENT,null));
		}
		return super.lostFocus(e,what);
	}
	
	/**
	 * An action already reports the edit, so disarm to avoid a second event on focus loss.
	 */
	public boolean action(Event event,Object arg)
	{
		armed=false;
		return super.action(event,arg);
	}
}
