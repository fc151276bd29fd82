/*
 * Shows RAID and disk information from "sysconfig -r" and "sysconfig -d" in two text areas under
 * fixed-width column headers, with a Reload button. init lays out the page and runs a first load;
 * Reload goes through action and reload with both flags true. loadValues follows the same pattern
 * as the CIFS sessions page: a loaded check, a password prompt, placeholders when no password is
 * given, and areas cleared before the commands run. Both commands share one CommandModule
 * connection. Each output is trimmed and its first two lines are dropped. A failure in one command
 * is silent and does not stop the other.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CommandModule;
import com.soltevo.gui.CmdText;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.util.StringTokenizer;

public class FilerDiskStatusUIApplet extends FilerTaskUIApplet
{
  TextArea sysconfigr;
  TextArea sysconfigd;
  Button reloadButton;
  /**
   * Set as soon as "sysconfig -r" returns, whether or not "sysconfig -d" then succeeds.
   */
  boolean loaded = false;

  public void init()
  {
    super.init();

    setBackground(Color.white);

    GridBagLayout gridbaglayout = new GridBagLayout();
    GridBagConstraints gridbagconstraints = new GridBagConstraints();
    setLayout(gridbaglayout);
    
    gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;

    // Courier is fixed width, so these space-padded headings line up with the command columns.
    Label raidLabel = new Label("RAID Disk       DISK_ID#        HA.Disk_ID      Used (MB/blks)  Phys (MB/blks)");
    raidLabel.setFont(new Font("Courier", Font.BOLD, 12));
    gridbagconstraints.anchor = GridBagConstraints.WEST;
    gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridbaglayout.setConstraints(raidLabel, gridbagconstraints);
    add(raidLabel);

    sysconfigr = new CmdText(5, 80);
    gridbaglayout.setConstraints(sysconfigr, gridbagconstraints);
    add(sysconfigr);

    Label diskLabel = new Label(" HA# Disk_ID  Disk Vital Product Information");
    diskLabel.setFont(new Font("Courier", Font.BOLD, 12));
    gridbagconstraints.anchor = GridBagConstraints.WEST;
    gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridbaglayout.setConstraints(diskLabel, gridbagconstraints);
    add(diskLabel);

    sysconfigd = new CmdText(5, 80);
    gridbaglayout.setConstraints(sysconfigd, gridbagconstraints);
    add(sysconfigd);

    Panel panel = new Panel();
    reloadButton = new Button("Reload");
    panel.add(reloadButton);

    gridbagconstraints.anchor = GridBagConstraints.WEST;
    gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridbaglayout.setConstraints(panel, gridbagconstraints);
    add(panel);

    try 
    {
      // Exceptions are swallowed, including one from creating the connection, so init always
      // finishes.
      loadValues(false, false);
    }
    catch (Exception e) 
    {
    }
  }

  public boolean action(Event event, Object obj)
  {
    if (event.target == reloadButton)
    {
      reload(true);
    }

    return true;
  }

  public void reload(boolean printMsg)
  {
    try
    {
      loadValues(true, true);
    }
    catch (Exception e)
    {
    }
  }

  void loadValues(boolean reload, boolean newPassword)
          throws Exception
  {
    // Example: a second call with reload false after a good load returns here; Reload always
    // passes true.
    if (!reload && loaded)
    return;

    String password = passwordManager.getPassword(newPassword);
    // Without a password, nothing is sent; both areas show a placeholder and are disabled.
    if (password == null) 
    {
    sysconfigr.setText("<password required>");
    sysconfigd.setText("<password required>");
    sysconfigr.enable(false);
    sysconfigd.enable(false);

    CommandModule cmdModule = new CommandModule();
    return;
    }
    // Cleared first so that a failed command leaves its area empty rather than showing old output.
    sysconfigr.setText("");
    sysconfigd.setText("");
    // Created outside the try blocks: if this throws, the exception leaves loadValues with both
    // areas cleared and not re-enabled, and callers swallow it.
    CommandModule cmdModule = new CommandModule(filerName, "root", "root", password, false);

    // skip the two header lines of each command's output
    try {
      String str = cmdModule.execute("sysconfig -r");
      loaded = true;
      if (str != null) {
	str = str.trim();
	// Trace: "h1\nh2\nr1\nr2" drops "h1" and "h2", then nextToken("") returns "\nr1\nr2", the rest
	// starting at the newline after "h2". Output with two lines or fewer leaves the area empty.
	StringTokenizer t = new StringTokenizer(str, "\n");
	if (t.hasMoreTokens()) t.nextToken();
	if (t.hasMoreTokens()) t.nextToken();
	if (t.hasMoreTokens()) sysconfigr.setText(t.nextToken(""));
      }
    }
    catch(Exception ex) {
    }

    // A separate try lets "sysconfig -d" run even when "sysconfig -r" failed.
    try {
      String str = cmdModule.execute("sysconfig -d");
      if (str != null) {
	str = str.trim();
	StringTokenizer t = new StringTokenizer(str, "\n");
	if (t.hasMoreTokens()) t.nextToken();
	if (t.hasMoreTokens()) t.nextToken();
	if (t.hasMoreTokens()) sysconfigd.setText(t.nextToken(""));
      }
    }
    catch(Exception ex) {
    }

    // Re-enabled even if both commands failed.
    sysconfigr.enable(true);
    sysconfigd.enable(true);
  }


}
