/*
 * Binds one configuration attribute to a choice list of fixed values plus a trailing "other..."
 * entry, paired with a text field for a free-form value. setText selects the entry whose value
 * matches, or the other entry, and then fills or clears the field. getText reads back either the
 * selected fixed value or the field's text. action commits after a fixed pick or after the field
 * fires, and loadValue fills both parts from the ConfigManager.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.ActionTextField;
import com.soltevo.gui.DialogManager;

import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextField;

public class ComboSetting extends Panel implements Setting {
    ConfigManager cm; 
    DialogManager dm; 
    String attribute; 
    String choices[];
    String values[];
    Choice choiceItem;
    // index of the trailing "other..." entry
    int otherIndex;
    TextField textItem;

    public ComboSetting(ConfigManager cm, DialogManager dm, 
		        String attribute, String choices[], String values[], 
			String other, int width) 
    {
	super();
	this.cm = cm; this.dm = dm;
	this.attribute = attribute; this.choices = choices; this.values = values;
	this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

	choiceItem = new Choice();
	for (int i=0; i<choices.length; i++) choiceItem.addItem(choices[i]);
	otherIndex = choiceItem.countItems();
	choiceItem.addItem(other+"...");
	this.add(choiceItem);

	textItem = new ActionTextField(width);
	this.add(textItem);

	enable(false);
    }

    public void enable(boolean e) {
	// The text field is enabled only while the other entry is selected, so it cannot be edited
	// beside a fixed choice.
	boolean tother = (choiceItem.getSelectedIndex()==otherIndex);
	choiceItem.enable(e);
	textItem.enable(e && tother);
	super.enable(e);
	choiceItem.hide(); choiceItem.show();
    }

    public void setText(String tstr) {
	int x;
	// When nothing matches, the loop stops at otherIndex and so selects the other entry; with
	// values {"a","b"} and tstr "c", x ends at 2 and the field shows "c".
	for (x=0; x<otherIndex; x++) {
	    if (values[x].equals(tstr)) break;
	}
	choiceItem.select(x);
	boolean tother = (x==otherIndex);
	textItem.setText(tother?tstr:"");
	textItem.enable(choiceItem.isEnabled() && tother);
    }

    public String getText() {
	if (choiceItem.getSelectedIndex() < otherIndex)
	    return values[choiceItem.getSelectedIndex()];
	return textItem.getText();
    }

    public boolean action(Event evt, Object obj) {
	if (evt.target==choiceItem) {
	    // A fixed pick is stored and committed at once; picking the other entry only refills the
	    // field from its current text, and the commit waits until the field itself fires.
	    if (choiceItem.getSelectedIndex()<otherIndex) {
		setText(values[choiceItem.getSelectedIndex()]);
		commitChange();
	    } else setText(textItem.getText());
	} else if (evt.target==textItem) {
	    String text = textItem.getText();
	    // Typed text equal to a fixed choice label is swapped for that choice's value before the
	    // commit.
	    for (int i=0; i<otherIndex; i++) {
		if (choices[i].equals(text)) {
		    setText(values[i]);
		    break;
		}
	    }
	    commitChange();
	}
	// The event is retargeted to this panel so the containers above see the whole setting as the
	// source.
	evt.target = this;
	return super.action(evt,obj);
    }

    public boolean commitChange() {
	try {
	    if (isEnabled())
		cm.setValue(attribute,this.getText(),true);
	} catch (ConfigValueException e) {
            dm.poseAlert(e.getMessage());
	    if (e.forceValue!=null) setText(e.forceValue);
	    return false;
	} catch (AuthException e) { return false;
	} catch (Exception e) { dm.poseAlert((e.getMessage() != null) ? e.getMessage() : "Error communicating with filer."); return false; }
	return true;
    }

    public void loadValue(boolean ignoreHasChanged,boolean prompt) throws AuthException,Exception
    {
	if (!ignoreHasChanged && isEnabled()) return;
	try {
	    String v = cm.getValue(attribute,prompt);
	    if (v!=null) {
		setText(v);
		enable(true);
	    } else { 
		// Needs at least one fixed value, since values[0] is shown when the attribute has none.
		setText(values[0]); enable(false);
	    }
	} catch (Exception e) {
	    setText(values[0]);	enable(false); throw e;
	}
    }
}
