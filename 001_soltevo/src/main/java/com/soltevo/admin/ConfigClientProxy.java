/*
 * Forwards reloadSettings to a JavaScript object in the applet's page by evaluating
 * name.reloadSettings() in the browser window; any exception from the call is discarded.
 */
package com.soltevo.admin;

import java.applet.Applet;

import netscape.javascript.JSObject;

public class ConfigClientProxy implements ConfigClient {
    Applet applet;
    String name;

    public ConfigClientProxy(Applet applet, String name) {
	this.applet = applet;
	this.name = name;
    }

    public void reloadSettings() {
        try {
	    JSObject.getWindow(applet).eval(name+".reloadSettings()");
        } catch (Exception e) {}
    }
}
