/*
 * Instantiates a control reflectively from a fully qualified class name through its no-argument
 * constructor; on any failure, including a null name, it prints the stack trace and returns null.
 */
package com.renrirex.iplat4m.factory;

import com.renrirex.iplat4m.entities.ControlBase;

public class ControlBaseFactory {

	public static ControlBase create(String clazz)
	{
		Class control = null;
		ControlBase base = null;

		try {
			control = Class.forName(clazz);
			base = (ControlBase) control.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
	}
}
