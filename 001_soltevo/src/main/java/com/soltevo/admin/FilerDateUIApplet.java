/*
 * Reads, sets and synchronizes the filer's clock. init lays out a date field with Reload and Set
 * Now, and a remote host field with Synchronize Now, then loads values. action sends each button
 * to reload, doSet or doRDate. The last two ask for a password afresh, run DateCmdModule as root
 * and reload after success. loadValues reads the date and can fill the host field from the
 * "rc.rdate" config value, read through a temporary FilerConfigPanel. rcRdate remembers that value
 * so a host the user has typed is not overwritten. reloadSettings, the ConfigClient callback, runs
 * the same reload.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CmdParserException;
import com.soltevo.cmd.DateCmdModule;
import com.soltevo.gui.ActionTextField;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class FilerDateUIApplet extends FilerTaskUIApplet implements ConfigClient
{
  TextField date;
  Button reloadButton;
  Button setButton;

  TextField rhost;
  Button rdateButton;
  /**
   * Last "rc.rdate" value put into rhost; loadValues compares it with the field text to tell
   * whether the user has edited the field.
   */
  String rcRdate;

  public void init()
  {
    super.init();

    setBackground(Color.white);

    GridBagLayout gridbaglayout = new GridBagLayout();
    GridBagConstraints gridbagconstraints = new GridBagConstraints();
    setLayout(gridbaglayout);
    
    gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;

    Label label = new Label("Filer Date/Time:", Label.RIGHT);
    gridbagconstraints.anchor = GridBagConstraints.EAST;
    gridbagconstraints.gridwidth = 1;
    gridbaglayout.setConstraints(label, gridbagconstraints);
    add(label);

    date = new ActionTextField(40);
    gridbagconstraints.anchor = GridBagConstraints.WEST;
    gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridbaglayout.setConstraints(date, gridbagconstraints);
    add(date);

    Panel panel = new Panel();
    reloadButton = new Button("Reload");
    panel.add(reloadButton);
    setButton = new Button("Set Now");
    panel.add(setButton);

    gridbagconstraints.anchor = GridBagConstraints.WEST;
    gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridbaglayout.setConstraints(panel, gridbagconstraints);
    add(panel);

    label = new Label("Remote Host:", Label.RIGHT);
    gridbagconstraints.anchor = GridBagConstraints.EAST;
    gridbagconstraints.gridwidth = 1;
    gridbaglayout.setConstraints(label, gridbagconstraints);
    add(label);

    rhost = new ActionTextField(50);
    gridbagconstraints.anchor = GridBagConstraints.WEST;
    gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridbaglayout.setConstraints(rhost, gridbagconstraints);
    add(rhost);

    panel = new Panel();
    rdateButton = new Button("Synchronize Now");
    panel.add(rdateButton);

    gridbagconstraints.anchor = GridBagConstraints.WEST;
    gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridbaglayout.setConstraints(panel, gridbagconstraints);
    add(panel);

    // enabled again once the filer's date has been read
    date.enable(false);

    try 
    {
      // Failures are swallowed; if the date cannot be read, the field stays disabled.
      loadValues(false, false);
    }
    catch (Exception e) 
    {
    }

    DateCmdModule cmdModule = new DateCmdModule();
  }

  public boolean action(Event event, Object obj)
  {
    if (event.target == reloadButton)
    {
      reload();
    }
    else if (event.target == setButton)
    {
      doSet();
    }
    else if (event.target == rdateButton)
    {
      doRDate();
    }

    // Returning true marks every event as handled, so AWT does not pass it on.
    return true;
  }

  public void reload()
  {
    try
    {
      loadValues(true, true);
    }
    catch (Exception e)
    {
    }
  }

  public void doSet()
  {
    // newPassword is true here, unlike the initial load. A failure is told as Synchronize Now
    // tells it; a date text that java.util.Date cannot read gets its own message.
    String password = passwordManager.getPassword(true);
    if (password != null) {
      try {
	DateCmdModule cmdModule = new DateCmdModule(filerName, "root", "root", password, false);
	// The field text is sent as typed. reload runs only if setDate throws nothing, so the field
	// then shows the date read back from the filer.
	cmdModule.setDate(date.getText());
	reload();
      }
      catch(AuthException ex) {
	dialogManager.poseAlert("Password incorrect, please try again.");
      }
      catch(CmdParserException ex) {
	dialogManager.poseAlert(ex.getMessage());
      }
      catch(IllegalArgumentException ex) {
	dialogManager.poseAlert("Unable to interpret date: " + date.getText());
      }
      catch(Exception ex) {
	dialogManager.poseAlert("Error communicating with filer.");
      }
    }
  }

  public void doRDate()
  {
    String password = passwordManager.getPassword(true);
    if (password != null) {
      try {
	DateCmdModule cmdModule = new DateCmdModule(filerName, "root", "root", password, false);
        // The returned time is shown in an alert before the reload refreshes the date field.
        String newDate = cmdModule.doRDate(rhost.getText());

	dialogManager.poseAlert("New Time: " + newDate);
	reload();
      }
      catch(AuthException ex) {
	dialogManager.poseAlert("Password incorrect, please try again.");
      }
      catch(CmdParserException ex) {
	dialogManager.poseAlert(ex.getMessage());
      }
      catch(Exception ex) {
	dialogManager.poseAlert("Error communicating with filer.");
      }    
    }
  }


  void loadValues(boolean reload, boolean newPassword)
          throws Exception
  {
    String password = passwordManager.getPassword(newPassword);
    // Without a password nothing changes: both fields keep their text, and the date field keeps
    // its enabled state.
    if (password != null) {
      try {
	DateCmdModule cmdModule = new DateCmdModule(filerName, "root", "root", password, false);
	// If the read fails, the date field is left as it was and the host prefill below still runs.
	date.setText(cmdModule.getDate());
	date.enable(true);
      } catch (Exception e) {
      }
      
      // only refill the host field if the user has not edited it
      if (rhost.getText().length() == 0 || rcRdate != null && rhost.getText().equals(rcRdate)) {
	// && binds tighter than ||. Example: an empty field is refilled; a field still equal to
	// rcRdate "ntp1" is refreshed; a field the user changed to "ntp2" is left alone.
	try {
	  // A temporary panel, with this applet as its client, is built only to read the one key.
	  FilerConfigPanel cfg = new FilerConfigPanel(filerName, dialogManager, passwordManager, this);
	  rcRdate = cfg.getValue("rc.rdate", newPassword);
	  // A null value clears rcRdate and leaves the field text unchanged.
	  if (rcRdate == null) return;
	  rhost.setText(rcRdate);
	} catch (Exception e) {
	  return;
	}
      }
    }
  }

  public void reloadSettings()
  {
    try
    {
      // Load errors are swallowed, as in reload.
      loadValues(true, true);
    }
    catch (Exception e) 
    {
    }
  }
}
