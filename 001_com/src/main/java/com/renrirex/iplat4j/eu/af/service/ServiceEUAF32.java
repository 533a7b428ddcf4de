/*
 * Maintains EUAF10 records and builds a three-level tree from them: projects, first-level models
 * and second-level models. query, insert, update and delete run one named statement per row of the
 * result block and end with a fresh query. getTopNodes and getChildNodes return an EiInfo whose
 * result block holds text, label, level and leaf for each node, using metadata from initMetaData.
 * A node's label joins its path with @#@, and getChildNodes splits that label to decide which
 * query to run.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.eu.af.domain.EUAF10;
import com.renrirex.iplat4j.util.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEUAF32 extends ServiceEPBase { 
	
	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#initLoad(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return this.query(inInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		EUAF10 euaf10=new EUAF10();
		inInfo.setMethodParam(MethodParamConstants.sqlName,"EUAF10.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,euaf10);
		EiInfo outInfo=super.query(inInfo, true);
		return outInfo;
	}
	
	@Override
	public EiInfo insert(EiInfo inInfo) {
		try {
			for (int i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
				EUAF10 euaf10=new EUAF10();
				euaf10.fromMap(inInfo.getBlock("result").getRow(i));
				// Only insert stamps the creation time; update sends the row as it arrives.
				euaf10.setRecCreateTime(DateUtil.curDateTimeStr14());
				dao.insert("EUAF10.insert", euaf10);
			}
		} catch(Exception e){
			inInfo.setMsg("新增失败!"+e.getMessage());
			inInfo.setStatus(-1); 
		}
		return this.query(inInfo);
	}
	
	@Override
	public EiInfo update(EiInfo inInfo) {	 
		try {
			for (int i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
				EUAF10 euaf10=new EUAF10();
				euaf10.fromMap(inInfo.getBlock("result").getRow(i));
				dao.insert("EUAF10.update", euaf10);
			}
			inInfo = this.query(inInfo);
			inInfo.setMsg("修改成功!");
		} catch(Exception e){
			inInfo.setMsg("修改失败!"+e.getMessage());
			inInfo.setStatus(-1); 
		}
		return this.query(inInfo);
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {	 
		try {
			for (int i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
				EUAF10 euaf10=new EUAF10();
				euaf10.fromMap(inInfo.getBlock("result").getRow(i));
				dao.insert("EUAF10.delete", euaf10);
			}
			inInfo = this.query(inInfo);
			inInfo.setMsg("删除成功!");
		} catch(Exception e){
			inInfo.setMsg("删除失败!"+e.getMessage());
			inInfo.setStatus(-1); 
		}
		return this.query(inInfo);
	}
	
	
	public EiInfo getTopNodes(EiInfo info) {

		List list = new ArrayList();
		// The parent label is passed as projectEname to EUAF10.queryModel1. Each returned
		// modelName becomes a level-1 node whose text and label are the same value.
		String parentLabel = (String) info.get("inqu_status-0-parentLabel");

		Map param = new HashMap();
		List<Map> resultList = null;
		param.put("projectEname", parentLabel);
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
		EiInfo outInfo = new EiInfo();
		EiBlock dataBlock = new EiBlock("result");
		dataBlock.addBlockMeta(initMetaData());
		dataBlock.addRows(list);
		outInfo.addBlock(dataBlock);
		return outInfo;
	}
	
	public EiInfo getChildNodes(EiInfo info) {
		List list = new ArrayList();
		String parentLabel = (String) info.get("inqu_status-0-parentLabel");

		Map param = new HashMap();
		List<Map> resultList = null;
		int m = 0;
		String sql = null;//没有最后一层，不用查询
		// Example traces: label P runs EUAF10.queryModel2 with projectEname P and makes children
		// P@#@A at level 1. Label P@#@A runs queryModel3 with firstModelName A and makes P@#@A@#@B
		// at level 2. Label P@#@A@#@B sets m to 3 but leaves sql null, so no query runs and the
		// list is empty.
		if(parentLabel.contains("@#@")){//表明出现了至少一次
			String projectEname= parentLabel.substring(0, parentLabel.indexOf("@#@"));
			String modelName = parentLabel.substring(parentLabel.indexOf("@#@") + 3);
			param.put("projectEname", projectEname);
			if (modelName.contains("@#@")) {
				String firstModelName = modelName.substring(0,
					modelName.indexOf("@#@"));
				// Everything after the second separator becomes secondModelName, so any further
				// separators stay inside it.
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
		}else{
			param.put("projectEname", parentLabel);
			m = 1;
			sql = "EUAF10.queryModel2";
		}
		
		if (sql != null) {
			resultList = dao.query(sql, param);
			for (int i = 0; i < resultList.size(); i++) {
				Object obj = resultList.get(i).get("modelName");
				String value = (String) obj;
				// Rows without a modelName are skipped rather than turned into nodes.
				if (value != null) {
					Map nodeMap = new HashMap();
					nodeMap.put("text", value);
					nodeMap.put("leaf", "0");
					// Appending to the parent label keeps the full path in each child, and the
					// next getChildNodes call splits that path.
					nodeMap.put("label", parentLabel + "@#@" + value);// 节点标识规范为 项目名@#@一级模块名@#@二级模块名
					nodeMap.put("level", m);
					list.add(nodeMap);
				}
			}
		}
		EiInfo outInfo = new EiInfo();
		EiBlock dataBlock = new EiBlock("result");
		dataBlock.addBlockMeta(initMetaData());
		dataBlock.addRows(list);
		outInfo.addBlock(dataBlock);
		return outInfo;
	}
	
	/**
	 * Builds a new four-column meta on each call. label, text and level keep the default type,
	 * leaf is typed as a number, and no column is nullable or a key.
	 */
	public EiBlockMeta initMetaData(){
		EiBlockMeta eiMetadata = null;
		if (eiMetadata == null) {
			eiMetadata = new EiBlockMeta();
			EiColumn eiColumn =  new EiColumn("label");
			eiColumn.setDescName("label");
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);
			
			eiColumn =  new EiColumn("text");
			eiColumn.setDescName("text");
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);
			
			eiColumn =  new EiColumn("level");
			eiColumn.setDescName("level");
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);
			
			eiColumn =   new EiColumn("leaf");
			eiColumn.setDescName("leaf");
			eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);
		}
	    return eiMetadata;
	}
	
	/**
	 * Works like query but runs the EUAF10.queryDetail statement, with the same bean supplying
	 * column metadata.
	 */
	public EiInfo queryDetail(EiInfo inInfo) {
		EUAF10 euaf10=new EUAF10();
		inInfo.setMethodParam(MethodParamConstants.sqlName,"EUAF10.queryDetail");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,euaf10);
		EiInfo outInfo=super.query(inInfo, true);
		return outInfo;
	}
}
