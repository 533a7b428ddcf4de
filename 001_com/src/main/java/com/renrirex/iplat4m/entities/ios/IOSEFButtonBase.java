/*
 * Carries a button's onClick value, empty by default, behind plain accessors.
 */
package com.renrirex.iplat4m.entities.ios;

public class IOSEFButtonBase extends IOSControlBase {
	public String onClick="";

	public String getOnClick() {
		return onClick;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}
}
