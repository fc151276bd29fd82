/*
 * A base dialog frame whose subclasses lay out fields with the shared grid-bag constraints and
 * helper adders, then fill in checkInput, HandleOK and HandleRevert. Buttons are added only at the
 * first pack or show, so they follow the subclass's own components. OK runs checkInput and, if it
 * returns an empty message, runs HandleOK, reports any exception in a browser alert, and closes.
 * Cancel closes, Revert calls HandleRevert, and Help calls the page's help function with this
 * dialog's token.
 */
package com.soltevo.gui;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CmdParserException;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;

import netscape.javascript.JSObject;

// ---------------------------------------------------------------------------------
// ConfirmFrame
//
// A basic dialog frame with OK, Cancel, Revert and Help buttons.
// Subclasses define the behavior by implementing
// checkInput, HandleOK & HandleRevert.  Cancel just closes.
// ---------------------------------------------------------------------------------
public abstract class ConfirmFrame extends Frame
{
	public final static Font labelFont = new Font("Courier",Font.BOLD,12);
	public final static Font fieldFont = new Font("Courier",Font.PLAIN,12);
	/**
	 * These constraint objects are shared by every dialog: cLeft and cRight anchor a cell west or
	 * east, and cRemainder also ends the grid row.
	 */
	public final static GridBagConstraints cLeft = new GridBagConstraints();
	public final static GridBagConstraints cRight = new GridBagConstraints();
	public final static GridBagConstraints cRemainder = new GridBagConstraints();
	static {
		cLeft.anchor = GridBagConstraints.WEST;
		cRight.anchor = GridBagConstraints.EAST;
		cRemainder.anchor = GridBagConstraints.WEST;
		cRemainder.gridwidth = GridBagConstraints.REMAINDER;
		}

	protected Applet applet;

	Button okButton;
	Button cancelButton;
	Button revertButton;
	Button helpButton;
	
	String okLabel;
	String cancelLabel;
	String revertLabel;
	
	// put the necessary buttons at the bottom...
	void addButtons()
	{
	    // pack and show both call this, so the null check keeps the buttons from being added
	    // twice.
	    if (okButton == null)
	    {
			// A null label leaves that button out, and its field stays null, so action never
			// matches it; Help is always added.
			if (okLabel != null) add(okButton = new Button(okLabel));
			if (cancelLabel != null) add(cancelButton = new Button(cancelLabel));
			if (revertLabel != null) add(revertButton = new Button(revertLabel));
			add(helpButton = new Button("Help"));
		}
	}
	

	public ConfirmFrame(Applet applet)
	{
		this("OK","Cancel","Revert",applet);
		// The field initializer runs inside the four-argument constructor, which this one calls
		// first, so this assignment is the value that stays.
		helpToken = "dialog.html";
	}
	String helpToken = new String();
	public ConfirmFrame(Applet applet,String hl)
	{
	    this("OK","Cancel","Revert",applet);
	    helpToken=hl;
	}
	
	public ConfirmFrame(String ok,String cancel,String revert,Applet applet)
	{
		super();
		setBackground(Color.pink);
		okLabel = ok;
		cancelLabel = cancel;
		revertLabel = revert;
		GridBagLayout gb = new GridBagLayout();
		setLayout(gb);
		this.applet=applet;
	}
	
	public GridBagLayout getGBL()
	{
		return (GridBagLayout)super.getLayout();
	}
	
    public void pack() { addButtons(); super.pack(); }
    public void show() { addButtons(); super.show(); }
    
	public boolean handleEvent(Event event)
	{
		// Only a close request aimed at this frame disposes it; the event is still passed on to
		// the superclass.
		if ( event.id == Event.WINDOW_DESTROY && this == event.target)  {
			dispose();
			}
		return super.handleEvent(event);
		}

	public abstract void HandleOK() throws Exception;
	public abstract String checkInput();
	public abstract void HandleRevert();
	
    public boolean action(Event event,Object arg)
    {
            if (event.target == cancelButton)
            {
                    // default behavior for cancel is to dismiss the dialog
                    dispose();
            }
            else if (event.target == revertButton)
            {
    				HandleRevert();
            }
            else if (event.target == helpButton)
            {
            	JSObject w = JSObject.getWindow(applet);
            	w.eval("help('" + helpToken +"')");
            }
            else if (event.target == okButton)
            {
	            // An empty message means the input is accepted; otherwise the message is shown and
	            // the dialog stays open for correction.
	            String msg=checkInput();
	            if (msg.length()>0)
	            {
	        		AppletDialogManager adm = new AppletDialogManager(applet);
		            adm.poseAlert(msg);
		            return false;
	            }
				
                // A parser error is shown to the user as the filer gave it, a refused password and
                // any other failure as the other pages show them. Either way the dialog closes.
                try
                {
                    // Whether HandleOK succeeds or throws, the dialog is disposed afterwards.
                    HandleOK();
                }
                 catch(CmdParserException e)
                {
					AppletDialogManager adm = new AppletDialogManager(applet);
					adm.poseAlert(e.getMessage());
					} catch(AuthException e) {
					AppletDialogManager adm = new AppletDialogManager(applet);
					adm.poseAlert("Password incorrect, please try again.");
					} catch(Exception e) {
					AppletDialogManager adm = new AppletDialogManager(applet);
					// Falls back to a fixed text when the exception carries no message.
					adm.poseAlert((e.getMessage() != null) ? e.getMessage() : "Error communicating with filer.");
                    }
				dispose();
            }
            // Every path returns false, so the action event is also passed on to the parent.
            return false;
    }

	/**
	 * Registers the constraints with the frame's GridBagLayout before adding, so the component's
	 * grid position is known when it joins the frame.
	 */
	public Component add(Component comp,GridBagConstraints c)
	{
	    ((GridBagLayout)this.getLayout()).setConstraints(comp,c);
	    add(comp);
		return comp;
	}
	
	public Label addLabel(String t,GridBagConstraints c)
	{
		return (Label)add(new Label(t),c);
	}
	
	public TextField addTextField(int size,GridBagConstraints c)
	{
		// Returns an ActionTextField, which also posts an action when it loses focus after being
		// edited.
		return (TextField)add(new ActionTextField(size),c);
	}
	
	public Button addButton(String s,GridBagConstraints c)
	{
		return (Button)add(new Button(s),c);
	}
	
	public Choice addChoice(GridBagConstraints c)
	{
		return (Choice)add(new Choice(),c);
	}
}
