package com.soltevo.admin;

import com.soltevo.cmd.AuthException;

import java.applet.Applet;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

/**
A panel that aligns components and labels in a grid bag,
and that understands the `Setting' interface to load
configuration values when they are needed.
*/
public class SettingsPanel extends Panel {
	/**
	Label orientation that aligns the labels
	horizontally with the components.
	@see #VERTICAL
	*/
	public static final int HORIZONTAL = 0;
	/**
	Label orientation that places the labels
	vertically above the components.
	@see #HORIZONTAL
	*/
    public static final int VERTICAL = 1;

    Applet applet;
    GridBagLayout gridBag;
    /**
     * Holds only the components that implement Setting, in the order they were added. loadValues
     * visits them in that order.
     */
    Vector settings;

    /**
	Create a new settings panel.
	*/
    public SettingsPanel(Applet applet) {
		this.applet = applet;

		gridBag = new GridBagLayout();
		setLayout(gridBag);
		settings = new Vector();
    }

	/**
	Add a component with its label.
	@param labelText the text of the label
	@param comp the component, perhaps a `Choice' or `TextField'
	@param suffixText the text of a label to the right of the component
	@param labelOrientation one HORIZONTAL or VERTICAL to determine
	whether the label should be on top aligned with the component.
	@param disablePattern unused
	*/
    public void addLabeledField(String labelText, Component comp, String suffixText, int labelOrientation, String disablePattern)
    {
    	addLabeledField(labelText, comp, suffixText, labelOrientation, 1, disablePattern);
    }
    
	/**
	Add a component with its label.
	@param labelText the text of the label
	@param comp the component, perhaps a `Choice' or `TextField'
	@param suffixText the text of a label to the right of the component
	@param labelOrientation one HORIZONTAL or VERTICAL to determine
	whether the label should be on top aligned with the component.
	@param gridheight the number of entries the component will fill
	in the vertical direction
	@param disablePattern unused
	*/
    public void addLabeledField(String labelText, Component comp, String suffixText, int labelOrientation, int gridheight, String disablePattern)
    {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.ipady = 2;

		// The label always takes the first column, one cell wide.
		Label fieldLabel = new Label(labelText, Label.RIGHT);

		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridwidth = 1;
		gridBag.setConstraints(fieldLabel, constraints);
		add(fieldLabel);

		// In VERTICAL mode an empty filler ends the label's row, so the component starts on the
		// next row. VERTICAL also calls suffixText.length(), so suffixText must not be null there.
		if(labelOrientation == VERTICAL) {
			Label emptyLabel = new Label("");
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			gridBag.setConstraints(emptyLabel, constraints);
			add(emptyLabel);
		}

		// gridheight and the following width also carry over to the suffix label, because the same
		// constraints object is reused.
		constraints.gridheight = gridheight;
		constraints.anchor = GridBagConstraints.WEST;
		// HORIZONTAL gives one column. VERTICAL gives two when a suffix follows, otherwise the
		// rest of the row.
		constraints.gridwidth = (labelOrientation == HORIZONTAL)? 1:
		(suffixText.length() > 0)? 2: GridBagConstraints.REMAINDER;
		gridBag.setConstraints(comp, constraints);
		add(comp);

		// HORIZONTAL always adds a suffix label, even an empty one, to end the row. VERTICAL adds
		// one only for non-empty text, since otherwise the component already ended the row.
		if(labelOrientation == HORIZONTAL || suffixText.length() > 0) {
			Label suffixLabel = new Label(suffixText);
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			gridBag.setConstraints(suffixLabel, constraints);
			add(suffixLabel);
		}

		// Only Setting components are reloaded by loadValues.
		if(comp instanceof Setting)
			settings.addElement(comp);
    }

	/**
	Add a component without a label underneath.
	@param comp the component, perhaps a `Button' or `TextField'
	*/
    public void addNonField(Component comp) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(comp, constraints);
		add(comp);
    }

	/**
	Remove a component added by `addNonField'.
	@param comp the component, perhaps a `Button' or `TextField'
	*/
    public void removeNonField(Component comp)
    {
    	remove(comp);
    }

    /**
    Load the values of this panel.
    @param reset if false, then don't reload if the field is
	already enabled.
	@param prompt if true, prompt if the user needs to log
	in; after a failed login, the remaining settings don't prompt.
	@exception Exception if any of the values could not be loaded.
    */
	public void loadValues(boolean reset, boolean prompt) throws Exception
	{
		// An AuthException does not stop the loop; it only turns off prompting for the remaining
		// settings. Any other exception stops the loop, so later settings are not loaded.
		for (Enumeration en = settings.elements(); en.hasMoreElements(); ) {
			try {
				((Setting )en.nextElement()).loadValue(reset, prompt);
			}
			catch (AuthException e) {
				/* Only prompt once on page */
				prompt = false;
			}
		}
	}
}
