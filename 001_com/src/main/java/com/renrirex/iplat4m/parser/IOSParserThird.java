/*
 * Generates iOS code from a JSON block. Rows become controls created from the class name mapped to
 * their type; each is parsed, stored by eId in row order, and linked to its parent container or,
 * for EFGridCell, to its grid. generateCode then runs on every stored control, children included.
 * The ios_event template, fed the list from EventConstants.getEvents, is appended last.
 */
package com.renrirex.iplat4m.parser;

import com.renrirex.iplat4m.constants.ControlTypeConstants;
import com.renrirex.iplat4m.constants.EventConstants;
import com.renrirex.iplat4m.entities.ControlBase;
import com.renrirex.iplat4m.entities.ios.IOSContainerControlBase;
import com.renrirex.iplat4m.entities.ios.IOSControlBase;
import com.renrirex.iplat4m.entities.ios.IOSEFGridBase;
import com.renrirex.iplat4m.entities.ios.IOSEFGridCellBase;
import com.renrirex.iplat4m.factory.ControlBaseFactory;
import com.renrirex.iplat4m.util.VelocityHelper;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

public class IOSParserThird implements JSONParser {

	@Override
	public String parse(String jsonString) {
		JSONObject jsonObject = JSONObject.fromObject(jsonString);

		JSONObject blockObject = jsonObject.getJSONObject("block");

		JSONArray rows = blockObject.getJSONArray("rows");

		Map<String, ControlBase> map = new LinkedHashMap<String, ControlBase>();

		StringBuilder builder = new StringBuilder("");

		for (int i = 0; i < rows.size(); i++) {
			JSONObject rec = rows.getJSONObject(i);

			ControlBase control = ControlBaseFactory.create(ControlTypeConstants.typeMap
					.get(rec.getString("type")));
			control.parseNode(rec);
			map.put(control.eId, control);
			// Parents must appear before their children in rows; a missing or non-container parent
			// fails at the lookup or the cast.
			if (!control.eParent.equals("self")
					&& !control.type.equals("EFGridCell")) {
				((IOSContainerControlBase) map.get(control.eParent)).children
						.add((IOSControlBase) control);
			}
			if (control.type.equals("EFGridCell")) {
				((IOSEFGridBase) map.get(control.eParent)).cell = (IOSEFGridCellBase) control;
			}

		}
		Iterator<String> iter = map.keySet().iterator();

		while (iter.hasNext()) {
			String key = iter.next();

			// Children that their parent has already emitted still have generateCode called here,
			// after their isShow flag was cleared.
			builder.append(map.get(key).generateCode());
		}

		VelocityContext context = new VelocityContext();
		Template t = VelocityHelper.getTemplate("ios_event", "i");
		context.put("events", EventConstants.getEvents());
		StringWriter writer = new StringWriter(1000);
		// A failed merge is printed, and whatever the writer holds is still appended.
		try {
			t.merge(context, writer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		builder.append(writer.toString());
		return builder.toString();
	}

}
