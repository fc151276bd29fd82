/*
 * Manages snapshots for one filer volume at a time. The user picks a volume, sees its snapshots,
 * creates, renames or deletes them, and edits the snapshot reserve and schedule. loadValues fills
 * the volume menu, selects the root volume and passes it to updateVolumeInfo, which fetches the
 * list, reserve and schedule for volumeName. Each action builds a fresh SnapshotCmdModule for
 * volumeName and then reloads. Rows of snapshots keep the order of the list items, so a list index
 * picks its row. A disabled list marks data as not yet loaded.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CmdParserException;
import com.soltevo.cmd.SnapshotCmdModule;
import com.soltevo.cmd.VolumeCmdModule;
import com.soltevo.gui.ActionList;
import com.soltevo.gui.ActionTextField;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;

public class FilerSnapConfigUIApplet extends FilerTaskUIApplet {
	List snapshotList;

	Button reloadButton, newButton, renameButton, deleteButton;
	Button reloadConfigButton, saveConfigButton;

	Choice volumeChoice;

	ActionTextField reserveField, weeklyField, nightlyField, hourlyField;
	HourSetting hourSetting;

	/**
	 * Volume currently shown; every snapshot command and configuration save targets it.
	 */
	String volumeName;
	/**
	 * Rows from getList in list order: column 6 is the displayed line and column 5 the snapshot
	 * name; null while no password is known.
	 */
	String[][] snapshots;

	public void init() {
		super.init();
		setBackground(Color.white);
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gb);

		Label label = new Label("Volume:");
		label.setFont(new Font("Courier", Font.BOLD, 14));
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = 1;
		gb.setConstraints(label, c);
		add(label);

		volumeChoice = new Choice();
		c.gridwidth = GridBagConstraints.REMAINDER;
		gb.setConstraints(volumeChoice, c);
		add(volumeChoice);

		label = new Label("");
		c.gridwidth = GridBagConstraints.REMAINDER;
		gb.setConstraints(label, c);
		add(label);

		c.fill = GridBagConstraints.HORIZONTAL;

		label = new Label("Current Snapshot List");
		label.setFont(new Font("Courier", Font.BOLD, 14));
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gb.setConstraints(label, c);
		add(label);

		label = new Label("  %/used       %/total  date          name");
		label.setFont(new Font("Courier", Font.BOLD, 12));
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gb.setConstraints(label, c);
		add(label);

		snapshotList = new ActionList(400, 10);
		snapshotList.setFont(new Font("Courier", Font.PLAIN, 12));
		gb.setConstraints(snapshotList, c);
		add(snapshotList);
		// Starting disabled lets the first loadValues(false, ...) run instead of returning early.
		snapshotList.enable(false);

		Panel panel = new Panel();
		reloadButton = new Button("Reload");
		panel.add(reloadButton);
		newButton = new Button("New");
		panel.add(newButton);
		renameButton = new Button("Rename");
		panel.add(renameButton);
		deleteButton = new Button("Delete");
		panel.add(deleteButton);
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gb.setConstraints(panel, c);
		add(panel);

		label = new Label("");
		label.setFont(new Font("Courier", Font.BOLD, 14));
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		gb.setConstraints(label, c);
		add(label);

		label = new Label("Snapshot Configuration");
		label.setFont(new Font("Courier", Font.BOLD, 14));
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		gb.setConstraints(label, c);
		add(label);

		SettingsPanel settings = new SettingsPanel(this);
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gb.setConstraints(settings, c);
		add(settings);

		settings.addLabeledField("Snapshot Reserve: ",
			(reserveField = new ActionTextField(10)),
			"%", 0, "snap_help.html#reserve");
		settings.addLabeledField("Weekly Snapshots: ",
			(weeklyField = new ActionTextField(10)),
			"", 0, "snap_help.html#weekly");
		settings.addLabeledField("Nightly Snapshots: ",
			(nightlyField = new ActionTextField(10)),
			"", 0, "snap_help.html#nightly");
		settings.addLabeledField("Hourly Snapshots: ",
			(hourlyField = new ActionTextField(10)),
			"", 0, "snap_help.html#hourly");
		// Built with a null config manager; its text is filled by updateVolumeInfo and read by
		// saveConfig.
		settings.addLabeledField("Hourly Snapshot Schedule: ",
			(hourSetting = new HourSetting(null, dialogManager,
			"snapshot.schedule", false)), "",
			1, "snap_help.html#schedule");

		panel = new Panel();
		reloadConfigButton = new Button("Reload Snapshot Configuration");
		panel.add(reloadConfigButton);
		saveConfigButton = new Button("Save Snapshot Configuration");
		panel.add(saveConfigButton);
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gb.setConstraints(panel, c);
		add(panel);

		// Errors from the first load are dropped without an alert.
		try { loadValues(false,false); } catch (Exception ex) { }

		new SnapshotCmdModule();
	}

	public void updateButtons() {
		String selected = snapshotList.getSelectedItem();
		// Rename and Delete act on the selected snapshot, so they are disabled while nothing is
		// selected.
		renameButton.enable(selected != null);
		deleteButton.enable(selected != null);
	}

	public boolean action(Event event, Object arg) {
		if (event.target == snapshotList) {
			updateButtons();
		} else if (event.target == reloadButton) {
			reload(true);
		} else if (event.target == newButton) {
			newSnapshot();
		} else if (event.target == renameButton) {
			renameSnapshot();
		} else if (event.target == deleteButton) {
			deleteSnapshot();
		} else if (event.target == reloadConfigButton) {
			// Fetches the list, reserve and schedule again for the volume shown, replacing any
			// unsaved edits in the fields.
			updateVolumeInfo(volumeName);
		} else if (event.target == saveConfigButton) {
			saveConfig();
		} else if (event.target == volumeChoice) {
			String selected = volumeChoice.getSelectedItem();
			if (selected == null) {
				dialogManager.poseAlert("No volume selected!?");
			} else {
				updateVolumeInfo(selected);
			}
		}
		return true;
	}


	/**
	 * Sends the reserve first and then the schedule, each through its own SnapshotCmdModule. A
	 * non-integer reserve such as "10%" aborts before anything is sent, and if setReserve throws,
	 * the schedule is not sent either.
	 */
	private void saveConfig() {
		String password = passwordManager.getPassword(true);
		if (password == null) {
			System.out.println("No password!  Can't saveConfig()");
			return;
		}
		try {
			SnapshotCmdModule m = new SnapshotCmdModule(
				filerName,"root","root",password, false, volumeName);
			int errorCount = 0;

			String input = reserveField.getText();
			int percentReserved;
			try {
				percentReserved = Integer.parseInt(input);
			} catch (NumberFormatException ex) {
				dialogManager.poseAlert("Unable to interpret Reserve Percentage: " + input);
				return;
			}
			m.setReserve(percentReserved);
			m = new SnapshotCmdModule(
				filerName,"root","root",password, false, volumeName);
			m.setSchedule(weeklyField.getText(), nightlyField.getText(),
						  hourlyField.getText(), hourSetting.getText());
		} catch (CmdParserException ex) {
			dialogManager.poseAlert(ex.getMessage());
		} catch (Exception ex) {
			dialogManager.poseAlert("Error communicating with filer.");
		}
	}


	/**
	 * Fetches everything again and lets the password be recovered; a failure shows an alert only
	 * when the user pressed Reload.
	 */
	public void reload(boolean userInitiated) {
		try {
			loadValues(true, true);
		} catch (Exception ex) {
			// after New, Rename or Delete their own failure has been told
			if (userInitiated) dialogManager.poseAlert("Error communicating with filer.");
		}
	}


	/**
	 * Prompts for a name with "untitled" as the default; a cancelled prompt (null) does nothing.
	 * Otherwise it creates the snapshot and reloads whether or not creation worked.
	 */
	public void newSnapshot() {
		String password = passwordManager.getPassword(true);
		if (password == null) return;
		String name = dialogManager.posePrompt(
			"Enter a name for the new snapshot", "untitled");
		if (name != null) {
			try {
				SnapshotCmdModule m = new SnapshotCmdModule(
					filerName,"root","root",password,false, volumeName);
				m.createNow(name);
			} catch (CmdParserException ex) {
				dialogManager.poseAlert(ex.getMessage());
			} catch (Exception ex) {
				dialogManager.poseAlert("Error communicating with filer.");
			}
			reload(false);
		}
	}


	public void renameSnapshot() {
		int index = snapshotList.getSelectedIndex();
		// The index is -1 when nothing is selected.
		if (index < 0) return;
		String password = passwordManager.getPassword(true);
		if (password == null) return;

		// Column 5 of the row at the list index is the name; this holds because rows and list
		// items are added in the same order.
		String oldName = snapshots[index][5];
		String newName = dialogManager.posePrompt(
			"Enter a new name for this snapshot", oldName);

		if (newName != null) {
			try {
				SnapshotCmdModule m = new SnapshotCmdModule(
					filerName,"root","root",password,false, volumeName);
				m.rename(oldName,newName);
			} catch (CmdParserException ex) {
				dialogManager.poseAlert(ex.getMessage());
			} catch (Exception ex) {
				dialogManager.poseAlert("Error communicating with filer.");
			}
			reload(false);
		}
	}


	public void deleteSnapshot() {
		int index = snapshotList.getSelectedIndex();
		if (index < 0) return;
		String password = passwordManager.getPassword(true);
		if (password == null) return;

		String name = snapshots[index][5];

		// Nothing is deleted unless the user confirms.
		boolean doit = dialogManager.poseConfirm(
			"Delete snapshot " + name + "?");
		if (doit) {
			try {
				SnapshotCmdModule m = new SnapshotCmdModule(
					filerName,"root","root",password,false, volumeName);
				m.delete(name);
			} catch (CmdParserException ex) {
				dialogManager.poseAlert(ex.getMessage());
			} catch (Exception ex) {
				dialogManager.poseAlert("Error communicating with filer.");
			}
			reload(false);
		}
	}


	/**
	 * With reload false, returns at once if the list is already enabled, that is, after an earlier
	 * load; with reload true it always fetches. The volume menu only grows, and names already in
	 * it are skipped, so repeated loads add no duplicates.
	 */
	void loadValues(boolean reload, boolean recoverPassword) throws Exception {
		if (!reload) {
			if (snapshotList.isEnabled()) return;
		}

		snapshotList.clear();

		String password = passwordManager.getPassword(recoverPassword);

		if (password == null) {
			// Without a password nothing is fetched and the placeholder is shown.
			passwordRequired();
		} else {
			VolumeCmdModule v = new VolumeCmdModule(
				filerName, "root","root", password, false);

			String rootVolumeName = v.getRootVolumeName();
			String[] volumeNames = v.getVolumeNames();
			if (volumeNames.length > 0) {
				for (int i = 0; i < volumeNames.length; i += 1) {
					if (!choiceHasItem(volumeChoice,volumeNames[i])) {
						volumeChoice.addItem(volumeNames[i]);
					}
				}
				// The root volume is shown after every load, whichever volume was chosen before.
				volumeChoice.select(rootVolumeName);
			} else {
				// An empty volume list still goes on to updateVolumeInfo with the root volume
				// name.
				dialogManager.poseAlert("No volumes?");
			}

			updateVolumeInfo(rootVolumeName);
		}

		updateButtons();
	}

	/**
	 * Shows a placeholder row and disables the list and the hour schedule; the disabled list lets
	 * the next loadValues(false, ...) try again.
	 */
	private void passwordRequired() {
		snapshots = null;
		snapshotList.addItem("<password required>");
		snapshotList.enable(false);
		hourSetting.enable(false);
	}

	/**
	 * Records volumeName before fetching, so later commands target this volume even if the fetch
	 * fails. It uses the stored password without prompting.
	 */
	private void updateVolumeInfo(String volumeName) {
		this.volumeName = volumeName;
		snapshotList.clear();
		String password = passwordManager.getPassword(false);

		if (password == null) {
			passwordRequired();
		} else {
			try {
				SnapshotCmdModule m = new SnapshotCmdModule(
					filerName, "root", "root", password, false,
					this.volumeName);
				snapshots = m.getList();
				for (int i = 0; i < snapshots.length; i += 1)
					snapshotList.addItem(snapshots[i][6]);
				String[] reserve = m.getReserve();
				// Only the first reserve value is shown.
				reserveField.setText(reserve[0]);
				String[] sched = m.getSched();
				// Schedule parts 0 to 3 fill the weekly, nightly and hourly fields and the hour
				// schedule, in that order.
				weeklyField.setText(sched[0]);
				nightlyField.setText(sched[1]);
				hourlyField.setText(sched[2]);
				hourSetting.setText(sched[3]);
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println("Exception! e=" + ex.getMessage());
				// nothing of the volume shown before is left to be saved to this one
				reserveField.setText("");
				weeklyField.setText("");
				nightlyField.setText("");
				hourlyField.setText("");
				hourSetting.setText("");
				dialogManager.poseAlert("Error communicating with filer.");
			}
			// The list is enabled even after a failed fetch, which counts as loaded for
			// loadValues(false, ...).
			snapshotList.enable(true);
			hourSetting.enable(true);
		}

		updateButtons();
	}

	/**
	 * Scans from the last item down and returns true on the first item equal to the given one;
	 * loadValues uses it so repeated loads add no duplicate volume names.
	 */
	private boolean choiceHasItem(Choice c, String item) {
		for (int i = c.countItems() - 1; i >= 0; i -= 1) {
			if (c.getItem(i).equals(item)) return true;
		}
		return false;
	}
}
