/*
 * Implements ConfigManager by calling the same-named methods on a JavaScript object in the page
 * through JSObject eval. Each call builds a script string with the attribute and value escaped
 * into double-quoted literals. The reply's first character is read as a status and the rest as
 * payload. A status becomes a return, a null, an AuthException, a ConfigValueException or a plain
 * Exception.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;

import java.applet.Applet;

import netscape.javascript.JSObject;

public class ConfigManagerProxy implements ConfigManager {
    Applet applet;
    String name;

    public ConfigManagerProxy(Applet applet, String name) {
	this.applet = applet;
	this.name = name;
    }

    // The script answers with a status character: '0' ok, 'N' no value,
    // 'A' auth failure, 'V' invalid value, 'E' error.
    public void setValue(String attribute, String v, boolean reload) 
	throws AuthException,ConfigValueException,Exception 
    {
        String result;
	result =
	  (String)JSObject.getWindow(applet).eval(
	    name+".setValue(\""+
		escapeString(attribute)+"\",\""+
		escapeString(v)+"\","+
		(reload?"true":"false")+")");
	switch (result.charAt(0)) {
	case '0':
	    return;
	case 'A':
	    throw new AuthException();
	case 'V':
	    // A 'V' reply may carry a forced value between the status and a colon, so "Voff:bad" gives
	    // message "bad" and forceValue "off". With no colon, everything after index 0 is the
	    // message, and "V:bad" gives only the message "bad".
	    int ofs = result.indexOf(':');
	    if (ofs<0) ofs=0;
	    if (ofs>1)
		throw new ConfigValueException(
		    result.substring(ofs+1,result.length()),
			result.substring(1,ofs));
	    else
		throw new ConfigValueException(
		    result.substring(ofs+1,result.length()));
	case 'E':
	    throw new Exception(
		result.substring(1,result.length()));
	}
    }

    public String getValue(String attribute, boolean prompt)
	throws AuthException,Exception 
    {
        String result;
	result =
	  (String)JSObject.getWindow(applet).eval(
	    name+".getValue(\""+escapeString(attribute)+"\","+(prompt?"true":"false")+")");
	switch (result.charAt(0)) {
	case '0':
	    // Everything after the status character is the value, so a reply of "0" alone yields an
	    // empty string.
	    return result.substring(1,result.length());
	case 'N':
	    return null;
	case 'A':
	    throw new AuthException();
	case 'E':
	    throw new Exception(
		result.substring(1,result.length()));
	}
	// Any other status character ends in a plain Exception with no message.
	throw new Exception();
    }

    public String getSavedValue(String attribute, boolean prompt)
	throws AuthException,Exception 
    {
        String result;
	result =
	  (String)JSObject.getWindow(applet).eval(
	    name+".getSavedValue(\""+escapeString(attribute)+"\","+(prompt?"true":"false")+")");
	switch (result.charAt(0)) {
	case '0':
	    return result.substring(1,result.length());
	case 'N':
	    return null;
	case 'A':
	    throw new AuthException();
	case 'E':
	    throw new Exception(
		result.substring(1,result.length()));
	}
	throw new Exception();
    }

    /**
     * Puts a backslash before each quote, newline and backslash so the text stays inside the
     * double-quoted script literal; a"b becomes a\"b.
     */
    String escapeString(String s) {
	StringBuffer out = new StringBuffer();
	for (int i=0; i<s.length(); i++) {
	    char c = s.charAt(i);
	    if (c=='"' || c=='\n' || c=='\\') out.append('\\');
	    out.append(c);
	}
	return out.toString();
    }
}
