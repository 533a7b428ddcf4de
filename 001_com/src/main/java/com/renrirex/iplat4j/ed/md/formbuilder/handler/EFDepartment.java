/*
 * Single-select enum control listing the organisations of the logged-in user, fetched from the
 * workflow engine's AppContextService. Options map orgCode to orgName, but display text asks the
 * service for the organisation name directly instead of searching the option list. The field is
 * shown in grids and is not offered as a query filter.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.ManagementConfig;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

public class EFDepartment extends AbstractEnumControlHandler implements DataControlHandler {

	/**
	 * Looked up once for each handler instance, when it is constructed.
	 */
	private AppContextService appContextService = ProcessEngineDelegation.getAppContextService();
	
	public EFDepartment(JSONObject global, JSONObject settings) {
		super(global, settings);
	}

	@Override
	protected String getDefaultValue(String propName) {
		return "";
	}

	@Override
	public String getDisplayText(Object value) {

		// A non-string or blank value gives empty text without calling the service.
		return value instanceof String && ((String)value).trim().length() > 0 ? appContextService.getUserOrgName((String) value) : "";
	}

	@Override
	public Map<String, String> getOptions() {
		List<Map> orgs = appContextService.getUserOrgs((String)UserSession.getUserId());
		// With no organisations the list holds a single empty-keyed placeholder option, so the
		// select still has an entry to render.
		if(orgs == null || orgs.size() <= 0) {
			Map<String, String> result = new LinkedHashMap<String, String>();
			result.put("", "请选择");
			return result;
		}
			
		Map<String, String> result = new LinkedHashMap<String, String>(orgs.size());
		for(Map m : orgs) {
			result.put((String)m.get("orgCode"), (String)m.get("orgName"));
		}
		return result;
	}

	@Override
	protected TagType getTagType() {
		return TagType.EFSelect;
	}

	@Override
	public boolean isMultiple() {
		return false;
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
				// Unsupported, consistent with isQueryField reporting false for this control.
				throw new UnsupportedOperationException();
			}
		};
	}
}
