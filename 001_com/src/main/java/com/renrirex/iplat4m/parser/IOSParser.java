/*
 * Emits Objective-C style source text straight from JSON rows, one block of statements per row,
 * with each statement ending in <br>. Every row is read for eId, eParent, type, eName, eBindName,
 * eValue and integer x, y, width and height. The optional keys eBlockName, eValuePath,
 * eCheckedValue, eUnCheckedValue and onClick each add one line when present.
 */
package com.renrirex.iplat4m.parser;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class IOSParser implements JSONParser {

	@Override
	public String parse(String json) {
		String jsonString = "{\"block\":{\"rows\":[{\"controlClassName\":\"EFButton\";\"eName\":\"\";\"eBindName\":\"\";\"eValue\":\"\";\"x\":198;\"y\":186;\"width\":80;\"height\":25;}]}}";
		JSONObject jsonObject = JSONObject.fromObject(json);
		JSONObject blockObject = jsonObject.getJSONObject("block");
		JSONArray rows = blockObject.getJSONArray("rows");

		StringBuilder code = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			JSONObject rec = rows.getJSONObject(i);

			String eId = rec.getString("eId");
			String eParent = rec.getString("eParent");
			String controlClassName = rec.getString("type");
			String eName = rec.getString("eName");
			String eBindName = rec.getString("eBindName");
			String eValue = rec.getString("eValue");
			int x = rec.getInt("x"), y = rec.getInt("y"), width = rec
					.getInt("width"), height = rec.getInt("height");

			// Non-button types get an alloc/initWithFrame/autorelease line plus three property
			// lines. For example, type EFLabel, id l1 and frame 10,20,80,25 give "EFLabel*
			// l1=[[[EFLabel alloc] initWithFrame:CGRectMake(10,20,80,25)] autorelease] ;<br>".
			// Buttons get a factory call and a setFrame line instead.
			if (!controlClassName.equals("EFButton")) {
				code.append(controlClassName + "* " + eId + "=[[["
						+ controlClassName + " alloc] initWithFrame:CGRectMake("
						+ x + "," + y + "," + width + "," + height
						+ ")] autorelease] ;<br>");
				code.append(eId + ".eName=@\"" + eName + "\";<br>");
				code.append(eId + ".eBindName=@\"" + eBindName + "\";<br>");
				code.append(eId + ".eValue=@\"" + eValue + "\";<br>");
			} else {
				code.append("EFButton * " + eId
						+ " = [EFButton buttonWithType:UIButtonTypeRoundedRect];<br>");
				code.append("[" + eId + " setFrame:CGRectMake(" + x + "," + y
						+ "," + width + "," + height + ")];<br>");
			}

			if (rec.containsKey("eBlockName")) {
				String eBlocName = rec.getString("eBlockName");
				code.append(eId + ".eBlockName=@\"" + eBlocName + "\";<br>");
			}
			if (rec.containsKey("eValuePath")) {
				String eBlocName = rec.getString("eValuePath");
				code.append(eId + ".eValuePath=@\"" + eBlocName + "\";<br>");
			}
			if (rec.containsKey("eCheckedValue")) {
				String eBlocName = rec.getString("eCheckedValue");
				code.append(eId + ".eCheckedValue=@\"" + eBlocName + "\";<br>");
			}
			if (rec.containsKey("eUnCheckedValue")) {
				String eBlocName = rec.getString("eUnCheckedValue");
				code.append(eId + ".eUnCheckedValue=@\"" + eBlocName + "\";<br>");
			}
			
			// onClick names a one-argument selector, wired to touch-up-inside.
			if (rec.containsKey("onClick")) {
				String onClick = rec.getString("onClick");
				code.append("[" + eId + " addTarget:self action: @selector("
						+ onClick + ":) forControlEvents: UIControlEventTouchUpInside ];<br>");
			}
			
			// A blank eParent skips the addSubview line; any other value, including self, becomes
			// the receiver.
			if (eParent != null && eParent.trim().length() != 0) {
				code.append("[" + eParent + " addSubview: " + eId + "];<br>");
			}

		}
		System.out.println(code.toString());
		return code.toString();
	}

	public static void main(String[] args) {
		new IOSParser();
	}

}
