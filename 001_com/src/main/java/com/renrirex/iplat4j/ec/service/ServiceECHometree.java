/*
 * Turns DAO rows into nodes for a site/column tree. getTopNodes(EiInfo) queries sites for the id
 * in the info's "param" entry, and fomatSiteList gives each row a label of the form
 * site@id@childrenAllAble@selfAble. When a node is expanded, that label comes back as nodePath;
 * getChildNodes(EiInfo, String) splits it to pick the site or column child query. fomatColunmnList
 * then labels each child column the same way, so it can be expanded in turn. Rows are changed in
 * place and returned, and siteFilter and columnFilter run between query and formatting.
 */
package com.renrirex.iplat4j.ec.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceECHometree extends TreeService{

	/**
	 * The first label segment is SITE or COLUMN, and segments are joined with SEPARATOR;
	 * getChildNodes relies on both to decode a node label.
	 */
	public static final String SITE = "site";
	public static final String COLUMN = "column";
	public static final String SEPARATOR = "@";

	
	
	/**
	 * The argument-free overloads return null; only the EiInfo overloads below build nodes.
	 */
	@Override
	public List getChildNodes(String nodePath) {
		return null;
	}

	@Override
	public List getTopNodes() {
		return null;
	}

	@Override
	public EiBlockMeta initMetaData() {
		// Declares the four row keys the formatters fill in: label, text, leaf as a number, and
		// key.
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("label");
		eiColumn.setDescName("label");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("text");
		eiColumn.setDescName("text");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("leaf");
		eiColumn.setDescName("leaf");
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("key");
		eiColumn.setDescName("key");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
	
	protected List siteFilter(List list){
		return list;
	}
	protected List columnFilter(List list,String childrenAllAble){
		return list;
	}
	@Override
	public List getChildNodes(EiInfo info, String nodePath) {

		List list = new ArrayList();
		if (StringUtils.isEmpty(nodePath)) {
			return list;
		}
		// 节点类型@节点id@子节点权限@本节点权限
		String[] str = nodePath.split(SEPARATOR);
		// Splitting on @ turns "site@S1@1@0" into ["site", "S1", "1", "0"]; str[0] picks the
		// branch, str[1] is the id and str[2] is handed to columnFilter.
		if (str == null || str.length < 2) {
			return list;
		}
		String childrenAllAble = str[2];//控制子节点权限
		String parentId = "";
		// 站点树加载一级节点
		if (str[0].equals(SITE)) {
			// For a site node the site id becomes parentId, and colunmnType is fixed at "1".
			nodePath = str[1];
			Map param = new HashMap();
			param.put("parentId", nodePath);
			param.put("colunmnType", "1");
			list = this.dao.query("ECAM00.queryBySite", param);
			list = this.columnFilter(list, childrenAllAble);
			return fomatColunmnList(list , SITE + SEPARATOR + nodePath);

			// 站点树下的栏目树加载逻辑
		} else if (str[0].equals(COLUMN)) {
			parentId = str[1];
			Map param = new HashMap();
			param.put("parentId", parentId);
			list = this.dao.query("ECAM00.queryByColumn", param);
			list = this.columnFilter(list, childrenAllAble);
			return fomatColunmnList(list , COLUMN + SEPARATOR + parentId);
		}
		// Any first segment other than site or column gives an empty, non-null list.
		return list;
	}

	@Override
	public List getTopNodes(EiInfo info) {
		Map m = new HashMap();
		// A missing or blank "param" yields null instead of a list; a non-String value there fails
		// the cast.
		if (StringUtils.isBlank((String) info.get("param"))) {
			return null;
		}
		m.put("siteId", info.get("param"));
		List list = dao.query("ECAM00.query", m);
		list = this.siteFilter(list);
		return fomatSiteList(list);
	}

	 /**
	  * Every site node gets the same key "site"; a null siteId or flag prints as "null" inside the
	  * label.
	  */
	 protected List fomatSiteList(List list) {
 		HashMap obj = new HashMap();
 		for (int i = 0; i < list.size(); i++) {
 			obj = (HashMap) list.get(i);
 			obj.put("label", SITE + SEPARATOR + obj.get("siteId") + SEPARATOR
 					+ obj.get("childrenAllAble") + SEPARATOR + obj.get("selfAble"));
 			obj.put("key", SITE );
 			obj.put("text", obj.get("siteName"));
 		}
 		return list;
 	}
 	
 	 protected List fomatColunmnList(List list, String parentPath) {
		// 查询结果中的leaf标志取反后作为树节点的leaf
		HashMap obj = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			// Each row must be a HashMap with a non-null leaf, or the cast or toString throws; a
			// row leaf of 0 becomes "1" and any other value becomes "0".
			obj = (HashMap) list.get(i);
			if (obj.get("leaf").toString().equals("0"))
				obj.put("leaf", "1");
			else
				obj.put("leaf", "0");
			obj.put("text", obj.get("columnName"));
			// A single-space category becomes null, so the label ends in "null", e.g. id C7 with
			// flags 1 and 0 gives column@C7@1@0@null.
			if (" ".equals(obj.get("columnCategory"))) {
				obj.put("columnCategory", null);
			}
			obj.put("label", COLUMN + SEPARATOR + obj.get("columnId") + SEPARATOR
					+ obj.get("childrenAllAble") + SEPARATOR + obj.get("selfAble") + SEPARATOR
					+ obj.get("columnCategory"));
			obj.put("key", obj.get("columnId") );
		}
		return list;
	}
	 
	/**
	 * Runs ECSM01.queryColumn through the base query with an empty parameter map and returns the
	 * rows of the "result" block.
	 */
	protected List getColumnList(EiInfo inInfo) {
		Map param = new HashMap<String, Object>();

		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSM01.queryColumn");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, param);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, EiConstant.resultBlock);
		EiInfo out = super.query(inInfo, true);
		return out.getBlock("result").getRows();
	}
}
