package com.soltevo.admin;

import java.applet.Applet;

import netscape.javascript.JSObject;

/**
A wrapper for a JavaScript PasswordManager.
*/
public class PasswordManagerProxy implements PasswordManager
{
	Applet applet;
	String name;

	/**
	Create a PasswordManagerProxy from the JavaScript object
	inside the window frame that contains `applet' and with
	the name `name'.
	@param applet the applet whose window contains the JavaScript object
	@param name the name of the object
	*/
	public PasswordManagerProxy(Applet applet, String name)
	{
		this.applet = applet;
		this.name = name;
	}
	
	/**
	Get the password that was previously set.
	*/
	public String getPassword(boolean prompt)
	{
        try {
            JSObject win = JSObject.getWindow(applet);
            String code = new StringBuffer().append(name).append(".getPassword(")
                .append(prompt ? "true" : "false").append(")").toString();
            // Any failure, including a result that is not a String, returns null. That is the same
            // as "could not be determined".
            return (String )win.eval(code);
        }
        catch (Exception e) {
        	return null;
        }
    }
    
    /**
    Set the password.
    */
    public void setPassword(String password)
    {
        try {
            JSObject win = JSObject.getWindow(applet);
            // The password is placed inside a double-quoted JavaScript string, so it is escaped
            // first. An unescaped quote or backslash would end or alter the literal. Failures are
            // ignored.
            String code = new StringBuffer().append(name).append(".setPassword(\"")
                .append(escapeString(password)).append("\")").toString();
            win.eval(code);
        }
        catch (Exception e) {
        }
    }
    
    /**
    Escape backslashes, quotes (`"') and newlines ('\n').
    */
    String escapeString(String input)
    {
        // Each quote, newline or backslash gets a backslash in front. For example, a"b becomes
        // a\"b.
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < input.length(); ++i) {
            char c = input.charAt(i);
            if (c == '"' || c == '\n' || c == '\\')
                out.append('\\');
            out.append(c);
        }
        return out.toString();
    }
}
