/*
 * Renders a multi-line textarea input backed by a VARCHAR column of the configured length, 500 by
 * default. Optional cols and rows settings become extra attributes. Display text is HTML-escaped
 * and newlines become line breaks. The field is listed in the grid but is not offered as a query
 * field.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.ManagementConfig;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryType;
import com.renrirex.iplat4j.ef.tag.TagEFInput;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import net.sf.json.JSONObject;

public class EFInputTextarea extends AbstractControlHandler implements DataControlHandler {

    public EFInputTextarea(JSONObject global, JSONObject settings) {
        super(global, settings);
    }

    private int getLength() {
        return settings.optInt("length", 500);
    }

    protected NaturalDataType getDataType(String propName) {
        return NaturalDataType.String;
    }

    /**
     * Escaping runs before the newline replacement so that the inserted <br> tags are not
     * themselves escaped, for example "a<b\nc" becomes "a&lt;b<br>c". A value that is not a String
     * raises ClassCastException.
     */
    public String getDisplayText(Object value) {
        if (value != null) {
            return escapeHtml((String) value).replace("\n", "<br>");
        }
        return "";
    }

    /**
     * Escapes the five HTML-significant characters, for example a<b becomes a&lt;b.
     */
    private static String escapeHtml(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


    protected void renderHtmlInput(Map<String, Object> config, PageContext context, Writer out, String eName, FieldSetting extSetting) throws IOException {
        FakeJspPageContext fakectx = createFakeContext(context, out, config, extSetting);
        String optVal = null;
        TagEFInput tag = new TagEFInput();
        tag.setPageContext(fakectx);
        tag.setParent(null);
        tag.setEname(eName);
        if (isShowCName()) {
            tag.setCname(getCName());
        }
        tag.setBlockId(getBlockId(config));
        tag.setRow("0");
        tag.setVersion("2.0");
        // The extra style is appended to the configured style so the textarea sizes from its rows
        // instead of a fixed input height.
        tag.setStyle(getStyle() + "height:auto;line-height:normal;resize:none;");
        tag.setType("textarea");
        tag.setIsRequired(String.valueOf(isRequired(config)));
        optVal = getPrompt();
        if (optVal != null)
            tag.setPrompting(optVal);
        StringBuilder etc = new StringBuilder();
        etc.append("maxLength=\"").append(String.valueOf(getLength())).append('"');
        // Missing cols or rows read as empty strings and are left out of the attributes.
        optVal = settings.optString("cols");
        if (optVal != null && optVal.trim().length() > 0) {
            etc.append(" cols=\"").append(optVal).append('"');
        }
        optVal = settings.optString("rows");
        if (optVal != null && optVal.trim().length() > 0) {
            etc.append(" rows=\"").append(optVal).append('"');
        }
        // Required fields get both the isRequired flag and nullable="false".
        if (isRequired(config)) {
            etc.append(" nullable=\"false\"");
        }
        tag.setEtc(etc.toString());
        beginControl(out, extSetting);
        try {
            tag.doStartTag();
            tag.doEndTag();
            tag.release();
        } catch (JspException e) {
            throw new RuntimeException(e);
        }
        endControl(out);
    }

    protected String getDesignedWidth() {
        return "100%";
    }

    /**
     * The column size comes from getVarcharLength applied to the configured length.
     */
    protected String getSQLType(String propName) {
        int length = getVarcharLength(getLength());
        return new StringBuilder("VARCHAR(").append(length).append(')').toString();
    }

    protected ManagementConfig defaultManagementConfig() {
        return new ManagementConfig() {
            public QueryType getQueryType() {
                return QueryType.like;
            }
            public boolean isGridField() {
                return true;
            }
            public boolean isQueryField() {
                return false;
            }
        };
    }

}
