/*
 * Shows a dialog for editing one network interface of the filer. The interface line at index i of
 * the applet's lineList may be followed by an ether line, which gives the media, and then by an
 * inet line, which gives the address, netmask and broadcast. The constructor builds the up/down
 * choice, the media choice and the text fields, then fills them through HandleRevert. action keeps
 * the fields' enabled state in step with up/down and suggests defaults. checkInput validates the
 * input, and HandleOK sends everything in one ifconfig command before reloading the applet.
 */
package com.soltevo.admin;

import com.soltevo.cmd.IfconfigCmdModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ConfirmFrame;

import java.awt.Choice;
import java.awt.Event;
import java.awt.TextField;

class ModifyIfFrame extends ListConfirmFrame {
  /**
   * etherline is the line after the interface line, and its cols[1] holds the media text; it is
   * null when that line is missing or lacks exactly two columns. inetline supplies the address,
   * netmask and broadcast from cols[1], cols[2] and cols[3].
   */
  LineObject etherline,inetline;
  TextField If,addr,mask,broadcast;
  Choice up,media;

  /**
   * Media whose longname starts etherline.cols[1] are candidates for the current media. A group
   * above 0 lets an interface whose name starts with 'e' switch among every medium of that group,
   * while group 0 offers only the current one.
   */
  static mediaChoice mediaChoices[] = {
    new mediaChoice("thin","Thin Net",1),
    new mediaChoice("thick","Thick",1),
    new mediaChoice("tp","Twisted",1),
    new mediaChoice("tp-fd","Twisted pair-fd",0),
    new mediaChoice("100tx","100tx",0),
    new mediaChoice("100tx-fd","100tx-fd",0),
    new mediaChoice("100ext","100ext",0),
  };
  /**
   * Holds the longest matching entry, or null when there is no ether line or nothing matches; in
   * that case the media choice stays empty and disabled.
   */
  mediaChoice curMedia;

  public ModifyIfFrame(FilerIfconfigUIApplet applet,LineObject lo,int i) {

    this(applet,lo,i,"taskdialhelp13.html");
  }

