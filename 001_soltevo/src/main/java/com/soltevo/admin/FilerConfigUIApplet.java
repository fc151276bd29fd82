/*
 * Abstract base for filer settings pages: subclasses add their fields in addFields, and this class
 * supplies the config manager, layout, reload and string access. init uses a ConfigManagerProxy
 * when the "configManager" parameter names one; otherwise it uses its own FilerConfigPanel, which
 * then also goes on the page. An optional "configClient" parameter sets up a proxy that is told to
 * reload whenever this page reloads. setValue, getValue and getSavedValue use the same one-letter
 * result codes as FilerConfigApplet.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;

import java.awt.Color;

public abstract class FilerConfigUIApplet extends FilerTaskUIApplet implements ConfigClient
{
  ConfigManager configManager;
  SettingsPanel settings;
  FilerConfigPanel configPanel;
  ConfigClient configClient;
  boolean stopped;

  abstract void addFields(SettingsPanel settings);

  public void init()
  {
    super.init();

    String configManagerName = getParameter("configManager");
    // With a named manager, configPanel stays null, so no panel is shown and onUnload never offers
    // to save.
    if (configManagerName!= null) {
	configPanel = null;
	configManager = (new ConfigManagerProxy(this, configManagerName));
    }
    else {
	// With no named manager and no password manager, init returns before configManager,
	// configClient and settings are assigned.
	if (passwordManager == null)
	    return;
	// This applet is passed as the panel's ConfigClient.
	configPanel = new FilerConfigPanel(filerName, dialogManager, passwordManager, this);
	configManager = configPanel;
    }

    String configClientName = getParameter("configClient");
    if (configClientName != null)
      configClient = new ConfigClientProxy(this, configClientName);
    else
      configClient = null;

    setBackground(Color.white);

    settings = new SettingsPanel(this);
    // Must run after configManager is assigned, because subclasses pass configManager into each
    // setting they create.
    addFields(settings);
    if (configPanel != null) {
      // Only the local panel is added to the page and has its buttons refreshed.
      settings.addNonField(configPanel);
      configPanel.updateButtons();
    }
    add(settings);    
  }
  
  public void loadValues(boolean reload, boolean newPassword)
          throws Exception
  {
    // Loading is delegated to the settings panel, which receives both flags unchanged.
    settings.loadValues(reload, newPassword);
  }

  public void reloadSettings()
  {
    try
    {
      // Load errors are swallowed, and the client is still told to reload even if the local load
      // failed.
      loadValues(true, true);
    }
    catch (Exception e) 
    {
    }
    if (configClient != null)
      configClient.reloadSettings();
  }

  public String setValue(String name, String value, String options)
  {
    try {
      // The options string becomes true only when it is exactly "true"; result codes are "0", "A",
      // "V<forced>:<message>" and "E<message>".
      configManager.setValue(name, value, (options.equals("true")));
      return "0";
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

  public String getValue(String name, String options)
  {
    try {
      String value = configManager.getValue(name, (options.equals("true")));
      if (value == null)
        return "N";
      // "N" means the manager returned null; "0" followed by the text, which may be empty, is a
      // real value.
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
    // A page that uses a named manager never prompts here, because configPanel is null.
    if (configPanel != null && 
	configPanel.unsavedChanges() && 
	dialogManager.poseConfirm("There are unsaved changes. Click 'OK' to save now. Click 'Cancel' to proceed without saving."))
	configPanel.saveChanges();
  }
  
}
