/*
 * Handles a form-builder field that picks users: it stores a user id under the control's ename
 * plus a companion text column, and declares a VARCHAR column type for both. In edit forms it
 * writes a TagEFSelectUsers picker into the page. Query forms instead get a plain TagEFInput bound
 * to the text column, so searches match displayed names with like. For display and Excel export
 * the stored text wins, and only when it is empty is the id resolved to a name through the shared
 * workflow app-context service.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.ManagementConfig;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryType;
import com.renrirex.iplat4j.ef.tag.TagEFInput;
import com.renrirex.iplat4j.ef.tag.TagEFSelectUsers;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

/**
 * 选择人员
 */
public class EFSelectUsers extends AbstractControlHandler implements DataControlHandler {
	/**
	 * Fetched once when the class loads and shared by every instance; getDisplayText uses it to
	 * turn a stored id into a user name.
	 */
	private static AppContextService appContext = WorkflowManager.getAppContextService();
	public EFSelectUsers(JSONObject global, JSONObject settings) {
		super(global, settings);
	}
	
	@Override
	public String[] getProperties() {
		// The value column comes first and the text column second; getQueryProperty and
		// getDisplayText both read the text column.
		return new String[] { getEName(), getTextFieldName() };
	}
	
	protected int getLength() {
		// A missing "length" gives 64; getSQLType passes this through getVarcharLength rather than
		// using it raw.
		return this.settings.optInt("length", 64);
	}
	
	@Override
	protected NaturalDataType getDataType(String propName) {
		return NaturalDataType.String;
	}
	protected String getPage() {
		return this.settings.optString("pageCode");
	}	
	@Override
	protected void renderHtmlInput(Map<String, Object> config, PageContext context, Writer out, String eName,
			FieldSetting extSetting) throws IOException {
		// The fake context carries the real writer, so the tag's output lands in out between
		// beginControl and endControl.
		FakeJspPageContext fakectx = createFakeContext(context, out, config, extSetting);
		TagEFSelectUsers tag = new TagEFSelectUsers();
		tag.setPageContext(fakectx);
		tag.setParent(null);
		tag.setEname(eName);
		if (isShowCName()) {
			tag.setCname(getCName());
		}
		tag.setBlockId(getBlockId(config));
		tag.setRow("0");
		tag.setVersion("2.0");
		tag.setPageCode(getPage());
		tag.setShowCode(this.settings.optString("showCode","false"));
		tag.setRequired(String.valueOf(isRequired(config)));
		tag.setShouldShowDeleteButton("true");
		String optVal =this.settings.optString("width") ;
		// Style is set only for a non-empty width; for example "200" becomes "width:200px;".
		if(isNotEmpty(optVal)){
			tag.setStyle(new StringBuilder("width:").append(optVal).append("px;").toString() );
		}		
		beginControl(out, extSetting);
		try {
			// Tags run start, end, release in that order; a JspException is rethrown unchecked, so
			// callers only see IOException.
			tag.doStartTag();
			tag.doEndTag();
			tag.release();
		} catch (JspException e) {
			throw new RuntimeException(e);
		}
		endControl(out);
	}
	@Override
	public String getQueryProperty() {
		return getTextFieldName();		
	}
	@Override
	protected void renderQueryInput(Map<String, Object> config, PageContext context, Writer out, String eName,
			FieldSetting extSetting) throws IOException {
		FakeJspPageContext fakectx = createFakeContext(context, out, config, extSetting);
		TagEFInput tag = new TagEFInput();
		tag.setPageContext(fakectx);
		tag.setParent(null);
		tag.setEname(getTextFieldName());
		tag.setBlockId(getBlockId(config));
		tag.setRow("0");
		tag.setVersion("2.0");	
		tag.setStyle(getStyle());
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

	@Override
	protected String getSQLType(String propName) {
		return new StringBuilder("VARCHAR(").append(getVarcharLength(getLength())).append(')').toString();
	}
	@Override
	public Object getExcelValue(Map<String, Object> dataSet) {
		return getDisplayText(dataSet);
	}
	@Override
	public String getDisplayText(Map<String, Object> dataSet) {
		String value = (String)dataSet.get(getTextFieldName());
		if(StringUtils.isNotEmpty(value)) return value;
		
		// An empty or missing id yields "" without calling the service.
		value = (String)dataSet.get(getEName());
		return  StringUtils.isEmpty(value) ? "" : appContext.getUserName(value);
	}
	@Override
	protected ManagementConfig defaultManagementConfig() {
		return new ManagementConfig() {						
			@Override
			public boolean isQueryField() {
				return true;
			}
			
			@Override
			public boolean isGridField() {
				return true;
			}
			
			@Override
			public QueryType getQueryType() {
				return QueryType.like;
			}
		};
	}
}
