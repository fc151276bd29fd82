/*
 * Binds a text field of the given horizontal and vertical size to one configuration attribute. The
 * field stays disabled until loadValue finds a value through ConfigManager. Each action commits
 * the text back before the event continues, and DialogManager shows the errors.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.DialogManager;
import com.soltevo.gui.NTextField;

import java.awt.Event;

public class NTextSetting extends NTextField implements Setting {
  ConfigManager configManager;
  DialogManager dialogManager;
  String attribute;

  public NTextSetting(ConfigManager configManager,DialogManager dialogManager,String attribute,int horiz,int vert,String caption) {
    super(horiz,vert,caption);
    this.configManager = configManager;
    this.dialogManager = dialogManager;
    this.attribute = attribute;

    enable(false);
  }
  public boolean action(Event e,Object w) {

    // The write-back comes before super.action, and the event is passed on even when the write
    // fails.
    commitChange();
    return super.action(e,w);
  }
  /**
   * Returns true when the field is disabled, since nothing is written then. A ConfigValueException
   * alerts and may force a corrected value into the field, and an AuthException fails without an
   * alert.
   */
  public boolean commitChange() {

    try {
      if (isEnabled()) configManager.setValue(attribute,getText(),true);
      return true;
    }
    catch (ConfigValueException e) {
      dialogManager.poseAlert(e.getMessage());
      if (e.forceValue != null) setText(e.forceValue);
      return false;
    }
    catch (AuthException e) {
      return false;
    }
    catch (Exception e) {
      dialogManager.poseAlert((e.getMessage() != null) ? e.getMessage() : "Error communicating with filer.");
      return false;
    }
  }
  public void loadValue(boolean override,boolean okFail) throws AuthException,Exception {

    // override forces a re-read; otherwise an enabled, already loaded field is left as the user
    // edited it.
    if (!override && isEnabled()) return;
    try {
      String value = configManager.getValue(attribute,okFail);
      if (value != null) {
        setText(value);
        enable(true);
      }
      else {
        setText("");
        enable(false);
      }
    }
    catch (Exception e) {
      setText("");
      enable(false);
      throw e;
    }
  }
}
