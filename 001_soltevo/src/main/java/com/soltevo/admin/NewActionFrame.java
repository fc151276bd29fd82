/*
 * Adds one action line to the syslog configuration. checkInput accepts only a file path, an
 * "@host" target or "*". HandleOK builds the action line and hands the superclass two lines for
 * it.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.SyslogFileModule;
import com.soltevo.gui.ConfirmFrame;

import java.awt.Label;
import java.awt.TextField;

class NewActionFrame extends ListConfirmFrame {
  TextField action;

  public NewActionFrame(FilerListUIApplet applet,LineObject lo,int i) {

    this(applet,lo,i,"taskdialhelp27.html");
  }

  public NewActionFrame(FilerListUIApplet applet,LineObject lo,int i,String help) {

    super(applet,lo,i,help);

    setTitle("Create a New /etc/syslog.conf Action");

    Label l = addLabel("Action: ",cRight);
    l.setFont(ConfirmFrame.labelFont);

    action = addTextField(50,cRemainder);
  }
  public void HandleOK() throws Exception {

    // The action line is built once and used twice: first inside a line constructed from "*", "*"
    // and the action, then passed on alone.
    LineObject lo = SyslogFileModule.Construct(action.getText());

    HandleOK(SyslogFileModule.Construct("*","*",lo));
    HandleOK(lo);
  }
  public String checkInput() {

    String a = action.getText();

    if (a.length() == 0) return "Invalid Action";

    // "/var/log/x" is checked as a path, and "@loghost" has its host part "loghost" checked; any
    // other first character is accepted only for the exact text "*".
    if (a.charAt(0) == '/') {
      if (!ListConfirmFrame.checkPath(a)) return "Action is an invalid path";
    }
    else if (a.charAt(0) == '@') {
      if (!ListConfirmFrame.checkHost(a.substring(1))) return "Action is an invalid host";
    }
    else if (!a.equals("*")) return "Invalid Action";
    return "";
  }
  public void HandleRevert() {
    action.setText("");
  }
}
