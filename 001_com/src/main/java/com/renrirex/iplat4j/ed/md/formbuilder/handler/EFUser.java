/*
 * Fills a read-only field with the id of the user in the current session and shows that id as a
 * user name. It is a grid column but never a query field, and its query type throws if asked.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.ManagementConfig;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryType;

import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 当前用户 自动填值
 */
public class EFUser extends AbstractControlHandler implements DataControlHandler {		
	/**
	 * Each handler instance fetches its own reference, unlike the static one in the user picker.
	 */
	private AppContextService appContextService  = ProcessEngineDelegation.getAppContextService();
	public EFUser(JSONObject global, JSONObject root) {
		super(global, root);
	}

	@Override
	protected NaturalDataType getDataType(String propName) {
		return NaturalDataType.String;
	}

	@Override
	protected String getSQLType(String propName) {
		return "VARCHAR(256)";
	}	
	@Override
	protected String getDefaultValue(String propName) {
		// The default comes from the session of the thread rendering the form.
		return (String)UserSession.getUserId();
	}
	@Override
	protected boolean isReadonly(Map<String, Object> config, FieldSetting setting) {
		return true;
	}	
	
	@Override
	public String getDisplayText(Object value) {
		// Non-String values, including null, show as empty text.
		return value instanceof String ? appContextService.getUserName((String)value) : "";
	}
	
	@Override
	protected ManagementConfig defaultManagementConfig() {
		return new ManagementConfig() {
			@Override
			public boolean isQueryField() {
				return false;
			}
			@Override
			public boolean isGridField() {
				return true;
			}			
			@Override
			public QueryType getQueryType() {
				// Callers must check isQueryField, which is false here, before asking for a query
				// type.
				throw new UnsupportedOperationException();
			}
		};
	}	

}
