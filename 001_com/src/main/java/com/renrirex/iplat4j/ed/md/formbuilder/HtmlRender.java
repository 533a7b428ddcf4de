/*
 * Writes a component's HTML to a Writer; the four-argument form also takes a map of FieldSetting
 * keyed by string.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

import com.renrirex.ieasyflow.engine.activity.FieldSetting;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import javax.servlet.jsp.PageContext;

public interface HtmlRender {
	void renderHtml(Map<String, Object> config, PageContext ctx, Writer out) throws IOException;
	void renderHtml(Map<String, Object> config, PageContext ctx, Writer out, Map<String, FieldSetting> extSettings) throws IOException;
}
