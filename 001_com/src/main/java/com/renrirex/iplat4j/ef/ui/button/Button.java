/*
 * Defines a control that holds a command and can be enabled, disabled and given text.
 */
package com.renrirex.iplat4j.ef.ui.button;

import com.renrirex.iplat4j.ef.ui.command.CommandHolder;
import com.renrirex.iplat4j.ef.ui.common.Control;

public interface Button extends Control, CommandHolder {

	public void enable(boolean f);

	public boolean isEnabled();

	public void setText(String text);

	public String getText();
}
