package com.soltevo.admin;

import java.applet.Applet;

import netscape.javascript.JSObject;

/**
A wrapper for a JavaScript PasswordClient.
*/
public class PasswordClientProxy implements PasswordClient
{
	Applet applet;
	String name;
	
	/**
	Create a PasswordClientProxy from the JavaScript object
	inside the window frame that contains `applet' and with
	the name `name'.
	@param applet the applet whose window contains the JavaScript object
	@param name the name of the object
	*/
	public PasswordClientProxy(Applet applet, String name)
	{
		this.applet = applet;
		this.name = name;
	}
	
	/**
	Notify the client that the password is available.
	*/
	public void passwordAvailable()
	{
		// Evaluates "<name>.passwordAvailable()" in the applet's window. Any failure, such as no
		// JavaScript or no such object, is ignored, so the client is simply not notified.
		try {
			JSObject win = JSObject.getWindow(applet);
			String code = new StringBuffer().append(name)
				.append(".passwordAvailable()").toString();
			win.eval(code);
		}
		catch (Exception e) {
			/*
			Swallow the exception
			*/
		}	
	}
}
