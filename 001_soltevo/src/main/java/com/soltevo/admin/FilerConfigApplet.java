/*
 * Hosts a FilerConfigPanel and gives string-based get/set access to its configuration values. Each
 * result starts with a code letter: "0" for success (followed by the value for reads), "N" for no
 * value, "A" for an authentication failure, "V" for a value error carrying a forced value and a
 * message, and "E" for any other error. init creates the panel and connects it to a
 * ConfigClientProxy when a client name is set. onUnload offers to save unsaved changes.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;

import java.awt.GridBagConstraints;

public class FilerConfigApplet extends FilerPasswordApplet
{
  ConfigClientProxy configClient;
  FilerConfigPanel configManager;

  public void init()
  {
    super.init();

    // When no client name is set, the panel is built with a null client.
    if (clientName != null)
      configClient = new ConfigClientProxy(this, clientName);
    else
      configClient = null;

    configManager = new FilerConfigPanel(filerName, dialogManager, passwordManager, configClient);
    GridBagConstraints gridbagconstraints = new GridBagConstraints();
    gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;

    gridbagconstraints.anchor = GridBagConstraints.EAST;
    gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBag.setConstraints(configManager, gridbagconstraints);
    add(configManager);

    // Runs after the panel is added so its buttons reflect the state at startup.
    configManager.updateButtons();
  }

  public String setValue(String name, String value, String options)
  {
    try {
      // Only the exact string "true" gives true. A null options value throws inside the try, and
      // the final catch turns that into "E" followed by the exception's message.
      configManager.setValue(name, value, (options.equals("true")));
      return "0";
    } catch (AuthException e) {
      return "A";
    } catch (ConfigValueException e) {
      String forceValue = e.forceValue;
      if (forceValue == null)
        forceValue = "";
      // Example: forceValue "off" and message "bad" give "Voff:bad"; a null forceValue gives
      // "V:bad".
      return "V" + forceValue + ":" + e.getMessage();
    } catch (Exception e) {
      return "E" + e.getMessage();
    }
  }

  public String getValue(String name, String options)
  {
    try {
      String value = configManager.getValue(name, (options.equals("true")));
      if (value == null)
        return "N";
      // The "0" prefix keeps an empty value ("0") apart from a missing one ("N").
      return "0" + value;
    } catch (AuthException e) {
      return "A";
    } catch (ConfigValueException e) {
      String forceValue = e.forceValue;
      if (forceValue == null)
        forceValue = "";
      return "V" + forceValue + ":" + e.getMessage();
    } catch (Exception e) {
      return "E" + e.getMessage();
    }
  }

  public String getSavedValue(String name, String options)
  {
    try {
      // Uses the same encoding as getValue, but reads the saved value through getSavedValue.
      String value = configManager.getSavedValue(name, (options.equals("true")));
      if (value == null)
        return "N";
      return "0" + value;
    } catch (AuthException e) {
      return "A";
    } catch (ConfigValueException e) {
      String forceValue = e.forceValue;
      if (forceValue == null)
        forceValue = "";
      return "V" + forceValue + ":" + e.getMessage();
    } catch (Exception e) {
      return "E" + e.getMessage();
    }
  }

  public void onUnload()
  {
    // Changes are saved only if there are any and the user clicks OK; Cancel leaves without
    // saving.
    if (configManager.unsavedChanges() && 
	dialogManager.poseConfirm("There are unsaved changes. Click 'OK' to save now. Click 'Cancel' to proceed without saving."))
	configManager.saveChanges();
  }
}
