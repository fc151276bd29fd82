package com.soltevo.cmd;

/**
 * Common parent of the rows of the CIFS shares list (share, access, no access).
 */
public abstract class CIFSOps extends LineObject {

    public CIFSOps() {
	super();
    }

}
