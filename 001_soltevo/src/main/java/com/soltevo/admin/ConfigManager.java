/*
 * Access to named configuration attributes as strings: setValue writes one with a reload flag, and
 * getValue and getSavedValue each read one with a prompt flag.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;

public interface ConfigManager {
    public void setValue(String attribute, String v, boolean reload)
	throws AuthException,ConfigValueException,Exception;

    public String getValue(String attribute, boolean prompt)
	throws AuthException,Exception;

    public String getSavedValue(String attribute, boolean prompt)
	throws AuthException,Exception;
}
