/*
 * Reads a combo box's optional eBlockName and eValuePath from its JSON row into fields and
 * context.
 */
package com.renrirex.iplat4m.entities.ios;

import net.sf.json.JSONObject;

public class IOSEFComboBoxBase extends IOSControlBase {
	public String eBlockName="";
	public String eValuePath="";
	public void parseNode(JSONObject rec)
	{
		super.parseNode(rec);
		// A missing key leaves the empty-string default, and both values are put into context
		// either way, so the two keys are always set there.
		if(rec.containsKey("eBlockName"))
		eBlockName = rec.getString("eBlockName");
		if(rec.containsKey("eValuePath"))
		eValuePath = rec.getString("eValuePath");
		context.put("eBlockName", eBlockName);
		context.put("eValuePath", eValuePath);
		
	}
	
	
	public String geteBlockName() {
		return eBlockName;
	}
	public void seteBlockName(String eBlockName) {
		this.eBlockName = eBlockName;
	}
	public String geteValuePath() {
		return eValuePath;
	}
	public void seteValuePath(String eValuePath) {
		this.eValuePath = eValuePath;
	}
	
}
