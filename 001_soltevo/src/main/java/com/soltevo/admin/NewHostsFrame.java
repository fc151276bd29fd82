/*
 * Adds a line to /etc/hosts with an IP number, official host name, aliases and a comment.
 * checkInput validates every field except the aliases, and HandleOK builds the line with
 * HostsFileModule.Construct and passes it to the superclass.
 */
package com.soltevo.admin;

import com.soltevo.cmd.HostsFileModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ConfirmFrame;

import java.awt.TextField;

class NewHostsFrame extends ListConfirmFrame {
  TextField IP,host,aliases,comment;

  public NewHostsFrame(FilerListUIApplet applet,LineObject lo,int i) {

    this(applet,lo,i,"taskdialhelp5.html");
  }

  public NewHostsFrame(FilerListUIApplet applet,LineObject lo,int i,String help) {

    super(applet,lo,i,help);

    setTitle("Create a New /etc/hosts Line");

    addLabel("IP number: ",cRight);
    IP = addTextField(50,cRemainder);

    addLabel("Official Host Name: ",cRight);
    host = addTextField(50,cRemainder);

    addLabel("Aliases: ",cRight);
    aliases = addTextField(50,cRemainder);

    addLabel("Comment: ",cRight);
    comment = addTextField(50,cRemainder);
  }
  public void HandleOK() throws Exception {

    LineObject lo = HostsFileModule.Construct(IP.getText(),host.getText(),aliases.getText(),comment.getText());

    HandleOK(lo);
  }
  /**
   * IP, host name and comment are each checked and every failure is reported; aliases go through
   * unchecked.
   */
  public String checkInput() {

    String res = "";
    String s = "";

    if (! ListConfirmFrame.checkIP(IP.getText())) {
      res += s + "Invalid IP number";
      s = "\n";
    }
    if (! ListConfirmFrame.checkHost(host.getText())) {
      res += s + "Invalid Host Name";
      s = "\n";
    }
    if (! ListConfirmFrame.checkComment(comment.getText())) {
      res += s + "Comment must begin with a '#'";
      s = "\n";
    }

    return res;
  }
  /**
   * Clears all four fields; unlike the other dialogs, this one has no default values.
   */
  public void HandleRevert() {
    IP.setText("");
    host.setText("");
    aliases.setText("");
    comment.setText("");
  }
}
