/*
 * Renders the Velocity template ios_mfile once per JSON row into a single shared writer, so the
 * result is the per-row fragments joined in row order. Each row fills a fresh context with its
 * required fields and whichever optional keys it carries.
 */
package com.renrirex.iplat4m.parser;

import java.io.File;
import java.io.StringWriter;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

public class IOSParserSecond implements JSONParser {

	@Override
	public String parse(String json) {
		JSONObject jsonObject = JSONObject.fromObject(json);
		JSONObject blockObject = jsonObject.getJSONObject("block");
		JSONArray rows = blockObject.getJSONArray("rows");

		StringWriter writer = new StringWriter(1000);
		for (int i = 0; i < rows.size(); i++) {
			JSONObject rec = rows.getJSONObject(i);
			// A new context per row keeps optional keys from an earlier row out of later rows'
			// output.
			VelocityContext context = new VelocityContext();
			
			String eId = rec.getString("eId");
			context.put("eId", eId);
			String eParent = rec.getString("eParent");
			context.put("eParent", eParent);
			String controlClassName = rec.getString("type");
			context.put("controlClassName", controlClassName);
			String eName = rec.getString("eName");
			context.put("eName", eName);
			String eBindName = rec.getString("eBindName");
			context.put("eBindName", eBindName);
			String eValue = rec.getString("eValue");
			context.put("eValue", eValue);
			int x = rec.getInt("x");
			context.put("x", x);
			int y = rec.getInt("y");
			context.put("y", y);
			int width = rec.getInt("width");
			context.put("width", width);
			int height = rec.getInt("height");
			context.put("height", height);

			if (rec.containsKey("eBlockName")) {
				String eBlocName = rec.getString("eBlockName");
				context.put("eBlockName", eBlocName);
			}
			if (rec.containsKey("eValuePath")) {
				String eBlocName = rec.getString("eValuePath");
				context.put("eValuePath", eBlocName);
			}
			if (rec.containsKey("eCheckedValue")) {
				String eBlocName = rec.getString("eCheckedValue");
				context.put("eCheckedValue", eBlocName);
			}
			if (rec.containsKey("eUnCheckedValue")) {
				String eBlocName = rec.getString("eUnCheckedValue");
				context.put("eUnCheckedValue", eBlocName);
			}

			if (rec.containsKey("onClick")) {
				String onClick = rec.getString("onClick");
				context.put("onClick", onClick);
			}

			if (eParent != null && eParent.trim().length() != 0) {
				context.put("eParent", eParent);
			}

			// The template is looked up again for every row, and each getTemplate call builds and
			// initializes a new engine.
			Template t = getTemplate("ios_mfile");

			try {
				// If loading failed, t is null; the exception from merge is caught and printed,
				// and that row adds nothing.
				t.merge(context, writer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		System.out.println(writer.toString());
		return writer.toString();
	}

	/**
	 * Loads resources/IOSTemplate/<name>.vm as UTF-8 from a default-configured engine; any load or
	 * parse failure is printed and null is returned.
	 */
	protected Template getTemplate(String name) {
		VelocityEngine ve = new VelocityEngine();
		try {
			ve.init();
		} catch (Exception e) {
			e.printStackTrace();
		}

		File f = new File("as.txt");
		System.out.println(f.getAbsolutePath());
		Template t = null;
		try {
			t = ve.getTemplate("resources/IOSTemplate/" + name + ".vm",
					"UTF-8");

		} catch (ResourceNotFoundException e) {

			// couldn't find the template
			e.printStackTrace();

		} catch (ParseErrorException e) {

			// syntax error: problem parsing the template
			e.printStackTrace();

		} catch (Exception e) {

			// something else went wrong
			e.printStackTrace();
		}
		return t;
	}
}
