/*
 * Opens the sysconfig page for each test, types a password into the password panel and fires its
 * action, then checks what the sysconfig applet shows, what the page's script gets from the
 * password applet, and which alerts were raised. Browser.answers and Browser.said are static and
 * shared, so each test starts by resetting them.
 */
package com.soltevo.admin;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import browser.Browser;
import com.soltevo.TestFiler;

/**
 * A01 in the browser stand-in against the filer stand-in, on the sysconfig page, where the
 * FilerPasswordApplet's client is a FilerSysconfigUIApplet that names it as its passwordManager.
 */
public class FilerPasswordAppletTest {

    Browser.Page page;
    FilerPasswordPanel panel;
    TextArea sysconfig;

    @Before
    public void openPage() throws Exception {
	// A fresh empty list, so no reply queued by another test answers a dialog here.
	Browser.answers = new ArrayList<String>();
	Browser.said.clear();
	page = Browser.open(new File("src/main/pages/na_admin/sysconfig.html"), TestFiler.host());
	panel = (FilerPasswordPanel) ((FilerPasswordApplet) page.getApplet("password")).passwordManager;
	sysconfig = ((FilerSysconfigUIApplet) page.getApplet("sysconfig")).sysconfig;
    }

    @After
    public void closePage() {
	page.close();
    }

    /** What AWT does when the user presses Enter in the field, or the button. */
    void act(final Component target) throws Exception {
	// invokeAndWait runs the dispatch on the AWT event thread and blocks until it returns, so the
	// assertions that follow see what the listener did.
	EventQueue.invokeAndWait(new Runnable() {
	    public void run() {
		target.dispatchEvent(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, ""));
	    }
	});
    }

    void type(String password) throws Exception {
	panel.passwordField.setText(password);
	act(panel.passwordField);
    }

    @Test
    public void rightPasswordReachesTheClientThroughTheManager() throws Exception {
	assertEquals("<password required>", sysconfig.getText());
	type(TestFiler.PASSWORD);
	assertTrue(sysconfig.getText().startsWith("Filer stand-in 1.0\n"));
	assertEquals(TestFiler.PASSWORD, page.eval("password.getPassword(true)"));
	assertTrue(Browser.said.isEmpty());
    }

    @Test
    public void wrongOrMissingPasswordIsAlerted() throws Exception {
	type("wrong");
	assertNull(page.eval("password.getPassword(true)"));
	act(panel.clearPasswordButton);
	assertEquals("", panel.passwordField.getText());
	assertNull(page.eval("password.getPassword(true)"));
	// Every alert the steps above raised, in order; none may be missing or extra.
	assertEquals("[Password incorrect, please try again., "
	    + "Password incorrect. Please enter the correct filer password and try again., "
	    + "This operation requires a password. Please enter the filer password in the field at the top of this page and try again.]",
	    Browser.said.toString());
	// The client still shows the placeholder, so no failed attempt loaded sysconfig.
	assertEquals("<password required>", sysconfig.getText());
    }
}
