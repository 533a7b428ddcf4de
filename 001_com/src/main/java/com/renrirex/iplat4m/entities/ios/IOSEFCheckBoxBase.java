/*
 * Reads a check box's checked and unchecked values from its JSON row and puts both into context
 * after the inherited fields are parsed.
 */
package com.renrirex.iplat4m.entities.ios;

import net.sf.json.JSONObject;

public class IOSEFCheckBoxBase extends IOSControlBase {
	
	public String eCheckedValue="";
	public String eUnCheckedValue = "";
	
	
	public void parseNode(JSONObject rec)
	{
		super.parseNode(rec);
		// Both keys are read without a presence check, unlike the combo box, so rows of this type
		// must carry both of them.
		eCheckedValue = rec.getString("eCheckedValue");
		eUnCheckedValue = rec.getString("eUnCheckedValue");
		context.put("eCheckedValue", eCheckedValue);
		context.put("eUnCheckedValue", eUnCheckedValue);	
	}
	
	public String geteCheckedValue() {
		return eCheckedValue;
	}
	public void seteCheckedValue(String eCheckedValue) {
		this.eCheckedValue = eCheckedValue;
	}
	public String geteUnCheckedValue() {
		return eUnCheckedValue;
	}
	public void seteUnCheckedValue(String eUnCheckedValue) {
		this.eUnCheckedValue = eUnCheckedValue;
	}
}
