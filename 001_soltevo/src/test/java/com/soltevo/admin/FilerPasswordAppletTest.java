package com.soltevo.admin;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import browser.Browser;
import com.soltevo.TestFiler;

/**
 * A01 in the browser stand-in against the filer stand-in, on a page where the FilerPasswordApplet's
 * client is a FilerSysconfigUIApplet that names it as its passwordManager.
 */
public class FilerPasswordAppletTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Browser.Page page;
    FilerPasswordPanel panel;
    TextArea sysconfig;

    @Before
    public void openPage() throws Exception {
	File file = new File(folder.newFolder("pages", "na_admin"), "sysconfig.html");
	Files.write(file.toPath(), ("<applet code=\"com.soltevo.admin.FilerPasswordApplet\" name=\"password\" width=360 height=60>\n"
	    + "<param name=\"client\" value=\"sysconfig\"></applet>\n"
	    + "<applet code=\"com.soltevo.admin.FilerSysconfigUIApplet\" name=\"sysconfig\" width=600 height=250>\n"
	    + "<param name=\"passwordManager\" value=\"password\"></applet>\n").getBytes("ISO-8859-1"));
	Browser.answers = new ArrayList<String>();
	Browser.said.clear();
	page = Browser.open(file, TestFiler.host());
	panel = (FilerPasswordPanel) ((FilerPasswordApplet) page.getApplet("password")).passwordManager;
	sysconfig = ((FilerSysconfigUIApplet) page.getApplet("sysconfig")).sysconfig;
    }

    @After
    public void closePage() {
	page.close();
    }

    /** What AWT does when the user presses Enter in the field, or the button. */
    void act(final Component target) throws Exception {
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
	assertEquals("[Password incorrect, please try again., "
	    + "Password incorrect. Please enter the correct filer password and try again., "
	    + "This operation requires a password. Please enter the filer password in the field at the top of this page and try again.]",
	    Browser.said.toString());
	assertEquals("<password required>", sysconfig.getText());
    }
}
