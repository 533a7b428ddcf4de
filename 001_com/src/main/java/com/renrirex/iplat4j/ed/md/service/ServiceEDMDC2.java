/*
 * Serves forms whose layout and storage come from a stored JSON definition: it renders query and
 * result HTML, runs filtered queries, and loads, inserts, updates and deletes form records through
 * FbUtils. query() parses the definition, keys its data controls by EName, and puts the form name
 * and controls into two thread-local slots before calling the inherited query with the statement
 * id "__FormMgr.<form>.query". getStatements builds its iBATIS SQL map from those slots, and
 * ResultMap rows read the controls slot when created, so both depend on running while the slots
 * are set. update and delete finish by calling query.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.dao.ibatis.SqlMapDao;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.DynamicBean;
import com.renrirex.iplat4j.ed.md.formbuilder.FbConstants;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ed.md.formbuilder.FormName;
import com.renrirex.iplat4j.ed.md.formbuilder.ManagementConfig;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryType;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.FakeJspPageContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.PageContext;
import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.json.JSONObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 动态表单配置服务
 *
 */
public class ServiceEDMDC2 extends ServiceEPBase implements FbConstants {

	/**
	 * Namespace prefix for generated statements; form "ORDERS" gives the namespace
	 * "__FormMgr.ORDERS".
	 */
	public static final String SQLPrefix = "__FormMgr";

	/**
	 * Row type named as the resultClass of the generated query. It captures the thread's controls
	 * when constructed, so rows must be built while query() has the slot set.
	 */
	public static class ResultMap extends LinkedHashMap<String, Object>{
		private static final long serialVersionUID = 1L;
		private Map<String, DataControlHandler> controls = trControls.get();
		private boolean recursive = false;
		public Object get( Object key) {
			if (recursive) {
				return super.get(key);
			}
			// The flag is set before getDisplayText runs, so any get calls it makes on this row
			// return raw stored values instead of recursing into display text.
			recursive = true;
			DataControlHandler ctrl = controls.get(key);
			Object value = ctrl == null ? super.get(key) : ctrl.getDisplayText(this);
			recursive = false;
			return value;
		}
	}

	public static String getSqlNamespace(String formName) {
		return SQLPrefix + '.' + formName;
	}

	@SuppressWarnings("unchecked")
	public static void clearSqlMap(Dao dao, String formName) {
		// Casts down to the iBATIS executor delegate to reach its registered statement names. It
		// then removes every name that starts with the form's namespace through the iterator.
		SqlMapExecutorDelegate executeDelegate = ((SqlMapClientImpl) ((SqlMapDao) dao).getSqlMapClientTemplate().getSqlMapClient()).delegate;
		String ns = getSqlNamespace(formName);
		for (Iterator it = executeDelegate.getMappedStatementNames(); it.hasNext();) {
			if (((String) it.next()).startsWith(ns)) {
				it.remove();
			}
		}
	}

	/**
	 * Per-thread form context. query() sets both slots and removes them after the inherited query
	 * returns.
	 */
	private static final ThreadLocal<FormName> trFormName = new ThreadLocal<FormName>();
	private static final ThreadLocal<Map<String, DataControlHandler>> trControls = new ThreadLocal<Map<String, DataControlHandler>>();

