/*
 * Adds a comment line to the syslog configuration. The text is checked by
 * ListConfirmFrame.checkComment, wrapped in a commentLine and handed to the superclass's HandleOK.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.commentLine;
import com.soltevo.gui.ConfirmFrame;

import java.awt.Label;
import java.awt.TextField;

class NewCommentFrame extends ListConfirmFrame {
  TextField comment;

  public NewCommentFrame(FilerListUIApplet applet,LineObject lo,int i) {

    this(applet,lo,i,"taskdialhelp31.html");
  }

  public NewCommentFrame(FilerListUIApplet applet,LineObject lo,int i,String help) {

    super(applet,lo,i,help);

    setTitle("Create a New /etc/syslog.conf Comment");

    Label l = addLabel("Comment: ",cRight);
    l.setFont(ConfirmFrame.labelFont);

    comment = addTextField(50,cRemainder);
  }
  public void HandleOK() throws Exception {

    LineObject lo = new commentLine(comment.getText());

    HandleOK(lo);
  }
  /**
   * The only check is checkComment; an empty result means the input is accepted.
   */
  public String checkInput() {

    String res = "";
    String s = "";

    if (! ListConfirmFrame.checkComment(comment.getText())) {
      res += s + "Comment must begin with '#'";
      s = "\n";
    }

    return res;
  }
  public void HandleRevert() {
    comment.setText("");
  }
}
