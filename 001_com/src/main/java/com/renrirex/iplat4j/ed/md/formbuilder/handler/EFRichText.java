/*
 * Writes the "value" setting to the page as it is, without the beginControl and endControl wrapper
 * and with no escaping.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.ieasyflow.engine.activity.FieldSetting;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import javax.servlet.jsp.PageContext;

import net.sf.json.JSONObject;

public class EFRichText extends AbstractControlHandler {

    public EFRichText(JSONObject global, JSONObject settings) {
        super(global, settings);
    }

    public void renderHtml(Map<String, Object> config, PageContext context, Writer out,
            Map<String, FieldSetting> extSettings) throws IOException {
        // getString throws a JSONException when the settings have no "value" key.
        out.write(settings.getString("value"));
    }

}
