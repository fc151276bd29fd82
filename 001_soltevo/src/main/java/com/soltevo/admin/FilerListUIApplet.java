/*
 * Base for table editors of filer files. It owns the row list, a button panel that always holds
 * Reload, the password and an unsaved-changes flag. Each button carries an operation code: the
 * high bits name the action and the low 16 bits are flags. A click goes to the selected row, or to
 * the applet when no row is selected, and then button states are recomputed. Subclasses call init,
 * then addTableList and addButton, and supply GetLines. They use lockFrame and setFrame so that
 * only one editor frame is open at a time.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ListButton;
import com.soltevo.gui.ListObject;
import com.soltevo.gui.ListOwnerObject;
import com.soltevo.gui.TableList;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.util.Vector;

public abstract class FilerListUIApplet extends FilerTaskUIApplet implements ListOwnerObject {
    String			password;
    boolean			isModified;

    public TableList		lineList;
    Frame			f;
    Panel			panel;
    Button			reloadButton;
    protected boolean		buttonsDisabled;
    private boolean             locked = false;

    /**
     * Must run before addTableList or addButton, because both use the panel created here.
     */
    public void init() {
	super.init();
	setBackground(Color.white);
	panel = new Panel();
	panel.add(reloadButton = new ListButton("Reload", 65537L));
    }
    public void addTableList(int min, int max, ListOwnerObject own) {
	lineList = new TableList(min, max, own);
	// The list starts disabled because loadValues treats an enabled list as already loaded.
	lineList.enable(false);
	GridBagConstraints	c = new GridBagConstraints();
	c.anchor = GridBagConstraints.CENTER;
	c.gridwidth = GridBagConstraints.REMAINDER;
	((GridBagLayout)lineList.getLayout()).setConstraints(panel, c);
	lineList.add(panel);
	add(lineList);
    }
    public void	addButton(String title, long op) {
	panel.add(new ListButton(title, op));
    }
    public void	disableButtons() {
        Component	children[];

        // Set first so that updateButtons leaves every button off while an editor frame is open.
        buttonsDisabled = true;
	children = panel.getComponents();
	for (int i = 0; i < children.length; i++) {
	    if (children[i] instanceof ListButton)
	        children[i].enable(false);
	}
    }
    public void	enableButtons() {
        buttonsDisabled = false;
	updateButtons();
    }
    public synchronized boolean lockFrame() {
	if (locked)
	    return (false);
	disableButtons();
	locked = true;
	return (true);
    }
    /**
     * Passing null releases the lock taken by lockFrame and re-enables the buttons. A non-null
     * frame is only packed and shown, so callers must call lockFrame first.
     */
    public synchronized void	setFrame(Frame f) {
	this.f = f;
	if (f == null) {
	    locked = false;
	    enableButtons();
	} else {
	    f.pack();
	    f.show();
	}
    }
    public synchronized void    stopFrame() {
	if (f != null)
	    f.dispose();
	if (locked)
	    setFrame(null);
    }
    public void	updateButtons() {
	long		checkOp;
        boolean         passworded;
        ListObject      l;
	Component	children[];
        boolean         en;

        if (buttonsDisabled)
            return;
        /* Do we have a password? */
        passworded = passwordManager.getPassword(false) != null;
        // With no row selected, the applet's own mask decides, so row-only actions such as delete
        // are disabled.
        if ((l = lineList.getSelectedObject()) == null)
            l = this;
	children = panel.getComponents();
	for (int i = 0; i < children.length; i++) {
	    if (children[i] instanceof ListButton) {
		ListButton	b = (ListButton) children[i];

		checkOp = b.Operation();
		en = false;
		/* Bit 1: always enabled; bit 2: usable without a password; bit 8: needs unsaved changes. */
		if ((checkOp & 1L) != 0)
		    en = true;
		else if (passworded || (checkOp & 2L) != 0) {
		    en = l.Supports(b.Operation());
		    // For example, Save is 0x100008, so with a password it is enabled only when the
		    // supports check passes and isModified is true.
		    if (en && (checkOp & 8L) != 0 && !isModified)
			en = false;
		}
		b.enable(en);
	    }
	}
    }
    public boolean action(Event e, Object arg) {
	if (e.target == lineList)
	    updateButtons();
	else if (e.target instanceof ListButton)  {
	    try {
		long op = ((ListButton) e.target).Operation();
		ListObject l = lineList.getSelectedObject();
		int index = lineList.getSelectedIndex();
		if (l == null)
		    l = this;
		// Exceptions from handlers are swallowed, and in that case the buttons are not refreshed.
		l.Handle(op, index);
		updateButtons();
	    } catch (Exception ll) {
	    }
	}
	return (true);
    }
    public void setModified(boolean set) {
	isModified = set;
	updateButtons();
    }
    public void	reload(boolean g) {
	if (isModified) {
	    // Cancelling keeps the local edits and skips the reload.
	    if (! dialogManager.poseConfirm("There are unsaved changes. Discard them and reload data from filer?"))
		return;
	}
	try {
	    loadValues(true, true);
	    lineList.Align();
	} catch (Exception e) {
	}
    }
    abstract Vector	GetLines() throws Exception;
    void		loadValues(boolean force, boolean prompt) throws Exception {
	// A non-forced call does nothing once the list is enabled, which happens only after a load
	// that had a password.
	if (! force && lineList.isEnabled())
	    return;
	isModified = false;
	password = passwordManager.getPassword(prompt);
	if (password == null) {
	    lineList.clear();
            // The list is disabled again so that a later non-forced load retries the password.
            lineList.addItem("<password required>");
	    lineList.enable(false);
	} else {
	    lineList.InstantiateList(GetLines());
	    lineList.enable(true);
	}
	updateButtons();
    }
    public void	select(int line) {
	lineList.select(line);
    }
    public long	Supports() {
	return (65536L);
    }
    public long	Supports(ListObject row) {
	return (0x40000L | Supports());
    }
    public boolean
    Supports(long op) {
        if ((Supports() & op) == 0)
	    return (false);
        return (true);
    }
    public boolean
    Handle(long op, int data) {
        switch ((int) (op & ~0xffffL)) {
	case 65536:
	    reload(true);
	    break;
	default:
	    return (false);
	}
	return (true);
    }
    public boolean
    Handle(long op, LineObject o, int data) {
        switch ((int) (op & ~0xffffL)) {
	case 262144:
	    // Only the local list changes. The filer is untouched until Save.
	    lineList.removeElements(o);
	    isModified = true;
	    break;
	default:
	    return (Handle(op, data));
	}
	return (true);
    }
    public String	listString() {
	return ("");
    }
    public String[]	listStrings() {
       return (null);
    }
    public GridBagConstraints[]	listConstraints() {
       return (null);
    }
    public void	onUnload() {
	stopFrame();
        // 1048576L is the save bit, so only subclasses that add save to Supports() offer to save
        // on unload.
        if (isModified && Supports(1048576L) &&
	    dialogManager.poseConfirm("There are unsaved changes. Click 'OK' to save now. Click 'Cancel' to proceed without saving."))
            Handle(1048576L, -1);
    }
}