	/**
	 * Adds nothing unless the control is marked as a query field. Each condition is wrapped in an
	 * isNotEmpty element with " AND " prepended, so it applies only when its parameter has a
	 * value.
	 */
	private static void addQueryCondition(DataControlHandler ctrl, Element select) {
		Element e = null;
		ManagementConfig config = ctrl.getManagementConfig();
		if (config == null || !config.isQueryField()) {
			return;
		}

		Document doc = select.getOwnerDocument();
		String propName = ctrl.getQueryProperty();
		e = (Element) select.appendChild(doc.createElement("isNotEmpty"));
		e.setAttribute("prepend", " AND ");
		// A like match is used only for String controls; a like setting on any other type falls
		// through to equality. For the property "name" the text is: name like '%'||#name#||'%'.
		if (config.getQueryType() == QueryType.like && ctrl.getDataType() == NaturalDataType.String) {
			e.setAttribute("property", propName);
			e.appendChild(doc.createTextNode(propName + " like '%'||#" + propName + "#||'%'"));
		} else if (config.getQueryType() == QueryType.range) {
			// A range adds two independent bounds, name_L (>=) and name_H (<=), so either bound
			// may be given alone.
			e.setAttribute("property", propName + "_L");
			e.appendChild(doc.createTextNode(propName + ">=#" + propName + "_L" + "#"));
			e = (Element) select.appendChild(doc.createElement("isNotEmpty"));
			e.setAttribute("prepend", " AND ");
			e.setAttribute("property", propName + "_H");
			e.appendChild(doc.createTextNode(propName + "<=#" + propName + "_H" + "#"));
		} else {
			e.setAttribute("property", propName);
			e.appendChild(doc.createTextNode(propName + "=#" + propName + "#"));
		}
	}

