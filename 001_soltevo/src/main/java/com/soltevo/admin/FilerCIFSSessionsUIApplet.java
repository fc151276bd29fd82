/*
 * Shows the filer's CIFS sessions in a text area under a fixed column header, with a Reload
 * button. init builds the layout and runs a first load. The Reload button goes through action and
 * reload, which call loadValues with both flags true, so the loaded check is bypassed and a
 * password is asked for again. loadValues runs "cifs sessions" as root through CommandModule and
 * shows only the text after the "====" banner.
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

public class FilerCIFSSessionsUIApplet extends FilerTaskUIApplet
{
  TextArea sessions;
  Button reloadButton;
  /**
   * Set once the command has returned without an exception; after that, loadValues returns at once
   * unless it is asked to reload.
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

    // Courier, a fixed-width font, keeps these space-padded headings lined up with the columns of
    // the command output.
    Label label = new Label("PC (user)                 #shares   #files");
    label.setFont(new Font("Courier", Font.BOLD, 12));
    gridbagconstraints.anchor = GridBagConstraints.WEST;
    gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridbaglayout.setConstraints(label, gridbagconstraints);
    add(label);

    sessions = new CmdText(10, 80);
    gridbaglayout.setConstraints(sessions, gridbagconstraints);
    add(sessions);

    Panel panel = new Panel();
    reloadButton = new Button("Reload");
    panel.add(reloadButton);

    gridbagconstraints.anchor = GridBagConstraints.WEST;
    gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridbaglayout.setConstraints(panel, gridbagconstraints);
    add(panel);

    try 
    {
      // Any exception from the first load is swallowed, so init still finishes with the layout in
      // place.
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

    // Returning true for every event tells AWT the event was handled, so it is not passed on to
    // the parent container.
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
    // Example: init's call (false, false) after a good load returns here, while reload's call
    // (true, true) always continues.
    if (!reload && loaded)
    return;

    String password = passwordManager.getPassword(newPassword);
    // Without a password, nothing is sent; the area shows a placeholder and is disabled.
    if (password == null) 
    {
    sessions.setText("<password required>");
    sessions.enable(false);

    CommandModule cmdModule = new CommandModule();
    return;
    }
    // Cleared before the command so a failure leaves an empty area rather than an old session
    // list.
    sessions.setText("");

    try
    {
      CommandModule cmdModule = new CommandModule(filerName, "root", "root", password, false);

      String sessionStr = cmdModule.execute("cifs sessions");
      loaded = true;
      if (sessionStr != null)
      {
        sessionStr = sessionStr.trim();
        // Trace: "hdr\n====\ncols\nr1\nr2" makes the loop consume "hdr" and "====", the next call
        // drop "cols", and nextToken("") return "\nr1\nr2", the rest starting at the newline that
        // ended "cols". If no line starts with "====", the loop uses up every token and the area
        // stays empty.
        StringTokenizer t = new StringTokenizer(sessionStr, "\n");

        // jump past the banner
        while (t.hasMoreTokens() && !t.nextToken().startsWith("===="));
        if (t.hasMoreTokens())
        t.nextToken();
        if (t.hasMoreTokens())
        sessions.setText(t.nextToken(""));
      }
    }
    catch(Exception ex)
    {
      // Connection and command errors give the same alert; the area is still re-enabled below.
      dialogManager.poseAlert("Error communicating with filer.");
    }
    sessions.enable(true);
  }
}
