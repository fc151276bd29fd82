/*
 * Adds a line to /etc/hosts.equiv made of a host name or IP, a remote user and a comment.
 * checkInput validates the host and comment, and HandleOK builds the line with
 * EquivFileModule.Construct and hands it to the superclass.
 */
package com.soltevo.admin;

import com.soltevo.cmd.EquivFileModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ConfirmFrame;

import java.awt.TextField;

class NewEquivFrame extends ListConfirmFrame {
  TextField name,user,comment;

  public NewEquivFrame(FilerListUIApplet applet,LineObject lo,int i) {

    this(applet,lo,i,"taskdialhelp25.html");
  }

  public NewEquivFrame(FilerListUIApplet applet,LineObject lo,int i,String help) {

    super(applet,lo,i,help);

    setTitle("Create a New /etc/hosts.equiv Line");

    addLabel("Host name or IP: ",cRight);
    name = addTextField(50,cRemainder);

    addLabel("User (on remote host): ",cRight);
    user = addTextField(50,cRemainder);
    // Starts as root; checkInput and HandleRevert also restore root.
    user.setText("root");

    addLabel("Comment: ",cRight);
    comment = addTextField(50,cRemainder);
  }
  public void HandleOK() throws Exception {

    LineObject lo = EquivFileModule.Construct(name.getText(),user.getText(),comment.getText());

    HandleOK(lo);
  }
  /**
   * The host passes if it is either a valid host name or a valid IP; errors are joined with
   * newlines.
   */
  public String checkInput() {

    String res = "";
    String s = "";

    // Check for IP number or Hostname

    if (! ListConfirmFrame.checkHost(name.getText()) && ! ListConfirmFrame.checkIP(name.getText())) {
      res += s + "Invalid Host Name or IP Number";
      s = "\n";
    }
    // An empty user is not an error: it is silently filled with "root" before the line is built.
    if (user.getText().length() == 0) user.setText("root");

    if (! ListConfirmFrame.checkComment(comment.getText())) {
      res += s + "Comment must begin with '#'";
      s = "\n";
    }

    return res;
  }
  public void HandleRevert() {
    name.setText("");
    user.setText("root");
    comment.setText("");
  }
}
