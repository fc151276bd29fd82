/*
 * Adds a line to /etc/exports with a path, rw/ro permission, an anonymous UID and a comment. When
 * opened on a child line, the dialog first moves the selection to that line's parent. HandleOK
 * builds the line with ExportsFileModule.Construct and passes it to the superclass.
 */
package com.soltevo.admin;

import com.soltevo.cmd.ExportsFileModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ConfirmFrame;

import java.awt.Choice;
import java.awt.TextField;

class NewExportsFrame extends ListConfirmFrame {
  TextField path,anon,comment;
  Choice ro;

  public NewExportsFrame(FilerExportsFileUIApplet applet,LineObject lo,int i) {

    this(applet,lo,i,"taskdialhelp19.html");
  }

  public NewExportsFrame(FilerExportsFileUIApplet applet,LineObject lo,int i,String help) {

    super(applet,lo,i,help);

    // A line that is not its own parent is a child, so this.i becomes the parent's index in
    // lineList and the applet selects that row.
    if (lo.parent != lo) {
      lo = lo.parent;
      this.i = applet.lineList.indexOf(lo);
      applet.select(this.i);
    }

    setTitle("Create a New /etc/exports Line");

    addLabel("Path: ",cRight);
    path = addTextField(50,cRemainder);

    addLabel("Permissions: ",cRight);
    ro = addChoice(cRemainder);
    ro.addItem("rw");
    ro.addItem("ro");

    addLabel("Anonymous UID: ",cRight);
    anon = addTextField(50,cRemainder);
    // Default anonymous UID; checkInput accepts 0 to 65535.
    anon.setText("65534");

    addLabel("Comment: ",cRight);
    comment = addTextField(50,cRemainder);
  }
  public void HandleOK() throws Exception {

    // ro.getSelectedItem() is "rw" or "ro", matching the order the items were added.
    LineObject lo = ExportsFileModule.Construct(path.getText(),ro.getSelectedItem(),anon.getText(),comment.getText());

    HandleOK(lo);
  }
  public String checkInput() {

    String res = "";
    String s = "";

    if (! ListConfirmFrame.checkPath(path.getText())) {
      res += s + "Invalid Path";
      s = "\n";
    }
    try {
      // "70000" parses but fails the range check, while "abc" or an empty field throws
      // NumberFormatException and is reported as not a number.
      int anonID = Integer.valueOf(anon.getText()).intValue();
      if (anonID > 65535 || anonID < 0) {
        res += s + "Anonymous UID must be between 0.." + "65535";
        s = "\n";
      }
    }
    catch (NumberFormatException e) {
      res += s + "Anonymous UID must be a number";
      s = "\n";
    }
    if (! ListConfirmFrame.checkComment(comment.getText())) {
      res += s + "Comment must start with a '#'";
      s = "\n";
    }

    return res;
  }
  public void HandleRevert() {
    path.setText("");
    // Index 0 is "rw".
    ro.select(0);
    anon.setText("65534");
    comment.setText("");
  }
}
