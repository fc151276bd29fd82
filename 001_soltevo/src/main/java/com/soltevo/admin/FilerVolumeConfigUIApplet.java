/*
 * Lets the user pick a volume on the host the applet came from and view or change its maximum file
 * count and quota setting. loadValues fills the volume Choice from VolumeCmdModule and shows the
 * root volume. updateVolumeInfo reads the quota flag and the maximum and current file counts for
 * the chosen volume into the form and keeps the maximum in origMaxfiles, and saveConfig writes the
 * values back. volumeName and origMaxfiles carry state from showing to saving, and a "<password
 * required>" entry in the Choice marks that no password was available.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CmdParserException;
import com.soltevo.cmd.MaxfilesCmdModule;
import com.soltevo.cmd.QuotaCmdModule;
import com.soltevo.cmd.VolumeCmdModule;
import com.soltevo.gui.ActionTextField;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

public class FilerVolumeConfigUIApplet extends FilerTaskUIApplet {

	Button reloadConfigButton;
	Button saveConfigButton;
	Choice volumeChoice;
	/**
	 * Volume whose values the form shows and saveConfig writes to; updateVolumeInfo sets it even
	 * when the password is missing.
	 */
	String volumeName;
	ActionTextField maxfilesField, currentfilesField;
	Checkbox quotaBox;
	/**
	 * Maximum read for volumeName, or -1 when it is unknown or could not be parsed; saveConfig
	 * compares the entered value against it.
	 */
	int origMaxfiles = -1;

	GridBagLayout gridBag;

	public void init() {
		super.init();
		setBackground(Color.white);
		gridBag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gridBag);

		// volume selection
		Label l = new Label("Volume:");
		l.setFont(new Font("Courier", Font.BOLD, 14));
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = 1;
		gridBag.setConstraints(l, c);
		add(l);

		volumeChoice = new Choice();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridBag.setConstraints(volumeChoice, c);
		add(volumeChoice);

		// Spacer
		spacer(gridBag);

		SettingsPanel settingsPanel = new SettingsPanel(this);
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(settingsPanel, c);
		add(settingsPanel);

		settingsPanel.addLabeledField("Maximum Number of Files: ",
				maxfilesField = new ActionTextField(8), "", 0,
					      "volconfig_help.html#maxfiles");

		settingsPanel.addLabeledField("Current Number of Files: ",
				currentfilesField = new ActionTextField(8), "", 0,
					      "volconfig_help.html#maxfiles");
		// Display only; saveConfig reads just the maximum field.
		currentfilesField.disable();

		settingsPanel.addNonField(new Label(""));

		settingsPanel.addLabeledField("Quotas Enabled: ",
				quotaBox = new Checkbox(), "", 0,
					      "volconfig_help.html#quota");

		// Spacer
		spacer(gridBag);

		Panel buttonPanel = new Panel();

		reloadConfigButton = new Button("Reload Configuration");
		buttonPanel.add(reloadConfigButton);
		saveConfigButton = new Button("Save Configuration");
		buttonPanel.add(saveConfigButton);

		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(buttonPanel, c);
		add(buttonPanel);

		try {
			loadValues(false,false);
		} catch (Exception e) {
		}

	}

	private void spacer(GridBagLayout gridBag) {
		Label l = new Label("");
		l.setFont(new Font("Courier", Font.BOLD, 14));
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		gridBag.setConstraints(l, c);
		add(l);
	}

	public boolean action(Event evt, Object arg) {
		if (evt.target == reloadConfigButton) {
			// Re-reads the current volume without prompting, overwriting any unsaved edits in the
			// form.
			updateVolumeInfo(volumeName);
		} else if (evt.target == saveConfigButton) {
			saveConfig();
		} else if (evt.target == volumeChoice) {
			String chosenVol = volumeChoice.getSelectedItem();
			if (chosenVol == null) {
				dialogManager.poseAlert("No volume selected!?");
			} else {
				updateVolumeInfo(chosenVol);
			}
		}
		return true;
	}

	private void saveConfig() {
		// Uses: field: maxfilesField, quotaBox, volumeName, origMaxfiles

		String password = passwordManager.getPassword(true);
		if (password == null) {
			System.out.println("No password!  Can't saveConfig()");
			return;
		}

		int maxfilesInt = 0;
		String maxfilesText = maxfilesField.getText();
		try {
			maxfilesInt = Integer.parseInt(maxfilesText);
		} catch (java.lang.NumberFormatException e) {
			dialogManager.poseAlert("Unable to interpret number: "
						+ maxfilesText);
			return;
		}

		// Decreases are refused. Example: with 5000 read, entering 4000 shows an alert, 5000 sends
		// only the quota setting, and 6000 raises the maximum and then sends quota.
		if (origMaxfiles > maxfilesInt) {
			dialogManager.poseAlert("You can't decrease the maximum number of files!");
			return;
		}

		try {
			// Both writes share one try, so if raising the maximum throws, the quota setting is
			// not sent.
			if (maxfilesInt > origMaxfiles) {
				new MaxfilesCmdModule(filerName, "root", "root",
						password, false, volumeName).setMaxfiles(
					maxfilesInt);
			}
			// The quota setting is sent on every save, even when the maximum is unchanged.
			new QuotaCmdModule(filerName, "root", "root", password,
					false, volumeName).setEnabled(
				quotaBox.getState());
		} catch (CmdParserException e) {
			dialogManager.poseAlert(e.getMessage());
		} catch (Exception e) {
			dialogManager.poseAlert("Error communicating with filer.");
		}
	}

	public void reload(boolean prompt) {
		try {
			loadValues(true,true);
		} catch (Exception e) {
		}
	}

	void loadValues(boolean force, boolean prompt)
		throws Exception {

	    // A non-forcing load (init, passwordAvailable) fetches only while the choice holds no
	    // volume yet.
	    if (!force && volumeChoice.countItems() > 0
		&& !volumeChoice.getItem(0).equals("<password required>")) { return; }

		// Only reload() passes prompt=true; kick forces a load without prompting.
		String password = passwordManager.getPassword(prompt);
		if (password == null) {
			passwordRequired();
			return;
		}

		VolumeCmdModule volCmd;
		volCmd = new VolumeCmdModule(filerName, "root", "root",
				password, false);

		String rootVolumeName = volCmd.getRootVolumeName();
		String[] volumeNames = volCmd.getVolumeNames();

		if (volumeNames.length > 0) {
			// The placeholder is removed only once real volume names arrive, and names already in
			// the Choice are not added again, so repeated loads leave no duplicates.
			while (choiceHasItem(volumeChoice, "<password required>")) {
				volumeChoice.remove("<password required>");
			}
			for ( int volIndex = 0; volIndex < volumeNames.length; volIndex++ ) {
				String vol = volumeNames[ volIndex ];

				if (!choiceHasItem(volumeChoice, vol)) {
					volumeChoice.addItem(vol);
				}

			}

			volumeChoice.select(rootVolumeName);
		} else {
			dialogManager.poseAlert("No volumes?");
		}

		// Even with no volumes, the form is still refreshed for the root volume name.
		updateVolumeInfo(rootVolumeName);
	}

	private void passwordRequired() {
		// Adds the placeholder at most once; it is item 0 only if the Choice was empty, which lets
		// a later non-forced loadValues retry.
		if (!choiceHasItem(volumeChoice, "<password required>"))
			volumeChoice.addItem("<password required>");
	}

	private void updateVolumeInfo(String newVolumeName) {
		String password;

		volumeName = newVolumeName;

		// Never prompts here; a missing password only adds the placeholder and leaves the form's
		// old values.
		password = passwordManager.getPassword(false);

		if (password == null) {
			passwordRequired();
			return;
		}

		try {
			boolean quotaEnabled = new QuotaCmdModule(filerName, "root",
					"root", password, false, volumeName)
				.getEnabled();
			quotaBox.setState(quotaEnabled);

			// [0] is the maximum, [1] the current number of files
			String[] maxfiles = new MaxfilesCmdModule(filerName, "root",
					"root", password, false, volumeName)
				.getMaxfiles();
			// If the maximum is not a number, -1 stays, so saveConfig accepts any entry of -1 or
			// more and sends the maximum whenever it is 0 or more.
			origMaxfiles = -1;
			try {
				origMaxfiles = Integer.parseInt(maxfiles[0]);
			} catch (java.lang.NumberFormatException e) {
				origMaxfiles = -1;
			}
			maxfilesField.setText(maxfiles[0]);
			currentfilesField.setText(maxfiles[1]);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception! e=" + e.getMessage());
			// no number of the volume shown before is left to be saved to this one
			origMaxfiles = -1;
			maxfilesField.setText("");
			currentfilesField.setText("");
			dialogManager.poseAlert("Error communicating with filer.");
		}

		return;
	}

	private boolean choiceHasItem(Choice c, String itemToFind) {
		// Linear scan from the last item, using an exact, case-sensitive match.
		for (int i = c.countItems() - 1; i >= 0; i--) {
			if (c.getItem(i).equals(itemToFind)) {
				return true;
			}
		}
		return false;
	}

}
