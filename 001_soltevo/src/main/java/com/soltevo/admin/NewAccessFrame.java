/*
 * Adds an access entry to the CIFS share that is the parent of the selected line. The user picks
 * rights in an RWXChoice, chooses group or user, and types a name. HandleOK sends one NewAccess
 * command and reloads the applet.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CIFSShare;
import com.soltevo.cmd.CIFSSharesCmdModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ConfirmFrame;
import com.soltevo.gui.RWXChoice;

import java.awt.Choice;
import java.awt.TextField;

class NewAccessFrame extends ListConfirmFrame {

  RWXChoice rwx;
  Choice c;
  TextField t;

  public NewAccessFrame(FilerCIFSSharesUIApplet applet,LineObject lo,int i) {

    this(applet,lo,i,"taskdialhelp2.html");
  }

  public NewAccessFrame(FilerCIFSSharesUIApplet applet,LineObject lo,int i,String help) {

    super(applet,lo,i,help);

    setTitle("Create a New Access for Share "+((CIFSShare) lo.parent).name);

    addLabel("Rights: ",cRight);
    rwx = new RWXChoice();
    getGBL().setConstraints(rwx,cRemainder);
    add(rwx);

    // Item 0 means a group name and item 1 a user name; HandleOK relies on this order.
    c = addChoice(cRight);
    c.addItem("Access by Group:");
    c.addItem("Access by User:");

    t = addTextField(50,cRemainder);
    t.setText("everyone");
  }
  public void HandleOK() throws Exception {

    CIFSShare share = (CIFSShare) lo.parent;
    FilerListUIApplet app = (FilerListUIApplet) applet;

    CIFSSharesCmdModule cmd =
       new CIFSSharesCmdModule(app.filerName,"root","root",app.passwordManager.getPassword(true),false);

    // A selected index of 0 becomes the isgroup flag true.
    cmd.NewAccess(share.name,c.getSelectedIndex() == 0,t.getText(),rwx.getText());
    app.reload(true);
  }
  public String checkInput() {

    // Only emptiness is checked; any non-empty name is passed on as typed.
    if (t.getText().length() == 0) return "Access name is mising";
    return "";
  }
  public void HandleRevert() {

    // Restores the constructor's defaults: every right set, group access, and the name "everyone".
    rwx.set(true,true,true);
    c.select(0);
    t.setText("everyone");
  }
}
