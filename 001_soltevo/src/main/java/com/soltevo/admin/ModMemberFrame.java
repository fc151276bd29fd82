package com.soltevo.admin;

import com.soltevo.cmd.LineObject;

/**
 * Edits a netgroup member whose title names the parent group in parent.cols[0]. HandleRevert loads
 * the member type and member. HandleOK removes row i and steps i back one before the inherited
 * HandleOK.
 */
class ModMemberFrame extends NewMemberFrame {
    public ModMemberFrame(FilerNetgroupFileUIApplet appIn, LineObject loIn, int i) {
	super(appIn, loIn, i, "taskdialhelp18.html");
	setTitle("Modify a member for " + loIn.parent.cols[0]);
	HandleRevert();
    }
    public void HandleOK() throws Exception {
	((FilerListUIApplet)applet).lineList.removeElementAt(i);
	// With i at 5, this leaves 4: the row just above the removed one.
	i--;
	super.HandleOK();
    }
    public void HandleRevert() {
	memberType.select(lo.cols[0]);
	member.setText(lo.cols[1]);
    }
}
