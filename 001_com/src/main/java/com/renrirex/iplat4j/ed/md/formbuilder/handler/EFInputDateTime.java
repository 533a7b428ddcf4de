/*
 * Turns a form-builder JSON settings object into a date-time input: it renders an EF input tag
 * with a datetime popup, maps the column to TIMESTAMP, and converts between text and
 * java.sql.Timestamp. Parsing and display both use the pattern from getDateFormat, so a stored
 * value reads back in the same pattern it was entered in.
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
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import net.sf.json.JSONObject;

public class EFInputDateTime extends AbstractControlHandler implements DataControlHandler {

    public EFInputDateTime(JSONObject global, JSONObject settings) {
        super(global, settings);
    }

    /**
     * Falls back to the "yyyy-MM-dd HH:mm:ss" pattern when the settings have no dateformat key.
     */
    protected String getDateFormat() {
        return settings.optString("dateformat", "yyyy-MM-dd HH:mm:ss");
    }
    protected NaturalDataType getDataType(String propName) {
        return NaturalDataType.DateTime;
    }


    /**
     * Configures a fresh TagEFInput against a fake page context so that its output reaches out,
     * then runs start, end and release between beginControl and endControl.
     */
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
        String style = "" + getStyle();
        
        tag.setStyle(style);
        tag.setPopup("datetime");
        
        StringBuilder etc = new StringBuilder();
        // A required field gets both nullable="false" in etc and the isRequired flag set below.
        if( isRequired(config) ) {
            etc.append(" nullable=\"false\"");
        }
        optVal = settings.optString("size");
        if (isNotEmpty(optVal)) {
            etc.append(" size=\"").append(optVal).append("\"");
        }
        tag.setEtc(etc.toString());

        tag.setIsRequired(String.valueOf(isRequired(config)));

        // The tag receives only an explicit dateformat, while parsing still falls back to the
        // default pattern.
        optVal = settings.optString("dateformat");
        if (isNotEmpty(optVal)) {
            tag.setFormatString(optVal);
        } 
        optVal = getPrompt();
        if( optVal != null ) tag.setPrompting(optVal);
        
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
    protected String getSQLType(String propName) {
        return "TIMESTAMP";
    }

    /**
     * Type 5 yields the current time as formatted text rather than a Timestamp. Any other type
     * parses the configured value, and getString throws a JSONException if that key is absent.
     */
    protected Object getDefaultValue(String propName) {
        switch (settings.optInt("defaultvaluetype", 0)) {
            case 5: {
                return new SimpleDateFormat(getDateFormat()).format(new Date());
            }
            default: {
                return getJdbcValue(propName, settings.getString("value"));
            }
        }
    }


    /**
     * Empty text becomes null. So does text that does not match the pattern from its start, such
     * as a date without its time part under the default pattern.
     */
    protected Object getJdbcValue(String propName, String value) {
        if (isEmpty(value)) {
            return null;
        }
        try {
            return new Timestamp(new SimpleDateFormat(getDateFormat()).parse(value).getTime());
        } catch (ParseException e) {
            return null;
        }
    }


    public void toEiInfo(Map<String, Object> dbRow, Map<String, Object> eiRow) {
        for (String prop : getProperties()) {
            Object value = dbRow.get(prop);
            eiRow.put(prop, value==null ? "" : getDisplayText(value));
        }
    }
    /**
     * Strings pass through unchanged, and Timestamp and Oracle TIMESTAMP values are formatted with
     * getDateFormat. Any other type, including java.sql.Date, raises IllegalArgumentException.
     */
    public String getDisplayText(Object value) {
        if (value == null) return "";
        if (value instanceof String) return (String) value;
        if (value instanceof Timestamp) {
            return new SimpleDateFormat(getDateFormat()).format(value);
        } else if (value instanceof oracle.sql.TIMESTAMP) {
            try {
                return new SimpleDateFormat(getDateFormat()).format(((oracle.sql.TIMESTAMP) value)
                        .timestampValue());
            } catch (SQLException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    protected ManagementConfig defaultManagementConfig() {
        return new ManagementConfig() {
            public QueryType getQueryType() {
                return QueryType.range;
            }
            public boolean isGridField() {
                return true;
            }
            public boolean isQueryField() {
                return true;
            }
        };
    }
    
}
