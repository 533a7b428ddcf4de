/*
 * Writes the static "value" setting as page content inside the control wrapper; it renders no
 * input and stores no data.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.ieasyflow.engine.activity.FieldSetting;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import javax.servlet.jsp.PageContext;

import net.sf.json.JSONObject;

public class EFPlainText extends AbstractControlHandler {

    public EFPlainText(JSONObject global, JSONObject settings) {
        super(global, settings);
    }

    public void renderHtml(Map<String, Object> config, PageContext context, Writer out,
            Map<String, FieldSetting> extSettings) throws IOException {
        // The third argument true is passed to beginControl, and the extSettings map is not used.
        beginControl(out, null, true);
        out.append(getText());
        endControl(out);
    }

    public String getText() {
        return settings.getString("value");
    }

}
