package com.renrirex.iplat4m.entities;

import com.renrirex.iplat4m.constants.EventConstants;
import com.renrirex.iplat4m.util.VelocityHelper;

import java.io.StringWriter;

import net.sf.json.JSONObject;

import org.apache.velocity.VelocityContext;

/**
 * One control of a mobile screen, read from a row of the designer's JSON (eId, eParent, type,
 * eName, eBindName, eValue, x, y, width, height, onClick). Every value read goes into the Velocity
 * context that generateCode merges into the ios_control template. A control whose code a container
 * has already emitted is marked isShow=false and then generates nothing.
 */
public class ControlBase {

	/**
	 * Defaults hold when a row omits the key: eParent stays "self", and the other strings stay
	 * empty.
	 */
	public String eId = "";
	public String eParent = "self";
	public String type = "";
	public String eName = "";
	public String eBindName = "";
	public String eValue = "";
	public int x;
	public int y;
	public int width;
	public int height;
	public boolean isShow = true;
	public VelocityContext context = new VelocityContext();

	public void parseNode(JSONObject rec) {
		// eId and type are read with getString, so a row missing either key throws. Missing
		// coordinates and sizes read as 0.
		eId = rec.getString("eId");
		type = rec.getString("type");
		eParent = rec.optString("eParent", eParent);
		eName = rec.optString("eName", eName);
		eBindName = rec.optString("eBindName", eBindName);
		eValue = rec.optString("eValue", eValue);
		x = rec.optInt("x");
		y = rec.optInt("y");
		width = rec.optInt("width");
		height = rec.optInt("height");
		context.put("eId", eId);
		context.put("type", type);
		context.put("eParent", eParent);
		context.put("eName", eName);
		context.put("eBindName", eBindName);
		context.put("eValue", eValue);
		context.put("x", new Integer(x));
		context.put("y", new Integer(y));
		context.put("width", new Integer(width));
		context.put("height", new Integer(height));
		// onClick reaches the context only when present, so the template sees it unset otherwise.
		// Each handler name is also passed to EventConstants.addEvent.
		if (rec.containsKey("onClick")) {
			String onClick = rec.getString("onClick");
			context.put("onClick", onClick);
			EventConstants.addEvent(onClick);
		}
	}

	public String generateCode() {
		// A control its container has already emitted yields "", so its code appears once.
		if (!isShow) {
			return "";
		}
		StringWriter writer = new StringWriter();
		// Platform "i" resolves to iplat4m/IOSTemplate/ios_control.vm.
		VelocityHelper.getTemplate("ios_control", "i").merge(context, writer);
		return writer.toString();
	}
}
