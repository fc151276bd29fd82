/*
 * A callback for objects that must reread their settings when asked.
 */
package com.soltevo.admin;

public interface ConfigClient {
    public void reloadSettings();
}
