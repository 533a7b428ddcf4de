/*
 * Handles a single-line text input whose "datatype" setting, one of string, int or float, drives
 * every conversion. The same setting picks the validate type, the SQL column type, how a value is
 * parsed for JDBC and how it is shown. Numbers use the configured formatString, or the default
 * pattern when that is absent or "nochange", both when parsing and when displaying. Defaults can
 * come from the current user session or from a sequence, and toEiInfo falls back to them when a
 * row has no value.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.iplat4j.core.ProjectInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.ManagementConfig;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryType;
import com.renrirex.iplat4j.ef.tag.TagEFInput;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import net.sf.json.JSONObject;

public class EFInputText extends AbstractControlHandler implements DataControlHandler {
    /**
     * Allows up to ten fraction digits with no grouping and drops trailing zeros, so 3.50 shows as
     * "3.5" and 7.0 shows as "7".
     */
    private static final String defaultFormat = "0.##########";

    public EFInputText(JSONObject global, JSONObject settings) {
        super(global, settings);
    }

    /**
     * Used both as the tag's maxLength and as the input to the VARCHAR size.
     */
    protected int getLength() {
        return settings.optInt("length", 64);
    }

    /**
     * Strips thousands separators before integer parsing, so "1,234" becomes "1234".
     */
    private String cleanValue(String value) {
        return value.replace(",", "");
    }

    /**
     * "nochange" is treated the same as an absent format, and both return null.
     */
    private String getFormatString() {
        String optVal = settings.optString("formatString");
        if (isNotEmpty(optVal) && !optVal.equals("nochange")) {
            return optVal;
        } else {
            return null;
        }
    }

    /**
     * Int and float both map to Number; an unknown datatype throws IllegalStateException.
     */
    protected NaturalDataType getDataType(String propName) {
        String datatype = settings.getString("datatype");
        if (datatype.equals("string")) {
            return NaturalDataType.String;
        } else if (datatype.equals("float")) {
            return NaturalDataType.Number;
        } else if (datatype.equals("int")) {
            return NaturalDataType.Number;
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * An explicit validateType wins. Otherwise int gives "integer" and float gives "number", while
     * string gives null so that no validateType attribute is emitted.
     */
    String getValidateType() {
        String vtype = settings.optString("validateType");
        if (isNotEmpty(vtype)) {
            return vtype;
        }
        String datatype = settings.getString("datatype");
        if (datatype.equals("string")) {
            return null;
        } else if (datatype.equals("int")) {
            return "integer";
        } else if (datatype.equals("float")) {
            return  "number";
        } else {
            throw new IllegalStateException();
        }
    }



    protected void renderHtmlInput(Map<String, Object> config, PageContext context, Writer out,
            String eName, FieldSetting extSetting) throws IOException {
        String optVal = null;
        FakeJspPageContext fakectx = createFakeContext(context, out, config, extSetting);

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
        tag.setStyle(getStyle());

        optVal = getFormatString();
        if (optVal != null)
            tag.setFormatString(optVal);
        optVal = getPrompt();
        if( optVal != null ) tag.setPrompting(optVal);
        StringBuilder etc = new StringBuilder();
        etc.append("maxLength=\"").append(String.valueOf(getLength())).append('"');
        // Unlike the date and textarea handlers, a required field sets only the isRequired flag
        // and adds no nullable attribute.
        if( isRequired(config) ) {
            tag.setIsRequired("true");
        }

        optVal = getValidateType();
        if (optVal != null) {
            etc.append(" validateType=\"").append(optVal).append('"');
        }
        // optString returns an empty string for a missing key, so the trim check is what keeps out
        // an empty size attribute.
        optVal = settings.optString("size");
        if (optVal != null && optVal.trim().length() > 0) {
            etc.append(" size=\"").append(optVal).append('"');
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
    /**
     * A hidden field always gets an empty default, before any defaultvaluetype is looked at.
     */
    protected Object getDefaultValue(String propName) {
        if(fieldSetting!=null && "hide".equals(fieldSetting.getDisplay())){
            return "";
        }
        // The types map as follows: 1 gives the session user id, 2 the user's display name, 3 the
        // user's organisation name, 4 the label of the first role, 5 the next sequence value, and
        // anything else the parsed "value" setting.
        switch (settings.optInt("defaultvaluetype", 0)) {
            case 1: {
                return (String) UserSession.getUserId();
            }
            case 2: {
                return SecurityBridgeFactory.getBridge().getUserDisplayName(UserSession.getLoginName());
            }
            case 3: {
                AppContextService appContextService = ProcessEngineDelegation.getAppContextService();
                return appContextService.getUserOrgName((String) UserSession.getUserId());
            }
            case 4: {
                List<ESPost> roles =
                        SecurityBridgeFactory.getBridge().getUserRoles((String) UserSession.getUserId(),
                                ProjectInfo.projectName);
                // A user without roles gets an empty string instead of an index error.
                return roles.size() == 0 ? "" : roles.get(0).getPostLabel();
            }
            case 5: {
                AppContextService appContextService = ProcessEngineDelegation.getAppContextService();
                return appContextService.getSequence();
            }
            default: {
                return getJdbcValue(propName, settings.optString("value"));
            }
        }
    }


    /**
     * Float columns hold 31 digits with 10 after the point on Oracle, DB2 and MySQL, and fall back
     * to FLOAT on other databases.
     */
    protected String getSQLType(String propName) {
        String datatype = settings.getString("datatype");
        if (datatype.equals("string")) {
            return new StringBuilder("VARCHAR(").append(getVarcharLength(getLength())).append(')')
                    .toString();
        } else if (datatype.equals("int")) {
            return "INT";
        } else if (datatype.equals("float")) {
            switch (FbUtils.getDBType()) {
                case ORACLE:
                    return "NUMBER(31, 10)";
                case DB2:
                    return "DECIMAL(31, 10)";
                case MySQL:
                    return "DECIMAL(31, 10)";
                default:
                    return "FLOAT";
            }
        } else {
            throw new IllegalStateException();
        }
    }


    /**
     * String values are returned as given, including null or blank. Blank numeric text becomes
     * null.
     */
    protected Object getJdbcValue(String propName, String value) {
        String datatype = settings.getString("datatype");
        if (datatype.equals("string")) {
            return value;
        } else if (value == null || value.trim().length() == 0) {
            return null;
        } else if (datatype.equals("int")) {
            try {
                // Text with a fraction such as "12.5" fails Long parsing, and the result is
                // printed and returned as null.
                return Long.parseLong(cleanValue(value));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        } else if (datatype.equals("float")) {
            try {
                String format = getFormatString();
                if (format == null) {
                    format = defaultFormat;
                }
                DecimalFormat fmt = new DecimalFormat(format);
                // On DB2 and Oracle the parse returns a BigDecimal. Elsewhere DecimalFormat
                // returns a Long for whole numbers and a Double otherwise, so "3" gives 3L and
                // "3.5" gives 3.5.
                if(FbUtils.getDBType()==FbUtils.DBType.DB2 || FbUtils.getDBType()==FbUtils.DBType.ORACLE){
                    fmt.setParseBigDecimal(true);
                }
                return fmt.parse(value);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            throw new IllegalStateException();
        }
    }



    public Object getExcelValue(Object value) {
        return value;
    }

    /**
     * A BigDecimal from the row is handed on as a double, for example 2.50 becomes 2.5; other
     * values pass through unchanged.
     */
    public Object getWorkflowValue(Map<String, Object> row) {
        Object value = row.get(getEName());
        if (value instanceof BigDecimal) {
            BigDecimal dec = (BigDecimal) value;
            return dec.doubleValue();
        } else {
            return value;
        }
    }

    public String getDisplayText(Object value) {
        if (value == null) {
            return "";
        }

        String datatype = settings.getString("datatype");
        if (datatype.equals("string")) {
            return (String) value;
        } else if (datatype.equals("int") || datatype.equals("float")) {
            String format = getFormatString();
            if (format == null) {
                format = defaultFormat;
            }
            DecimalFormat fmt = new DecimalFormat(format);
            try {
                // Numeric text is parsed and then reformatted, so "1234.50" shows as "1234.5"
                // under the default pattern. Text that cannot be parsed is shown as it is.
                return value instanceof String ? fmt.format(fmt
                        .parse((String) value)) : fmt.format(value);
            } catch (ParseException e) {
                e.printStackTrace();
                return value.toString();
            }
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * For non-float fields each property gets a string. A present value is shown via toString, an
     * empty value on a visible field gets its default, and anything else gets "".
     */
    public void toEiInfo(Map<String, Object> dbRow, Map<String, Object> eiRow) {
        String datatype = settings.getString("datatype");
        if(!datatype.equals("float")){
            for (String prop : getProperties()) {
                Object value = dbRow.get(prop);
                FieldSetting fs = fieldSetting;
                String varStr = null;
                if(value!= null && !"".equals(value)){
                    varStr = value.toString();
                }else if(fs!=null && !"hide".equals(fs.getDisplay())){
                    // Non-float defaults may be String or Long, and case 5 returns a sequence whose
                    // type is not known here, so the default is converted with toString.
                    Object defVal = getDefaultValue(prop);
                    varStr = defVal == null ? null : defVal.toString();
                }else{
                    varStr = "";
                }
                eiRow.put(prop, varStr);
            }
        }
        else{
            // The float branch writes only the ename key, always uses the default pattern and
            // leaves the key out when the value is null.
            String ename = getEName();
            Object value = dbRow.get(ename);
            if(value != null){
                DecimalFormat fmt = new DecimalFormat(defaultFormat);
                eiRow.put(ename, fmt.format(value));
            }
        }
    }

    protected ManagementConfig defaultManagementConfig() {
        return new ManagementConfig() {
            public QueryType getQueryType() {
                // Numeric fields are queried by range, and string fields by like.
                return EFInputText.this.getDataType() == NaturalDataType.Number ? QueryType.range : QueryType.like;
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
