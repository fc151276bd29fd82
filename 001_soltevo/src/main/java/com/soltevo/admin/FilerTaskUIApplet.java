package com.soltevo.admin;

import com.soltevo.gui.AppletDialogManager;
import com.soltevo.gui.DialogManager;

import java.applet.Applet;

/**
 * Base for filer applets. It takes the filer host from the page URL and reaches the password
 * manager and password client named in applet parameters.
 */
public abstract class FilerTaskUIApplet extends Applet implements PasswordClient,
      KickMe {

  public String filerName;

  public DialogManager dialogManager;
  public PasswordManager passwordManager;

  PasswordClient passwordClient;

  boolean stopped;

  abstract void loadValues(boolean force, boolean prompt)
	  throws Exception;

  public void init() {
    // Commands go to the host the applet page was loaded from.
    filerName = getDocumentBase().getHost();

    dialogManager = new AppletDialogManager(this);

    // to inter-connect with the real reload button we need to know
    // who manages our password.  We get that name via an input parm.

    String pmanager = getParameter("passwordManager");

    if (pmanager != null) {
	/* If we work for a PasswordManager, reach it through a proxy
	   for that name. */

	passwordManager = new PasswordManagerProxy(this, pmanager);
    } else {
	// Subclasses call getPassword on this without a null check, so the page must supply the
	// parameter.
	passwordManager = null;
    }

    String pclient = getParameter("passwordClient");


    if (pclient != null) {

	/* If we are registered with another PasswordClient instance,
	   reach it through a proxy for that name. */

	passwordClient = new PasswordClientProxy(this, pclient);

    } else {
	passwordClient = null;
    }
  }

  public void start() {
      stopped = false;
      kick();
  }

  public void stop() {
      stopped = true;
  }

  /** <b>kick</b> loads the values unless the applet is stopped.
      If loading fails, a <code>Kicker</code> thread is started to
      try again later.
   */

  public void kick() {
      if (stopped) {
	  return;
      } else {
	  try {
	      // kick always forces a reload and never prompts.
	      loadValues(true,false);
	  } catch (Exception e) {
	      // A failed load starts a Kicker to try again. stop() sets stopped, so kicks after that
	      // do nothing.
	      Thread kicker = new Kicker(this,1000);
	      kicker.start();
	  }
      }
  }

  public void passwordAvailable() {
      try {
	  // A non-forcing load runs first, then the notice is passed on to the chained client, if
	  // there is one.
	  loadValues(false,false);
      } catch (Exception e) {
      }
      if (passwordClient != null) {
	  passwordClient.passwordAvailable();
      }
  }

}
