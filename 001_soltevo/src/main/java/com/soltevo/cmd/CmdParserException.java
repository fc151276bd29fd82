package com.soltevo.cmd;

/**
 * Checked exception for a filer reply that a command module cannot parse or that reports an
 * error; the message is shown to the user as it is.
 */
public class CmdParserException extends Exception {

    public CmdParserException() {}

    public CmdParserException(String msg) {
	super(msg);
    }

}
