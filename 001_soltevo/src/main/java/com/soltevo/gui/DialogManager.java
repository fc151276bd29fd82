/*
 * The three ways the program asks the user something: alert, yes/no confirm, and text prompt.
 */
package com.soltevo.gui;

public interface DialogManager {
	
	public void 	poseAlert(String message);
	public boolean poseConfirm(String message);
	public String  posePrompt(String message,String defaultVal);
}