	@SuppressWarnings("unchecked")
	public static List getStatements(String queryId) {
		FormName formName = trFormName.get();
		Map<String, DataControlHandler> controls = trControls.get();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(doc.getImplementation().createDocumentType("sqlMap", "-//iBATIS.com//DTD SQL Map 2.0//EN", "http://ibatis.apache.org/dtd/sql-map-2.dtd"));
			Element sqlMap = (Element) doc.appendChild(doc.createElement("sqlMap"));
			// The namespace is queryId up to its last dot, so "__FormMgr.ORDERS.query" yields
			// "__FormMgr.ORDERS" and the select below with id "query" answers that id.
			sqlMap.setAttribute("namespace", queryId.substring(0, queryId.lastIndexOf('.')));
			Element select = (Element) sqlMap.appendChild(doc.createElement("select"));
			select.setAttribute("id", "query");
			select.setAttribute("parameterClass", "java.util.Map");
			select.setAttribute("resultClass", ResultMap.class.getName());
			// UUID is always selected as "uuid". Grid properties follow, as uppercase columns
			// aliased back to their original case, for example NAME as "name".
			StringBuilder sb = new StringBuilder("UUID as \"uuid\"");
			for (DataControlHandler ctrl : controls.values()) {
				ManagementConfig config = ctrl.getManagementConfig();
				if (config == null || !config.isGridField()) {
					continue;
				}
				for (String propName : ctrl.getProperties()) {
					sb.append(',').append(propName.toUpperCase()).append(" as \"").append(propName).append('"');
				}
			}
			// The WHERE 1=1 lets every appended fragment begin with AND.
			select.appendChild(doc.createTextNode("SELECT " + sb.toString() + " FROM " + formName.getQualifiedTableName() + " WHERE 1=1"));
			for (DataControlHandler ctrl : controls.values()) {
				addQueryCondition(ctrl, select);
			}

			// The count statement repeats the same conditions, so its total matches the filtered
			// query.
			select = (Element) sqlMap.appendChild(doc.createElement("select"));
			select.setAttribute("id", "count");
			select.setAttribute("parameterClass", "java.util.Map");
			select.setAttribute("resultClass", "java.lang.Integer");
			select.appendChild(doc.createTextNode("SELECT COUNT(*) FROM " + formName.getQualifiedTableName() + " WHERE 1=1"));
			for (DataControlHandler ctrl : controls.values()) {
				addQueryCondition(ctrl, select);
			}
			return FbUtils.loadDynSqlMap(doc);
		} catch (Exception e) {
			// Wraps DOM, parser and loading exceptions as unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Renders the form's query area into the block inqu_status and returns the HTML in "__html".
	 */
	public EiInfo renderInqu(EiInfo info) {
		String form = info.getString("form");
		Map<String, Object> renderConfig = new HashMap<String, Object>(1);
		renderConfig.put("blockId", "inqu_status");
		renderConfig.put("queryMode", true);
		info.set("__html", FbUtils.render(renderConfig, new Form(JSONObject.fromObject(form)), info));
		return info;
	}

	public EiInfo renderResult(EiInfo info) {
		String form = info.getString("form");
		// Only the first data grid of the form is rendered.
		EFDataGrid grid = new Form(JSONObject.fromObject(form)).getDataGrids().get(0);
		Map<String, Object> renderConfig = new HashMap<String, Object>(1);
		renderConfig.put("navigationBar", true);
		renderConfig.put("gridTagVersion", "1.0");
		StringWriter html = new StringWriter();
		try {
			PageContext context = new FakeJspPageContext();
			context.setAttribute("ei", info);
			grid.renderHtml(renderConfig, context, html);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		info.set("__html", html.toString());
		return info;
	}

	/**
	 * Bean passed to the inherited query. Its metadata comes from the controls for the result
	 * block, with "uuid" as the key.
	 */
	static class QueryBean extends DynamicBean{

		private static final long serialVersionUID = 1L;
		private final Map<String, DataControlHandler> controls;

		public QueryBean(Map<String, DataControlHandler> controls) {
			super(FbUtils.genEiMeta(controls.values(), EiConstant.resultBlock, "uuid"));
			this.controls = controls;
		}

		@SuppressWarnings("unchecked")
		public void fromMap(Map map) {
			// Replaces all data with the raw map. Each control then adds the query properties it
			// derives from that map, such as range bounds.
			data.clear();
			data.putAll(map);
			for (DataControlHandler ctrl : controls.values()) {
				ctrl.putQueryProperties(data, map);
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public EiInfo query(EiInfo info) {
		// The form name comes from the first row of inqu_status.
		String formName = info.getCellStr("inqu_status", 0, "__formName");
		List<DataControlHandler> controls = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName))).getDataControls();
		Map<String, DataControlHandler> controlsMap = new HashMap<String, DataControlHandler>();
		for (DataControlHandler ctrl : controls) {
			// A later control with the same EName replaces an earlier one.
			controlsMap.put(ctrl.getEName(), ctrl);
		}
		// The slots must be set before the inherited query, because statement building and result
		// rows read them.
		trFormName.set(FormName.parseName(formName));
		trControls.set(controlsMap);
		EiInfo outInfo = super.query(info, getSqlNamespace(formName) + ".query", new QueryBean(controlsMap), true);
		trFormName.remove();
		trControls.remove();
		return outInfo;
	}

	/**
	 * Loads the record named by __dataId into the result block, then renders the whole form with
	 * it.
	 */
	public EiInfo renderForm(EiInfo info) {
		String formName = info.getCellStr("inqu_status", 0, "__formName");
		String dataId = info.getCellStr("inqu_status", 0, "__dataId");
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		FbUtils.loadData(FormName.parseName(formName), dataId, form, info, EiConstant.resultBlock);
		info.set("__html", FbUtils.render(form, info));
		return info;
	}

	public EiInfo insert(EiInfo info) {
		String formName = info.getCellStr("inqu_status", 0, "__formName");
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		// The generated uuid of the new record is returned in the info.
		String uuid = FbUtils.insertFormData(FormName.parseName(formName), form, EiConstant.resultBlock, info);
		info.set("uuid", uuid);
		return info;
	}

	public EiInfo update(EiInfo info) {
		String formName = info.getCellStr("inqu_status", 0, "__formName");
		String dataId = info.getCellStr("inqu_status", 0, "__dataId");
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		FbUtils.updateFormData(FormName.parseName(formName), form, EiConstant.resultBlock, dataId, info);
		// Re-runs query, so the response carries the refreshed result list.
		return query(info);
	}

	@SuppressWarnings("unchecked")
	public EiInfo delete(EiInfo info) {
		String formName = info.getCellStr("inqu_status", 0, "__formName");
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		EiBlock block = info.getBlock(EiConstant.resultBlock);
		// Each row of the result block is deleted by its "uuid" value.
		for (Object row : block.getRows()) {
			Map<String, String> map = (Map<String, String>) row;
			FbUtils.deleteFormData(FormName.parseName(formName), form, map.get("uuid"));
		}
		return query(info);
	}
}
