/*
 * Common iOS control type that the parsers cast to when linking children; it adds only an explicit
 * no-argument constructor.
 */
package com.renrirex.iplat4m.entities.ios;

import com.renrirex.iplat4m.entities.ControlBase;

public class IOSControlBase extends ControlBase {
	
	public IOSControlBase() {
	}
}
