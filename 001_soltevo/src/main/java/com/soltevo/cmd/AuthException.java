/*
 * Checked exception with an optional message, declared by the command methods.
 */
package com.soltevo.cmd;

public class AuthException extends Exception {

    public AuthException() {}

    public AuthException(String msg) {
	super(msg);
   }

}
