/*
 * Edits an existing CIFS share by reusing NewShareFrame's fields, with the name locked. When the
 * user is still root and the mount is unchanged, HandleOK first tries a comment-only update.
 * Otherwise, or if that update returns any text, it recreates the share and re-sends the access
 * lines listed under it.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CIFSAccess;
import com.soltevo.cmd.CIFSShare;
import com.soltevo.cmd.CIFSSharesCmdModule;
import com.soltevo.cmd.LineObject;

class ModifyShareFrame extends NewShareFrame {

  public ModifyShareFrame(FilerCIFSSharesUIApplet applet,CIFSShare share,int i) {

    super(applet,share,i,"taskdialhelp3.html");

    setTitle("Modify a Share");
    name.setText(share.name);
    name.disable();

    HandleRevert();
  }
  public void HandleOK() throws Exception {

    FilerListUIApplet app = (FilerListUIApplet) applet;

    CIFSShare share = (CIFSShare) lo;

    CIFSSharesCmdModule cmd = new CIFSSharesCmdModule(app.filerName,"root","root",app.passwordManager.getPassword(true),false);

    // Short-circuit order matters: ModifyShareComment runs only when user and mount are unchanged,
    // and its non-empty reply falls through to a full NewShare.
    if (!user.getText().equals("root") ||
        !mount.getText().equals(share.mount) ||
        cmd.ModifyShareComment(share.name,descr.getText()).length() != 0) {
      // After recreating the share, each CIFSAccess line directly after index this.i is re-sent;
      // the loop stops at the first other line or at the end of lineList.
      cmd.NewShare(share.name,user.getText(),mount.getText(),descr.getText());
  
      // Now the new ACLs
  
      for (int i=this.i+1;
           i < app.lineList.length() &&
           ((LineObject) app.lineList.elementAt(i)) instanceof CIFSAccess;i++) {
        CIFSAccess ac = (CIFSAccess) app.lineList.elementAt(i);
        cmd = new CIFSSharesCmdModule(app.filerName,"root","root",app.passwordManager.getPassword(true),false);
        cmd.NewAccess(share.name,ac.isgroup,ac.usergroup,ac.rightsString());
      }
    }
    app.reload(true);
  }
  public void HandleRevert() {

    CIFSShare share = (CIFSShare) lo;

    user.setText("root");
    mount.setText(share.mount);
    descr.setText(share.descr);
  }
}
