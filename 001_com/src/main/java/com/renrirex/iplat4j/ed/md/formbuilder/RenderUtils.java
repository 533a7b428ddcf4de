/*
 * Renders parts of an element held as JSON into HTML text: one method writes selected attributes
 * to a Writer, the other builds an inline style string.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import net.sf.json.JSONObject;

public class RenderUtils {
	public static void renderAttributes(Writer out, JSONObject element, String... attrNames) throws IOException {
		for (String attrName : attrNames) {
			// Names missing from the element are skipped, so output holds only present attributes,
			// in the order the names were passed.
			if (element.has(attrName)) {
				out.write(' ');
				out.write(attrName);
				out.write("=\"");
				out.write(element.getString(attrName));
				out.write('"');
			}
		}
	}

	/**
	 * Turns a css object such as {"width":"100px","color":"red"} into the inline style
	 * "width:100px;color:red;".
	 */
	public static String getStyle(JSONObject css) {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = css.keys(); it.hasNext();) {
			String name = (String) it.next();
			// Every pair ends with ';', so an empty css object yields an empty string.
			sb.append(name).append(':').append(css.getString(name)).append(';');
		}
		return sb.toString();
	}
}
