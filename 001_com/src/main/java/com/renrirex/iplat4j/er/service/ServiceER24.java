/*
 * Answers grid queries over report records and lookup queries for report reference fields. Both
 * query methods follow one path: read offset, limit and orderBy from the input "result" block,
 * build a parameter map from the field being edited and the fields before it, run a paged dao
 * query, and return the rows plus an optional count in an output "result" block. The report fields
 * form a chain of identifier, belongs-to and version, with a custom name added in the reference
 * lookup. Each later field is filtered by the earlier ones.
 */
package com.renrirex.iplat4j.er.service;

import com.renrirex.iplat4j.common.er.domain.Ter00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceER24 extends ServiceEPBase {
	/**
	 * Initial load returns the incoming info as is.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		EiBlockMeta blockMeta = new EiBlockMeta();
		
		Ter00 ter00 = new Ter00();		
		EiColumn eiColumn = ter00.eiMetadata.getMeta("reportId");//报表标识
		blockMeta.addMeta(eiColumn);
		eiColumn = ter00.eiMetadata.getMeta("reportBelongTo");//报表归属
		blockMeta.addMeta(eiColumn);
		eiColumn = ter00.eiMetadata.getMeta("reportVersion");//报表版本
		blockMeta.addMeta(eiColumn);		
		outInfo.addBlock("result").addBlockMeta(blockMeta);
		
		// Paging defaults to offset 0 and limit 10 when the input has no "result" block. Each
		// value is read in its own try, so one value that fails to read leaves the others intact.
		int offset = 0;
		int limit = 10;
		String orderBy = null;
		Map param = new HashMap();
		try{
			EiBlock eiBlock = inInfo.getBlock("result");
			if(eiBlock!=null){
				offset = eiBlock.getInt("offset");
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		try{
			EiBlock eiBlock = inInfo.getBlock("result");
			if(eiBlock!=null){
				limit = eiBlock.getInt("limit");
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		try{
			EiBlock eiBlock = inInfo.getBlock("result");
			if(eiBlock!=null){
				orderBy = eiBlock.getString("orderBy"); 
			}
		}catch(Exception ex){
			orderBy = null;
		}
		if(orderBy!=null){
			param.put("orderBy", orderBy);
		}
		// "id" names the field whose lookup is requested. For reportBelongTo, the chosen reportId
		// narrows the rows; for reportVersion, both reportId and reportBelongTo do.
		if(inInfo.getString("id").equals("reportBelongTo")){
			param.put("reportId", inInfo.getString("reportId"));
		}else if(inInfo.getString("id").equals("reportVersion")){
			param.put("reportId", inInfo.getString("reportId"));
			param.put("reportBelongTo", inInfo.getString("reportBelongTo"));
		}
		// The edited field's own current value is always added under its own name. For example, id
		// "reportVersion" with value "2" gives param reportVersion=2.
		param.put(inInfo.getString("id"), inInfo.getString(inInfo.getString("id")));
		
		List list = dao.query("ER24.query",param,offset,limit);
		EiBlock block = outInfo.getBlock("result");
		block.setRows(list);
		Map attr = null;
		if(inInfo.getBlock("result")!=null){
			attr = inInfo.getBlock("result").getAttr();
		}
		if(attr==null){
			attr = new HashMap();
		}
		// A count is computed with the same statement and filters only when the request's
		// showCount attribute reads "true". The attribute map is then set on the output block.
		if(attr.get("showCount")!=null){
			if("true".equals(attr.get("showCount").toString())){
				attr.put("count", new Integer(dao.count("ER24.query", param)));
			}
		}
		block.setAttr(attr);
		
		outInfo.setMsg("查询成功");
		return outInfo;
	}

	/**
	 * Looks up values for reference report fields, where currentEditId picks both the single
	 * column shown and the named statement run. Unlike query, a filter is added only when its
	 * value is non-blank after trimming.
	 */
	public EiInfo queryReferReportParam(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		EiBlockMeta blockMeta = new EiBlockMeta();
		
		// All four columns are built up front, but only the one matching currentEditId is added to
		// the block meta.
		EiColumn eiColumnReportId = new EiColumn("referReportId");//报表标识
		eiColumnReportId.setPrimaryKey(false);
		eiColumnReportId.setFieldLength(10);
		eiColumnReportId.setDescName("报表标识");
		eiColumnReportId.setWidth(300);
		
		EiColumn eiColumnReportBelongTo = new EiColumn("referReportBelongTo");//报表归属
		eiColumnReportBelongTo.setPrimaryKey(false);
		eiColumnReportBelongTo.setFieldLength(4);
		eiColumnReportBelongTo.setDescName("报表归属");
		eiColumnReportBelongTo.setWidth(300);
		
		EiColumn eiColumnReportVersion = new EiColumn("referReportVersion");//报表版本
		eiColumnReportVersion.setPrimaryKey(false);
		eiColumnReportVersion.setFieldLength(3);
		eiColumnReportVersion.setDescName("报表版本");
		eiColumnReportVersion.setWidth(300);
		
		EiColumn eiColumnReportUdn = new EiColumn("referReportUdn");//报表自定义名称
		eiColumnReportUdn.setPrimaryKey(false);
		eiColumnReportUdn.setFieldLength(255);
		eiColumnReportUdn.setDescName("报表自定义名称");
		eiColumnReportUdn.setWidth(300);
			
		String sqlStr = " ";
		int offset = 0;
		int limit = 10;
		String orderBy = null;
		Map param = new HashMap();
		try{
			EiBlock eiBlock = inInfo.getBlock("result");
			if(eiBlock!=null){
				offset = eiBlock.getInt("offset");
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		try{
			EiBlock eiBlock = inInfo.getBlock("result");
			if(eiBlock!=null){
				limit = eiBlock.getInt("limit");
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		try{
			EiBlock eiBlock = inInfo.getBlock("result");
			if(eiBlock!=null){
				orderBy = eiBlock.getString("orderBy"); 
			}
		}catch(Exception ex){
			orderBy = null;
		}
		if(orderBy!=null){
			param.put("orderBy", orderBy);
		}
		//查询条件处理
		if(inInfo.getString("currentEditId").equals("referReportBelongTo")){
			if(!"".equals(inInfo.getString("referReportId").trim()))
			{	
			param.put("referReportId", inInfo.getString("referReportId"));
			}
			blockMeta.addMeta(eiColumnReportBelongTo);
			sqlStr = "ER24.queryReferReportBelongTo";
		}else if(inInfo.getString("currentEditId").equals("referReportVersion")){
			if(!"".equals(inInfo.getString("referReportId").trim()))
			{	
			param.put("referReportId", inInfo.getString("referReportId"));
			}
			if(!"".equals(inInfo.getString("referReportBelongTo").trim()))
			{	
			param.put("referReportBelongTo", inInfo.getString("referReportBelongTo"));
			}
			blockMeta.addMeta(eiColumnReportVersion);	
			sqlStr = "ER24.queryReferReportVersion";
		}else if(inInfo.getString("currentEditId").equals("referReportUdn")){
			if(!"".equals(inInfo.getString("referReportId").trim()))
			{	
			param.put("referReportId", inInfo.getString("referReportId"));
			}
			if(!"".equals(inInfo.getString("referReportBelongTo").trim()))
			{	
			param.put("referReportBelongTo", inInfo.getString("referReportBelongTo"));
			}
			if(!"".equals(inInfo.getString("referReportVersion").trim()))
			{	
			param.put("referReportVersion", inInfo.getString("referReportVersion"));
			}
			blockMeta.addMeta(eiColumnReportUdn);
			sqlStr = "ER24.queryReferReportUdn";
		}else  if(inInfo.getString("currentEditId").equals("referReportId")){
			blockMeta.addMeta(eiColumnReportId);
			sqlStr = "ER24.queryReferReportId";
		}
		outInfo.addBlock("result").addBlockMeta(blockMeta);
		// As in query, the edited field's own value is added under its own name, here only when
		// non-blank.
		if(!"".equals(inInfo.getString(inInfo.getString("currentEditId")).trim()))
		{	
		param.put(inInfo.getString("currentEditId"), inInfo.getString(inInfo.getString("currentEditId")));
		}
		List list = dao.query(sqlStr,param,offset,limit);
		EiBlock block = outInfo.getBlock("result");
		block.setRows(list);
		Map attr = null;
		if(inInfo.getBlock("result")!=null){
			attr = inInfo.getBlock("result").getAttr();
		}
		if(attr==null){
			attr = new HashMap();
		}
		// The count reuses the statement chosen above, so it applies the same filters as the
		// returned rows.
		if(attr.get("showCount")!=null){
			if("true".equals(attr.get("showCount").toString())){
				attr.put("count", new Integer(dao.count(sqlStr, param)));
			}
		}
		block.setAttr(attr);
		
		outInfo.setMsg("查询成功");
		return outInfo;
	}
}
