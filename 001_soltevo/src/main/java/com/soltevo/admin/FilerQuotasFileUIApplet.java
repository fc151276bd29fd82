/*
 * Shows the filer's quotas file as a four-column table with Save, Insert, Modify and Delete
 * buttons, and writes the table back on Save. GetLines reads the rows through QuotasFileModule.
 * Insert and Modify open editing frames on a row. Save registers each tree-type target as a qtree,
 * writes the file, reloads the table and then resizes quotas if they are on. The hadSaveError flag
 * carries a failed resize over to the next Save.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CmdParserException;
import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.QuotaCmdModule;
import com.soltevo.cmd.QuotasFileModule;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerQuotasFileUIApplet extends FilerListUIApplet {
	/**
	 * Header row whose column labels supply the table's list strings and layout constraints.
	 */
	LineObject hdr;

	public FilerQuotasFileUIApplet () {
		super();
		try {
			String[] labels = { "Quota Target ", "Type ", "Disk ", "Files" };
			hdr = new LineObject(labels);
		} catch (Exception e) {
		}
	}

	public void init() {
		super.init();
		addTableList(500, 12, this);
		addButton("Save", 1048584L);
		addButton("Insert", 131072L);
		addButton("Modify", 524288L);
		addButton("Delete", 262144L);
		try { loadValues(false,false); } catch (Exception e) { }
	}

	Vector GetLines() throws Exception {
		QuotasFileModule m = new QuotasFileModule(
			filerName,"root","root",password,false);
		return m.LoadFromFiler();
	}

	public long Supports() {
		return super.Supports() | 0x100000L;
	}

	public long Supports(ListObject obj) {
		// Adds the Save, Modify and Insert bits (0x100000, 0x80000, 0x20000) to whatever the
		// superclass allows for the row.
		return 0x1a0000L | Supports() | super.Supports(obj);
	}

	public boolean Supports(long cmd) {
		if ((Supports() & cmd) == 0) return false;
		return true;
	}

	boolean hadSaveError = false;

	public boolean Handle(long cmd,int index) {
		// Clearing the low 16 bits leaves the action, so Save's code 1048584 (0x100008) becomes
		// 0x100000.
		if ((cmd & 0xFFFF0000) == 0x100000L) {
			QuotaCmdModule qcv = new QuotaCmdModule(filerName, "root",
				"root", password, false, null);
			try {
				for (int i = 0; i < lineList.length(); i += 1) {
					LineObject obj = (LineObject)lineList.elementAt(i);
					// Only five-column rows whose type column is "tree" are registered as qtrees;
					// all other rows are skipped.
					if (obj.cols.length != 5) {
						continue;
					}
					if (!obj.cols[1].equals("tree")) {
						continue;
					}
					/* Skip the leading character of the target. */
					qcv.qtree(obj.cols[0].substring(1));
				}
			} catch (CmdParserException e) {
				// A parser error stops the save before the file is written; any other exception is
				// ignored and the save goes on.
				dialogManager.poseAlert(e.getMessage());
				return false;
			} catch (Exception e) {
			}
			try {
				QuotasFileModule m = new QuotasFileModule(filerName,
					"root","root",password,false);
				m.SaveToFiler(lineList.objs);
				isModified = false;
				reload(true);
			} catch (Exception ex) {
				dialogManager.poseAlert("Error saving /etc/quotas" + ((ex.getMessage() != null) ? (": " + ex.getMessage()) : "."));
				return false;
			}
			try {
				// A resize runs when quotas are enabled or the last resize failed; if it reports
				// failure, quotas are switched off and on again.
				if (hadSaveError || qcv.getEnabled()) {
					boolean ok = qcv.resize();
					if (!ok) {
						qcv.setEnabled(false);
						qcv.setEnabled(true);
					}
					hadSaveError = false;
				}
				return true;
			} catch (CmdParserException ex) {
				// Kept set so the next Save retries the resize even if quotas then read as
				// disabled.
				hadSaveError = true;
				dialogManager.poseAlert(ex.getMessage());
				return false;
			} catch (Exception ex) {
				hadSaveError = true;
				return false;
			}
		}
		return super.Handle(cmd,index);
	}

	public boolean Handle(long cmd,LineObject cur,int index) {
		long masked = cmd & 0xFFFF0000;
		// Insert (0x20000) opens a new-entry frame and Modify (0x80000) an edit frame on the
		// current row, each only if lockFrame succeeds.
		if (masked == 131072L) {
			if (!lockFrame()) return false;
			setFrame(new NewQuotasFrame(this,cur,index));
			return true;
		}
		if (masked == 524288L) {
			if (!lockFrame()) return false;
			setFrame(new ModQuotasFrame(this,cur,index));
			return true;
		}
		return super.Handle(cmd,cur,index);
	}

	public String listString() {
		return hdr.listString();
	}

	public String[] listStrings() {
		return hdr.listStrings();
	}

	public GridBagConstraints[] listConstraints() {
		return hdr.listConstraints();
	}
}
