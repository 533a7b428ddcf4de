/*
 * Converts a JSON block of control rows into an Android layout XML string. Each row becomes a
 * control built from the class name mapped to "AOS" plus its type, is parsed, and is stored by
 * eId. Controls not parented to self join their parent's children, while an EFGridCell becomes its
 * grid's cell. Every stored control then contributes an optional element under a root view
 * element, and the document is pretty-printed.
 */
package com.renrirex.iplat4m.parser;

import com.renrirex.iplat4m.constants.ControlTypeConstants;
import com.renrirex.iplat4m.entities.ControlBase;
import com.renrirex.iplat4m.entities.android.AOSContainerControlBase;
import com.renrirex.iplat4m.entities.android.AOSControlBase;
import com.renrirex.iplat4m.entities.android.AOSEFGridBase;
import com.renrirex.iplat4m.entities.android.AOSEFGridCellBase;
import com.renrirex.iplat4m.factory.ControlBaseFactory;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class AndroidParser implements JSONParser {

	@Override
	public String parse(String jsonString) {
		JSONObject jsonObject = JSONObject.fromObject(jsonString);

		JSONObject blockObject = jsonObject.getJSONObject("block");

		JSONArray rows = blockObject.getJSONArray("rows");

		// LinkedHashMap keeps row order, so elements come out in the order of the JSON rows.
		Map<String, ControlBase> map = new LinkedHashMap<String, ControlBase>();

		for (int i = 0; i < rows.size(); i++) {
			JSONObject rec = rows.getJSONObject(i);

			ControlBase control = ControlBaseFactory
					.create(ControlTypeConstants.typeMap.get("AOS"
							+ rec.getString("type")));
			control.parseNode(rec);
			map.put(control.eId, control);
			// A parent row must come before its children, because the parent is looked up in the
			// map as soon as the child is parsed.
			if (!control.eParent.equals("self")
					&& !control.type.equals("EFGridCell")) {
				((AOSContainerControlBase) map.get(control.eParent)).children
						.add((AOSControlBase) control);
			}
			if (control.type.equals("EFGridCell")) {
				((AOSEFGridBase) map.get(control.eParent)).cell = (AOSEFGridCellBase) control;
			}

		}
		Iterator<String> iter = map.keySet().iterator();

		StringBuilder builder = new StringBuilder("");

		Document dom = DocumentHelper.createDocument();
		Element rootElement = DocumentHelper.createElement("view");
		rootElement.addNamespace("android",
				"http://schemas.android.com/apk/res/android");
		rootElement.addAttribute("class",
				"com.renrirex.iplat4m.android.ui.Controls.EFView.EFView");
		rootElement.addAttribute("android:orientation", "vertical");
		dom.add(rootElement);
		// dom4j returns the root's live element list, so adding to it adds children to the root.
		List elements = rootElement.elements();

		try {
			while (iter.hasNext()) {
				String key = iter.next();
				
				Element element = ((AOSControlBase) map.get(key)).generateElement();
				// Controls whose generateElement returns null add nothing.
				if (element != null) {
					elements.add(elements.size(), element);
				}
				System.out.println(dom.asXML());

			}

			OutputFormat format = OutputFormat.createPrettyPrint();

			StringWriter out = new StringWriter();

			XMLWriter writer = new XMLWriter(out, format);

			writer.write(dom);

			writer.close();

			System.out.println(out.toString());
			
			return out.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when element generation or writing throws.
		return "";
	}
}
