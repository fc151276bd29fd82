/*
 * Signals a rejected configuration value; forceValue, when not null, is the value the control
 * should show instead.
 */
package com.soltevo.admin;

public class ConfigValueException extends Exception {
    public String forceValue;

    ConfigValueException(String s) {
	super(s);
	this.forceValue = null;
    }

    ConfigValueException(String s, String fv) {
	super(s);
	forceValue = fv;
    }
}
