/*
 * Base class for confirm dialogs that edit row i of a FilerListUIApplet's line list. It also holds
 * static checks that validate field text. HandleOK(LineObject) inserts the line at i, marks the
 * applet modified and selects that row. dispose clears the applet's frame reference before
 * closing.
 */
package com.soltevo.admin;

import com.soltevo.cmd.EquivFileModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ConfirmFrame;

import java.applet.Applet;

public abstract class ListConfirmFrame extends ConfirmFrame {
    /**
     * Row in the applet's lineList that this dialog works on. lo is the line the dialog was opened
     * with.
     */
    int i;
    LineObject lo;
    public ListConfirmFrame(Applet app, LineObject line, int i) {
	super(app);
	this.i = i;
	lo = line;
    }
    public ListConfirmFrame(Applet app, LineObject line, int i, String tok) {
	super(app, tok);
	this.i = i;
	lo = line;
    }
  
    public void HandleOK(LineObject line) {
	// The inherited applet must be a FilerListUIApplet, or this cast throws.
	FilerListUIApplet lapp = (FilerListUIApplet)applet;
	lapp.lineList.insertItem(line, i);
	lapp.setModified(true);
	lapp.select(i);
    }
    public void dispose() {
	FilerListUIApplet lapp = (FilerListUIApplet)applet;
	lapp.setFrame(null);
	super.dispose();
    }

    /**
     * Unit suffixes that checkNumber strips from the end of a number.
     */
    static String NumberUnits = new String("GMK");
    static String LegalIP = new String("0123456789.");

    /**
     * Rejects empty text, text not starting with '/', and text where firstWhiteSpace reports a
     * positive position, so "/vol/a b" fails.
     */
    public static boolean checkPath(String path) {
	if(path.length() == 0) return false;
	if(path.charAt(0) != '/') return false;
	if(EquivFileModule.firstWhiteSpace(path) > 0) return false;
	return true;
    }
    /**
     * Accepts blank text or text whose very first character is '#'. The check is not trimmed, so "
     * #note" is rejected.
     */
    public static boolean checkComment(String path) {
	if ((path.trim().length() > 0 && path.charAt(0) !='#')) {
	    return false;
	}
	return true;
    }
    public static boolean checkIP(String path) {
	int start;
	int end = 0;
	int i = 0;
	for(i = 0; i < 4; i++) {
	    start = end;
	    if(end >= path.length()) return false;
	    if(path.charAt(end) == '.') return false;
	    end = path.indexOf('.', end);
	    if(end < 0) end = path.length();
	    try {
		Integer digit = Integer.valueOf(path.substring(start, end));
		int d = digit.intValue();
		if (d < 0 || d > 255) {
		    break;
		}
	    } catch(NumberFormatException e) { break; }
	    end++;
	}
	if(end > path.length()) return true;
	else return false;
    }
    /**
     * Same rules as checkDomain, plus no leading dot.
     */
    public static boolean checkHost(String path) {
	if(checkDomain(path) && path.charAt(0) != '.')
	    return true;
	else return false;
    }
    /**
     * Allows only letters, digits, '.' and '-'. The text must be non-empty and must not end in a
     * dot, so "a.b." fails while "a..b" passes.
     */
    public static boolean checkDomain(String path) {
	if(path.length() == 0) return false;
	for (int i = 0; i < path.length(); i++) {
	    char c = path.charAt(i);
	    if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ||
	       (c >= '0' && c <= '9') || c == '.' || c == '-') {
		if(path.charAt(i) == '.' && i == path.length() - 1) {
		    return false;
		}
	    } else return false;
	}
	return true;
    }
    /**
     * One trailing G, M or K is stripped before parsing as an int. "10K" passes, while "K", "1.5G"
     * and values beyond int range fail.
     */
    public static boolean checkNumber(String path) {
	if(path.length() == 0) return false;
	String s = path;
	if(NumberUnits.indexOf(s.charAt(s.length() - 1)) >= 0)
	    s = s.substring(0, s.length() - 1);
	try {
	    Integer.valueOf(s).intValue();
	} catch(NumberFormatException e) { return false; }
	return true;
    }
}