  public ModifyIfFrame(FilerIfconfigUIApplet applet,LineObject lo,int i,String help) {

    super(applet,lo,i,help);

    // Any failure reading or casting the next line counts as "no ether line", so an interface line
    // at the end of the list still opens.
    try {
      etherline = (LineObject) applet.lineList.elementAt(i+1); // The ether Line
      if (etherline.cols.length != 2) etherline = null;
    }
    catch (Exception e) {
      etherline = null;
    }
    // The inet line is at i+2 when an ether line exists and at i+1 otherwise; no exception is
    // caught here.
    inetline  = (LineObject) applet.lineList.elementAt(i+(etherline != null ? 1 : 0)+1);

    // Setup the interface
    setTitle("Modify Interface "+lo.cols[0]);

    addLabel("Interface "+lo.cols[0]+": ",cRight);
    up = addChoice(cRemainder);
    up.addItem("up");
    up.addItem("down");

    addLabel("Media Type: ",cRight);
    media = addChoice(cRemainder);

    addLabel("IP Address: ",cRight);
    addr = addTextField(50,cRemainder);
    addr.setFont(ConfirmFrame.fieldFont);

    addLabel("Netmask: ",cRight);
    mask = addTextField(50,cRemainder);
    mask.setFont(ConfirmFrame.fieldFont);

    addLabel("Broadcast Address: ",cRight);
    broadcast = addTextField(50,cRemainder);
    broadcast.setFont(ConfirmFrame.fieldFont);

    // Longest prefix wins: for "Twisted pair-fd", both "Twisted" (7 chars) and "Twisted pair-fd"
    // (15 chars) match, so curMedia becomes tp-fd.
    if (etherline != null) {
      for (int j=0;j < mediaChoices.length;j++) {
        if (etherline.cols[1].startsWith(mediaChoices[j].longname) &&
            (curMedia == null || curMedia.longname.length() < mediaChoices[j].longname.length())) {
          curMedia = mediaChoices[j];
        }
      }
    }
    if (curMedia != null) {
      // For curMedia "tp" on an interface starting with 'e', the choice lists thin, thick and tp.
      // For tp-fd (group 0) it lists only tp-fd.
      if (curMedia.group > 0 && lo.cols[0].charAt(0) == 'e') {
        for (int j=0;j < mediaChoices.length;j++) {
          if (curMedia.group == mediaChoices[j].group) {
            media.addItem(mediaChoices[j].shortname);
          }
        }
      }
      else {
        media.addItem(curMedia.shortname);
      }
    }
    // Must run after the fields exist and curMedia is settled, because it selects the media item
    // and enables fields.
    HandleRevert();
  }
  private void enableFields(boolean yes) {

    addr.enable(yes);
    mask.enable(yes);
    broadcast.enable(yes);
    // The media choice is enabled only when a medium was recognised, even if the interface is up.
    media.enable(yes && curMedia != null);
  }
  public boolean action(Event e,Object w) {

    if (e.target == up) {
      // Selecting "down" greys out the address fields, and selecting "up" enables them again.
      enableFields(up.getSelectedItem().equals("up"));
    }
    else if (e.target == addr) {
      String ip = addr.getText();
      if (ListConfirmFrame.checkIP(ip)) {
        if (mask.getText().length() == 0) mask.setText("255.255.255.0");
        if (broadcast.getText().length() == 0)
          broadcast.setText(ip.substring(0,ip.lastIndexOf('.')+1)+"255");
      }
    }
    else return super.action(e,w);
    return true;
  }
  public void HandleOK() throws Exception {

    FilerListUIApplet app = (FilerListUIApplet) applet;
    IfconfigCmdModule ifconfig =
       new IfconfigCmdModule(app.filerName,"root","root",
                             app.passwordManager.getPassword(true),false);
    // up.getSelectedItem() sends "up" or "down" with the address settings, so one command both
    // configures the interface and sets its state.
    ifconfig.Ifconfig(lo.cols[0],addr.getText(),mask.getText(),
       broadcast.getText(),(String) null,
       media.getSelectedItem(),up.getSelectedItem());
    app.reload(true);
  }
  public String checkInput() {

    // An interface set down skips every check, so stale or empty address fields are accepted.
    if (up.getSelectedItem().equals("down")) return "";

    // Messages are joined by newlines: s is empty before the first error and "\n" after it.
    String res = "";
    String s = "";

    if (! ListConfirmFrame.checkIP(addr.getText())) {
      res += s + "Invalid IP number for Address";
      s = "\n";
    }
    if (mask.getText().length() == 0) {
      res += s + "Netmask required";
      s = "\n";
      // The error is still reported, but the field is given a default so the next OK can pass.
      mask.setText("255.255.255.0");
    }
    else if (! ListConfirmFrame.checkIP(mask.getText())) {
      res += s + "Invalid Netmask";
      s = "\n";
    }

    if (broadcast.getText().length() == 0) {
      res += s + "Broadcast required";
      s = "\n";
      if (ListConfirmFrame.checkIP(addr.getText())) {
        String t = addr.getText();
        broadcast.setText(t.substring(0,t.lastIndexOf('.')) + ".255");
      }
    }
    else if (! ListConfirmFrame.checkIP(broadcast.getText())) {
      res += s + "Invalid Broadcast";
      s = "\n";
    }

    return res;
  }
  public void HandleRevert() {

    // The interface counts as up only when its status column starts with "UP"; a column shorter
    // than two characters makes substring throw.
    if (lo.cols[1].substring(0,2).equals("UP")) {
      up.select("up");
      enableFields(true);
    }
    else {
      up.select("down");
      enableFields(false);
    }
    if (curMedia != null) media.select(curMedia.shortname);
    addr.setText(inetline.cols[1]);
    mask.setText(inetline.cols[2]);
    broadcast.setText(inetline.cols[3]);
  }
}

/**
 * One media type of ModifyIfFrame's table: the name ifconfig takes, the text the filer
 * prints for it, and the group of media it may be swapped with (0: fixed).
 */
class mediaChoice {
  String shortname, longname;
  int group;

  mediaChoice(String shortname, String longname, int group) {
    this.shortname = shortname;
    this.longname = longname;
    this.group = group;
  }
}
