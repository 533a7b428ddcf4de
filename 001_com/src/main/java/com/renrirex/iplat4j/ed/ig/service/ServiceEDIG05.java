/*
 * Generates one SQL map XML file for a service group from the sqlmap.vm template. genSqlMap lists
 * the group's methods through the EDT0.getServiceNodes query and calls the EDMD00 queryService
 * service once per method. For select methods, collectTable gathers the tables referenced in the
 * field, where, order_by and group_by blocks into a FROM-style list. Each service response,
 * together with that list, becomes one entry of serviceList for the template.
 */
package com.renrirex.iplat4j.ed.ig.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ed.domain.EDT0;
import com.renrirex.iplat4j.ed.util.TemplateGenerateManager;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

public class ServiceEDIG05 extends ServiceEPBase {

	public EiInfo genSqlMap(EiInfo in) throws Exception {
		QueryMap q = QueryMap.getQueryMap(in);		
		String serviceGroupName = (String) q.get("label");
		boolean fromAttr = false;
		// When the query map has no label, the group name and module names are all read from the
		// request's own attributes instead.
		if (serviceGroupName == null) {
			fromAttr = true;
			serviceGroupName = (String) in.get("label");
		}
		
		String moduleName = (String) q.get("module");
		String module2Name = (String) q.get("module2");
		if (fromAttr) {
			moduleName = (String) in.get("module");
			module2Name = (String) in.get("module2");
		}
		
		// A non-empty module2 replaces module.
		if (!StringUtils.isEmpty(module2Name)) {
			moduleName = module2Name;
		}
		
		Map param = new HashMap();
		param.put("service", serviceGroupName);
		List ret = dao.query("EDT0.getServiceNodes",param);
		VelocityContext context = new VelocityContext();
		List<EiInfo> serviceList =  new ArrayList<EiInfo>();
		// The same request object is reused for every call, and its routing keys and inqu_status
		// fields are overwritten with each method's values before SoaManager.call.
		for (Iterator it = ret.iterator(); it.hasNext(); ) {
			EDT0 edt0 = (EDT0) it.next();
			String service = edt0.getLabel();
			in.set(EiConstant.serviceName, "EDMD00");
			in.set(EiConstant.methodName, "queryService");
			in.set("inqu_status-0-serviceEname", serviceGroupName);
			in.set("inqu_status-0-methodEname", service);
			
			EiInfo out = SoaManager.call(in);
			
			String type = (String) out.get("result-0-methodType");
			
			// The method type is compared ignoring case, so both "SELECT" and "select" get a
			// tableList. Other methods are added without one.
			if (type != null && type.equalsIgnoreCase("select")) {
				Map tables = new HashMap();
				EiBlock block = out.getBlock("field");
				collectTable(tables, block);
				block = out.getBlock("where");
				collectTable(tables, block);
				block = out.getBlock("order_by");
				collectTable(tables, block);
				block = out.getBlock("group_by");
				collectTable(tables, block);

				int i = 0;
				String tableList = "";
				// Joins entries as "table alias", or just the table when alias and table are
				// equal; for example {"t": "TBL_A", "TBL_B": "TBL_B"} gives "TBL_A t, TBL_B", in
				// HashMap iteration order.
				for (Iterator it2 = tables.keySet().iterator(); it2.hasNext(); ) {
					String alias = (String) it2.next();
					String table = (String) tables.get(alias);
					if (i > 0) {
						tableList += ", ";
					}
					if (table.equals(alias)) {
						tableList += table;
					} else {
						tableList += table + " " + alias;
					}
										
					i++;
				}
				
				
				out.set("tableList", tableList);				
			}
			
			serviceList.add(out);
			
		}
		
		context.put("serviceList", serviceList);
		context.put("serviceGroupName", serviceGroupName);
		context.put("base", "./resources/igtemplate");
		
		boolean isGenFile = true;
		if (in.get("isGenFile") != null) {
			isGenFile = Boolean.parseBoolean(in.get("isGenFile").toString());
		}
		context.put("isGenFile", isGenFile);
		String sqlMapFile = serviceGroupName + ".xml";
		String templateUrl = "sqlmap.vm";
		Map files = new HashMap();
		files.put(templateUrl, sqlMapFile);
		return TemplateGenerateManager.generateFiles(files, context);
	}
	
	/**
	 * A null block is skipped, so any of the four clause blocks may be absent from a response.
	 */
	private void collectTable(Map tables, EiBlock block) {
		if (block == null) return;
		for (Iterator it2 = block.getRows().iterator(); it2.hasNext(); ) {
			Map row = (Map) it2.next();
			String tableName = (String) row.get("tableName");
			String tableAlias = (String) row.get("tableAlias");
			// A blank alias falls back to the table name, and a row is skipped only when both are
			// blank.
			if (StringUtils.isEmpty(tableAlias) 
					|| StringUtils.isEmpty(tableAlias.trim())) {
				tableAlias = tableName;
			}
			
			// skip rows that have neither alias nor table name
			if (StringUtils.isEmpty(tableAlias) 
					|| StringUtils.isEmpty(tableAlias.trim())) {
				continue;
			}
			
			// Keyed by alias, so a table referenced in several clauses is listed once, and a later
			// block's table name replaces an earlier one under the same alias.
			tables.put(tableAlias, tableName);
		}
	}

	private Template getTemplate(String templateUrl) {
		// Setup velocity engine
		Properties p = new Properties();
		p.put("file.resource.loader.class", 
				"org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
		VelocityEngine ve = new VelocityEngine();
		try {
			ve.init(p);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Template t = null;
		try {
			t = ve.getTemplate(templateUrl, "UTF-8");
		} catch (ResourceNotFoundException e) {
			e.printStackTrace();
		} catch (ParseErrorException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
}
