/*
 * Serves dropdown, code-table and code-item requests. Lookups either go through the codesetBiz
 * bean, run EDCM00/EDCM01 named statements on the inherited dao, or read stored SQL and page it
 * with SqlUtils. Table and bean lookups share the same steps: prefix the table with a schema, join
 * the bean's condition with the request's using " and ", then run EDCM01.queryTable. Item insert,
 * update and delete copy request fields into a one-row "result" block and forward it to EDCM01
 * through XLocalManager. Each query method returns a fresh EiInfo rather than the input.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.data.sql.SqlUtils;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.ed.domain.SelectDefineBean;
import com.renrirex.iplat4j.ed.util.CodesetBiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDCode extends ServiceBase {
	/**
	 * Copies the optional select settings from the request into a new bean, setting each one only
	 * when its value is non-empty, so a blank input leaves that bean field unset.
	 */
	private SelectDefineBean transformEiInfo(EiInfo inInfo) {
		SelectDefineBean selectBean = new SelectDefineBean();
		String schema = inInfo.getString("schema");
		String tableName = inInfo.getString("tableName");
		String valueColumnName = inInfo.getString("valueColumnName");
		String labelColumnName = inInfo.getString("labelColumnName");
		String condition = inInfo.getString("condition");
		String orderBy = inInfo.getString("orderBy");
		if (StringUtils.isNotEmpty(schema)) {
			selectBean.setSchema(schema);
		}
		if (StringUtils.isNotEmpty(tableName)) {
			selectBean.setTableName(tableName);
		}
		if (StringUtils.isNotEmpty(valueColumnName)) {
			selectBean.setValueColumnName(valueColumnName);
		}
		if (StringUtils.isNotEmpty(labelColumnName)) {
			selectBean.setLabelColumnName(labelColumnName);
		}
		if (StringUtils.isNotEmpty(condition)) {
			selectBean.setCondition(condition);
		}
		if (StringUtils.isNotEmpty(orderBy)) {
			selectBean.setOrderBy(orderBy);
		}
		return selectBean;

	}

	/**
	 * Builds a one-row "result" block for the EDCM01 item services: each request field goes into
	 * row 0, a null field becomes a single space, and the four rec* audit columns are always a
	 * single space.
	 */
	private EiInfo transformToInfo(EiInfo inInfo) {
		EiInfo info = new EiInfo();
		info.addBlock("result");
		String codesetCode = inInfo.getString("codesetCode");
		String itemCode = inInfo.getString("itemCode");
		String itemCname = inInfo.getString("itemCname");
		String itemEname = inInfo.getString("itemEname");
		String remark = inInfo.getString("remark");
		String itemStatus = inInfo.getString("itemStatus");
		String sortId = inInfo.getString("sortId");
		String status = inInfo.getString("status");
		String projectName = inInfo.getString("projectName");
		String subCodesetCode = inInfo.getString("subCodesetCode");
		String archiveFlag = inInfo.getString("archiveFlag");
		if (codesetCode != null) {
			info.getBlock("result").setCell(0, "codesetCode", codesetCode);
		} else {
			info.getBlock("result").setCell(0, "codesetCode", " ");
		}
		if (itemCode != null) {
			info.getBlock("result").setCell(0, "itemCode", itemCode);
		} else {
			info.getBlock("result").setCell(0, "itemCode", " ");
		}
		if (itemCname != null) {
			info.getBlock("result").setCell(0, "itemCname", itemCname);
		} else {
			info.getBlock("result").setCell(0, "itemCname", " ");
		}
		if (itemEname != null) {
			info.getBlock("result").setCell(0, "itemEname", itemEname);
		} else {
			info.getBlock("result").setCell(0, "itemEname", " ");
		}
		if (remark != null) {
			info.getBlock("result").setCell(0, "remark", remark);
		} else {
			info.getBlock("result").setCell(0, "remark", " ");
		}
		if (itemStatus != null) {
			info.getBlock("result").setCell(0, "itemStatus", itemStatus);
		} else {
			info.getBlock("result").setCell(0, "itemStatus", " ");
		}
		if (sortId != null) {
			info.getBlock("result").setCell(0, "sortId", sortId);
		} else {
			info.getBlock("result").setCell(0, "sortId", " ");
		}
		if (status != null) {
			info.getBlock("result").setCell(0, "status", status);
		} else {
			info.getBlock("result").setCell(0, "status", " ");
		}
		if (projectName != null) {
			info.getBlock("result").setCell(0, "projectName", projectName);
		} else {
			info.getBlock("result").setCell(0, "projectName", " ");
		}
		if (subCodesetCode != null) {
			info.getBlock("result").setCell(0, "subCodesetCode", subCodesetCode);
		} else {
			info.getBlock("result").setCell(0, "subCodesetCode", " ");
		}
		if (archiveFlag != null) {
			info.getBlock("result").setCell(0, "archiveFlag", archiveFlag);
		} else {
			info.getBlock("result").setCell(0, "archiveFlag", " ");
		}
		info.getBlock("result").setCell(0, "recCreator", " ");
		info.getBlock("result").setCell(0, "recCreateTime", " ");
		info.getBlock("result").setCell(0, "recRevisor", " ");
		info.getBlock("result").setCell(0, "recReviseTime", " ");
		return info;
	}

	private EiInfo transformToInfo(List list) {
		List<Map> l = new ArrayList<Map>();
		for (int i = 0; i < list.size(); i++) {
			Map m = (Map) list.get(i);
			HashMap<String, String> m2 = new HashMap<String, String>();
			m2.put("codesetCode", m.get("codesetCode") == null ? " " : (String) m.get("codesetCode"));
			m2.put("itemCode", m.get("itemCode") == null ? "" : (String) m.get("itemCode"));
			m2.put("itemCname", m.get("itemCname") == null ? "" : (String) m.get("itemCname"));
			m2.put("itemEname", m.get("itemEname") == null ? "" : (String) m.get("itemEname"));
			m2.put("remark", m.get("remark") == null ? "" : (String) m.get("remark"));
			m2.put("itemStatus", m.get("itemStatus") == null ? "" : (String) m.get("itemStatus"));
			m2.put("sortId", m.get("sortId") == null ? "" : (String) m.get("sortId"));
			m2.put("status", m.get("status") == null ? "" : (String) m.get("status"));
			m2.put("projectName", m.get("projectName") == null ? "" : (String) m.get("projectName"));
			m2.put("subCodesetCode", m.get("subCodesetCode") == null ? "" : (String) m.get("subCodesetCode"));
			m2.put("archiveFlag", m.get("archiveFlag") == null ? "" : (String) m.get("archiveFlag"));
			m2.put("recCreator", m.get("recCreator") == null ? "" : (String) m.get("recCreator"));
			m2.put("recCreateTime", m.get("recCreateTime") == null ? "" : (String) m.get("recCreateTime"));
			l.add(m2);
		}
		EiInfo info = new EiInfo();
		info.addBlock("result").addRows(l);
		return info;
	}

	/**
	 * 根据传入的codeset和condition查询码表项
	 */
	public EiInfo getCodeset(EiInfo inInfo) {
		String codeset = inInfo.getString("codeset");
		String condition = inInfo.getString("condition");
		// The codeset lookup is delegated to the codesetBiz bean from the Spring context, with the
		// condition passed through unchanged.
		CodesetBiz codeBiz = (CodesetBiz) PlatApplicationContext
				.getBean("codesetBiz");
		List list = codeBiz.getCodeset(codeset, condition);
		EiInfo outInfo = new EiInfo();
		// Empty or null results set only the message, so "list" is absent rather than empty.
		if (list == null || list.isEmpty()) {
			outInfo.setMsg("未查询到记录");
		} else {
			outInfo.set("list", list);
			outInfo.setMsg("返回" + list.size() + "条记录");
		}
		return outInfo;
	}

	/**
	 * 根据sql语句获取下拉列表code
	 * @param inInfo
	 * @return
	 */
	public EiInfo getSelectBySql(EiInfo inInfo) {
		String sql = inInfo.getString("sql");
		HashMap<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("sql", sql);
		// The request's sql string travels as the sole "sql" parameter of EDCM01.querySql, and the
		// rows come back as the query returns them.
		List list = dao.query("EDCM01.querySql", queryMap);
		EiInfo outInfo = new EiInfo();
		if (list == null || list.isEmpty()) {
			outInfo.setMsg("未查询到记录");
		} else {
			outInfo.set("list", list);
			outInfo.setMsg("返回" + list.size() + "条记录");
		}
		return outInfo;
	}

	public EiInfo getSelectByTable(EiInfo inInfo) {
		// Table, columns, condition and order all come from the request itself via
		// transformEiInfo.
		SelectDefineBean selectBean = transformEiInfo(inInfo);
		String condition = inInfo.getString("condition");
		HashMap<String, String> queryMap = new HashMap<String, String>();
		String tableName = selectBean.getTableName();
		// A schema that is empty or a single space is ignored; otherwise it prefixes the table,
		// e.g. schema PLAT and table T1 give PLAT.T1.
		if (StringUtils.isNotEmpty(selectBean.getSchema())
				&& !" ".equals(selectBean.getSchema())) {
			tableName = selectBean.getSchema() + "." + tableName;
		}
		queryMap.put("tableName", tableName);
		queryMap.put("valueColumnName", selectBean.getValueColumnName());
		queryMap.put("labelColumnName", selectBean.getLabelColumnName());
		String conditionStr = selectBean.getCondition();
		// The request condition is appended after the bean condition, with " and " inserted only
		// when both are present, e.g. "a=1" and "b=2" give "a=1 and b=2".
		if (StringUtils.isNotEmpty(condition)) {
			if (StringUtils.isNotEmpty(conditionStr)) {
				conditionStr += " and ";
			}
			conditionStr += condition;
		}
		queryMap.put("condition", conditionStr);
		queryMap.put("orderBy", selectBean.getOrderBy());
		List list = dao.query("EDCM01.queryTable", queryMap);
		EiInfo outInfo = new EiInfo();
		if (list == null || list.isEmpty()) {
			outInfo.setMsg("未查询到记录");
		} else {
			outInfo.set("list", list);
			outInfo.setMsg("返回" + list.size() + "条记录");
		}
		return outInfo;
	}

	public EiInfo getSelectByBean(EiInfo inInfo) {
		// 这里获取beanName
		String beanName = inInfo.getString("beanName");
		String condition = inInfo.getString("condition");
		// The bean name selects a SelectDefineBean registered in the Spring context, which
		// supplies table, columns, condition and order instead of the request.
		SelectDefineBean selectBean = (SelectDefineBean) PlatApplicationContext
				.getBean(beanName);
		// With no such bean the caller still gets an empty "list", so it never has to handle a
		// missing key.
		if(selectBean==null){
			EiInfo outInfo = new EiInfo();
			List list = new ArrayList();
			outInfo.set("list", list);//返回空值
			return outInfo;
		}
		HashMap queryMap = new HashMap();
		// Same schema prefix and condition joining as getSelectByTable.
		String tableName = selectBean.getTableName();
		if (StringUtils.isNotEmpty(selectBean.getSchema())
				&& !" ".equals(selectBean.getSchema())) {
			tableName = selectBean.getSchema() + "." + tableName;
		}
		queryMap.put("tableName", tableName);
		queryMap.put("valueColumnName", selectBean.getValueColumnName());
		queryMap.put("labelColumnName", selectBean.getLabelColumnName());
		String conditionStr = selectBean.getCondition();
		if (StringUtils.isNotEmpty(condition)) {
			if (StringUtils.isNotEmpty(conditionStr)) {
				conditionStr += " and ";
			}
			conditionStr += condition;
		}
		queryMap.put("condition", conditionStr);
		queryMap.put("orderBy", selectBean.getOrderBy());
		List list = dao.query("EDCM01.queryTable", queryMap);
		EiInfo outInfo = new EiInfo();
		// Unlike getSelectByTable, the list is set even when empty and no message is written.
		outInfo.set("list", list);
		return outInfo;
	}

	public EiInfo getCodeName(EiInfo inInfo) {
		String codeset = inInfo.getString("codeset");
		String code = inInfo.getString("code");
		CodesetBiz codeBiz = (CodesetBiz) PlatApplicationContext
				.getBean("codesetBiz");
		// The display name of one code in a codeset comes from codesetBiz and is returned under
		// "codeCname".
		String codeCname = codeBiz.getCodeName(codeset, code);
		EiInfo outInfo = new EiInfo();
		outInfo.set("codeCname", codeCname);
		return outInfo;
	}

	/**
	 * 维护复用关系，填写码表在哪个项目中复用
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo updateRef(EiInfo inInfo) {
		String codesetCode = inInfo.getString("codesetCode");
		String projectName = inInfo.getString("projectName");
		String refId = inInfo.getString("refId");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("codesetCode", codesetCode);
		map.put("projectName", projectName);
		map.put("refId", refId);
		// status holds the affected row count reported by the dao.
		int status = dao.update("EDCM00.updateRef", map);
		EiInfo outInfo = new EiInfo();
		outInfo.set("status", status);
		return outInfo;
	}

	/**
	 * 根据复用关系，得到码表编码
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo getCodesetByRef(EiInfo inInfo) {
		String refId = inInfo.getString("refId");
		HashMap<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("refId", refId);
		List list = dao.query("EDCM00.queryCode", queryMap);
		String codesetCode = "";
		// With no rows the result is null; with several rows the loop keeps overwriting, so the
		// last row's codesetCode is returned.
		if (list.size() == 0) {
			codesetCode = null;
		}
		for (int i = 0; i < list.size(); i++) {
			HashMap map = (HashMap) list.get(i);
			codesetCode = (String) map.get("codesetCode");
		}
		EiInfo outInfo = new EiInfo();
		outInfo.set("codesetCode", codesetCode);
		return outInfo;
	}

	/**
	 * 增加码表项
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo insertCodeItem(EiInfo inInfo) {
		// The one-row block is forwarded to EDCM01.insert locally and its reply is returned
		// unchanged; update and delete below follow the same pattern with their own method names.
		EiInfo info = transformToInfo(inInfo);
		info.set(EiConstant.serviceName,
				"EDCM01");
		info.set(EiConstant.methodName,
				"insert");
		return XLocalManager.call(info);
	}

	/**
	 * 更新码表项
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo updateCodeItem(EiInfo inInfo) {
		EiInfo info = transformToInfo(inInfo);
		info.set(EiConstant.serviceName,
				"EDCM01");
		info.set(EiConstant.methodName,
				"update");
		return XLocalManager.call(info);
	}

	/**
	 * 删除码表项
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo deleteCodeItem(EiInfo inInfo) {
		EiInfo info = transformToInfo(inInfo);
		info.set(EiConstant.serviceName,
				"EDCM01");
		info.set(EiConstant.methodName,
				"delete");
		return XLocalManager.call(info);
	}
	/**
	 * 拼接小代码得到的sql，返回给前端grid展示
	 * @param inInfo
	 * @return
	 */
	public EiInfo getCodesetEiInfo(EiInfo inInfo) {
		String codesetCode = inInfo.getString("codesetCode");
		String condition = inInfo.getString("condition");
		// 转义单引号，防止codesetCode破坏SQL字面量
		String escapedCodesetCode = codesetCode == null ? null : codesetCode.replace("'", "''");
		// Reads the stored SQL text in column codeset_url for a codeset of type caculate from
		// TEDCM00 in the platform schema.
		String getSql = "select codeset_url from " + FrameworkInfo.getPlatSchema() + ".TEDCM00 where codeset_code = '" + escapedCodesetCode + "' and codeset_type='caculate'";
		NamedSqlDao sqlDao = (NamedSqlDao)PlatApplicationContext.getBean("namedSqlDao");
		String sql = "";
		// Any exception from the lookup is replaced by a PlatException with a fixed message, so
		// the original cause is not passed on.
		try{
			sql = sqlDao.queryForString(getSql);
		}catch(Exception e){
			throw new PlatException("ServiceEDCode：获取小代码sql有误，请检查！");
		}
		// The extra condition is joined with " and " when the stored SQL contains the lowercase
		// word where anywhere; otherwise a new " where " clause is started.
		if(StringUtils.isNotEmpty(condition)){
			if(sql.indexOf("where")!=-1){
				sql+=" and " + condition;
			}else{
				sql+=" where " + condition;
			}
		}
		EiInfo outInfo = new EiInfo();
		// Blank SQL yields an empty EiInfo with no block.
		if(sql==null||"".equals(sql.trim()))
			return outInfo;
		// Paging defaults to offset 0 and limit 10; a request block named after the codeset can
		// override them through its offset and limit attributes, with these defaults passed to
		// NumberUtils.toint as fallbacks.
		int offset = 0;
		int limit = 10;
		EiBlock block0 = inInfo.getBlock(codesetCode);
		if(block0!=null){
			offset = NumberUtils.toint(block0.getAttr().get("offset"), offset);
			limit = NumberUtils.toint(block0.getAttr().get("limit"), limit);
		}
		Map queryMap = new HashMap();
		// Named query parameters come from the attributes of a block called codesetCode +
		// "_query", e.g. block ABC_query for codeset ABC; without it the map stays empty.
		if(inInfo.getBlock(codesetCode + "_query")!=null){
			EiBlock queryBlock =  inInfo.getBlock(codesetCode + "_query");
			queryMap = queryBlock.getAttr();
		}
		// SqlUtils.getSqlBlock fetches one page of the SQL into a block named after the codeset;
		// the request block's attributes are then copied onto it so offset and limit travel back
		// with the rows.
		EiBlock block = SqlUtils.getSqlBlock(sql,codesetCode,queryMap,offset,limit);
		if(block!=null&&block0!=null)
			block.setAttr(block0.getAttr());
		// The total count replaces everything before the first " from " (found case-insensitively)
		// with select count(1), e.g. "select a,b from T where x=1" becomes "select count(1)  from
		// T where x=1", run with the same parameters.
		String countSql = "select count(1) ";
		String sqlLowerCase = sql.toLowerCase();
		int count = 0;
		int fromIndex = sqlLowerCase.indexOf(" from ");
		if(fromIndex>=0){
			String tableSql = sql.substring(fromIndex);
			countSql += tableSql;
			count = sqlDao.queryForInt(countSql, queryMap,queryMap);
			
		}else{
			// Without a " from " the count falls back to the number of rows in the fetched page.
			count = block.getRows().size();
		}
		block.set("count",count);
		outInfo.addBlock(block);
		
		return outInfo;
	}

}
