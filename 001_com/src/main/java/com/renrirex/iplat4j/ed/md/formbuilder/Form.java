/*
 * Renders a JSON form definition as an HTML layout table and builds the control handlers it
 * contains. The definition needs a settings object holding the border width, styles.color and an
 * optional script. It also needs a rows array of cell arrays, with each cell holding a controls
 * array. Each control's type string names a class in the handler subpackage, created by
 * reflection, so every call to renderHtml, getDataControls or getDataGrids makes fresh instances.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFPlainText;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.PageContext;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class Form implements HtmlRender {

	/**
	 * Loads handler.<ctrlType> and calls its (JSONObject, JSONObject) constructor with the form
	 * settings first and the control settings second. An unknown type, a missing constructor or a
	 * constructor failure comes out as a RuntimeException.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static HtmlRender createRender(String ctrlType,
			JSONObject controlDefinition, JSONObject settings) {
		Class clz;
		try {
			clz = Class.forName(Form.class.getPackage().getName() + ".handler."
					+ ctrlType);
			Constructor c = clz.getDeclaredConstructor(JSONObject.class,
					JSONObject.class);
			return (HtmlRender) c.newInstance(controlDefinition, settings);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private final JSONObject formDefinition;

	public Form(JSONObject formDefinition) {
		this.formDefinition = formDefinition;
	}

	public final void renderHtml(Map<String, Object> config, PageContext context, Writer out)
			throws IOException {
		// Renders with no per-field settings by passing null.
		renderHtml(config, context, out, null);
	}
	
	public void renderHtml(Map<String, Object> config, PageContext context, Writer out,
			Map<String, FieldSetting> extSettings) throws IOException {
		JSONObject settings = formDefinition.getJSONObject("settings");
		StringBuilder style;

		style = new StringBuilder();
		// A missing border gives "border:0px solid;".
		int value = settings.optInt("border", 0);
		style.append("border:").append(value).append("px solid;");

		// theme
		JSONObject color = settings.getJSONObject("styles");
		String strValue = color.getString("color");
		// rgb(...) values are used as they are, and anything else is taken as hex: "ff0000"
		// becomes "border-color:#ff0000;".
		style.append(strValue.startsWith("rgb") ? "border-color:" : "border-color:#")
				.append(strValue).append(';');
		out.append("<style media=\"screen\" type=\"text/css\">")
				.append(".fbLayoutCell {").append(style).append("}")
				.append("</style>");
		out.write("<table align=\"center\" class=\"fbLayoutGrid\">");

		// col width
		JSONArray colwidth = formDefinition.optJSONArray("colwidth");
		if (colwidth != null) {
			// Widths become whole percentages of their sum: ["1", "3"] gives 25% and 75%, and
			// ["1", "1", "1"] gives 33% each because the division truncates.
			int sum = 0;
			for (int i = 0; i < colwidth.size(); i++)
				sum += Integer.parseInt(colwidth.getString(i));
			for (int i = 0; i < colwidth.size(); i++)
				out.append("<col width=\"")
						.append(String.valueOf(Integer.parseInt(colwidth
								.getString(i))
								* 100 / sum)).append("%\">");
		}

		JSONArray rows = formDefinition.getJSONArray("rows");
		for (int i = 0; i < rows.size(); i++) {
			out.write("<tr class=\"fbTR\">");
			JSONArray cells = rows.getJSONArray(i);
			for (int j = 0; j < cells.size(); j++) {
				JSONObject cell = cells.getJSONObject(j);
				JSONArray controls = cell.getJSONArray("controls");
				out.write("<td");
				// span
				RenderUtils.renderAttributes(out, cell, "colspan", "rowspan");
				String cellStyle = getCellStyle(cell, controls);
				if (cellStyle != null)
					out.append(" style=\"").append(cellStyle).append("\"");
				// The class attribute is left open so the first control can add fbLayoutCellLabel
				// when it is an EFPlainText. It is closed here only for an empty cell; otherwise
				// it is closed before the first handler writes its markup.
				out.append(" class=\"fbLayoutCell");
				if (controls.size() == 0)
					out.append("\">");
				for (int k = 0; k < controls.size(); k++) {
					JSONObject ctrl = controls.getJSONObject(k);
					JSONObject ctrlSettings = ctrl.getJSONObject("settings");
					HtmlRender handler = createRender(ctrl.getString("type"),
							settings, ctrlSettings);
					if (k == 0) {
						if (handler instanceof EFPlainText)
							out.append(" fbLayoutCellLabel");
						out.write("\">");
					}
					// All controls of one cell are written one after another inside the same td.
					handler.renderHtml(config, context, out, extSettings);
				}
				out.write("</td>");
			}
			out.write("</tr>");
		}
		out.write("</table>");
		// The form's script runs inside a jQuery ready callback, and an absent script leaves the
		// callback empty.
		out.append("\n<script type=\"text/javascript\">\n$(function(){")
				.append(settings.optString("script", "")).append("\n});\n</script>");
	}

	/**
	 * The cell's own style wins. Only when it is empty and the first control is an EFPlainText
	 * with a vertical-align entry in widgetCss is "vertical-align:X;" produced. Null means no
	 * style attribute is written.
	 */
	private String getCellStyle(JSONObject cell, JSONArray controls) {
		StringBuilder sb = new StringBuilder(cell.optString("style", ""));
		if (sb.length() == 0 && controls.size() > 0) {
			JSONObject ctrl = controls.getJSONObject(0);
			if (ctrl.getString("type").equals("EFPlainText")) {
				JSONObject va = ctrl.getJSONObject("settings").optJSONObject(
						"widgetCss");
				if (va != null && va.containsKey("vertical-align"))
					sb.append("vertical-align:")
							.append(va.getString("vertical-align"))
							.append(";");
			}
		}
		return sb.length() > 0 ? sb.toString() : null;
	}

	/**
	 * Walks rows, cells and controls in document order and keeps only the handlers that implement
	 * DataControlHandler.
	 */
	public List<DataControlHandler> getDataControls() {
		List<DataControlHandler> result = new ArrayList<DataControlHandler>();

		JSONArray rows = formDefinition.getJSONArray("rows");
		JSONObject settings = formDefinition.getJSONObject("settings");
		for (int i = 0; i < rows.size(); i++) {
			JSONArray cells = rows.getJSONArray(i);
			for (int j = 0; j < cells.size(); j++) {
				JSONObject cell = cells.getJSONObject(j);
				JSONArray controls = cell.getJSONArray("controls");
				for (int k = 0; k < controls.size(); k++) {
					JSONObject ctrl = controls.getJSONObject(k);
					JSONObject ctrlSettings = ctrl.getJSONObject("settings");
					HtmlRender handler = createRender(ctrl.getString("type"),
							settings, ctrlSettings);
					if (handler instanceof DataControlHandler)
						result.add((DataControlHandler) handler);
				}
			}
		}

		return result;
	}

	/**
	 * Matches the type string against EFDataGrid directly and builds each grid without reflection,
	 * using the same arguments as createRender.
	 */
	public List<EFDataGrid> getDataGrids() {
		List<EFDataGrid> result = new ArrayList<EFDataGrid>();
		JSONArray rows = formDefinition.getJSONArray("rows");
		JSONObject settings = formDefinition.getJSONObject("settings");
		for (int i = 0; i < rows.size(); i++) {
			JSONArray cells = rows.getJSONArray(i);
			for (int j = 0; j < cells.size(); j++) {
				JSONObject cell = cells.getJSONObject(j);
				JSONArray controls = cell.getJSONArray("controls");
				for (int k = 0; k < controls.size(); k++) {
					JSONObject ctrl = controls.getJSONObject(k);
					if (ctrl.getString("type").equals(
							EFDataGrid.class.getSimpleName()))
						result.add(new EFDataGrid(settings, ctrl
								.getJSONObject("settings")));
				}
			}
		}

		return result;
	}

}
