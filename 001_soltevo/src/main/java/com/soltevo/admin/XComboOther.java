package com.soltevo.admin;

/**
 * The free-text part of an XComboSetting; implementors are Components.
 */
public interface XComboOther {
    public void setText(String v);
    public String getText();
}
