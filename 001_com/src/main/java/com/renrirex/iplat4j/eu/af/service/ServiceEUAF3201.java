/*
 * Supplies the same project and model tree as the tree methods of ServiceEUAF32, but through the
 * TreeService contract, which takes and returns plain node lists instead of EiInfo. Top nodes come
 * from EUAF10.queryModel1. Children are found by splitting the @#@-joined label, and the column
 * metadata is built once and kept in a field.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEUAF3201 extends TreeService{
	
	/**
	 * Built lazily by initMetaData and then reused for the life of this service instance.
	 */
	private EiBlockMeta eiMetadata = null;
	
	@Override
	public List getTopNodes() {
		List list;
		// Returns a new list holding a copy of the overload's nodes.
		list = getTopNodes("");		
		List all = new ArrayList();
		all.addAll(list);	
		return all;
	}
	
	public List getTopNodes(String parentLabel) {

		List list = new ArrayList();

		Map param = new HashMap();
		List<Map> resultList = null;
		// No projectEname is set, so the query receives an empty map and parentLabel has no effect
		// on the result.
		resultList = dao.query("EUAF10.queryModel1", param);
		for (int i = 0; i < resultList.size(); i++) {
			Object obj = resultList.get(i).get("modelName");
			String value = obj.toString();
			Map nodeMap = new HashMap();
			nodeMap.put("text", value);
			nodeMap.put("leaf", "0");
			nodeMap.put("label", value);
			nodeMap.put("level", "1");
			list.add(nodeMap);
		}
		return list;
	}
	
	@Override
	public List getChildNodes(String parentLabel) {
		List list = new ArrayList();
		
		Map param = new HashMap();
		List<Map> resultList = null;
		int m = 0;
		String sql = null;// 没有最后一层，不用查询
		// Depth is read from the label. No separator means a project and one separator means a
		// first-level model. Two or more mean a second-level model, which has no children to
		// query, so an empty list is returned.
		if (parentLabel.contains("@#@")) {// 表明出现了至少一次
			String projectEname = parentLabel.substring(0,
				parentLabel.indexOf("@#@"));
			String modelName = parentLabel.substring(parentLabel.indexOf("@#@") + 3);
			param.put("projectEname", projectEname);
			if (modelName.contains("@#@")) {
				String firstModelName = modelName.substring(0,
					modelName.indexOf("@#@"));
				String secondModelName = modelName.substring(modelName
					.indexOf("@#@") + 3);
				param.put("firstModelName", firstModelName);
				param.put("secondModelName", secondModelName);
				m = 3;
			} else {
				param.put("firstModelName", modelName);
				m = 2;
				sql = "EUAF10.queryModel3";
			}
		} else {
			param.put("projectEname", parentLabel);
			m = 1;
			sql = "EUAF10.queryModel2";
		}

		if (sql != null) {
			resultList = dao.query(sql, param);
			for (int i = 0; i < resultList.size(); i++) {
				Object obj = resultList.get(i).get("modelName");
				String value = (String) obj;
				if (value != null) {
					Map nodeMap = new HashMap();
					nodeMap.put("text", value);
					nodeMap.put("leaf", "0");
					// Each child carries its parent's full label, so on the next call P@#@A
					// becomes the parent of P@#@A@#@B.
					nodeMap.put("label", parentLabel + "@#@" + value);// 节点标识规范为
																		// 项目名@#@一级模块名@#@二级模块名
					nodeMap.put("level", m);
					list.add(nodeMap);
				}
			}
			return list;
		}
		
		return list;
	}
	
	@Override
	public EiBlockMeta initMetaData() {
		if (eiMetadata == null) {
			eiMetadata = new EiBlockMeta();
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

			eiColumn = new EiColumn("level");
			eiColumn.setDescName("level");
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);

			eiColumn = new EiColumn("leaf");
			eiColumn.setDescName("leaf");
			eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);
		}
		return eiMetadata;
	}


}
