/*
 * Serves the process function-point settings. initLoad delegates to queryFuncs, which runs
 * EDBL10.query through the inherited paged query and appends a funcIds block holding every row of
 * that same statement. queryFuncParameters returns one page of the input/output parameters of a
 * single function id, read with EDBL12.queryNew.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.iplat4j.common.ed.domain.Tedbl10;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.bl.domain.TEDBL12;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程功能点设置
 */

public class ServiceEW0128 extends ServiceEPBase {
	/**
	 * 初始化方法，界面加载的时候调用
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return queryFuncs(inInfo);
	}
	/**
	 * 查询功能
	 */
	public EiInfo queryFuncs(EiInfo inInfo) {
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDBL10.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new Tedbl10());
		EiInfo outInfo = super.query(inInfo, true);
		// funcIds carries all function rows, not just the current page.
		outInfo.addBlock(generateFunIds("funcIds"));
		return outInfo;
	}
	
	public EiBlock generateFunIds(String id){
		EiBlock block = new EiBlock(id);
		block.setBlockMeta(new Tedbl10().eiMetadata);
		int offset = 0;
		int limit = 10;
		int size = 10;
		List returnList = null;
		int totalSize = 0;
		// page through all rows until a short page is returned
		while(size==limit){
			try {
				 // Example: 23 rows give pages of 10, 10 and 3, and the short page ends the loop.
				 // With exactly 20 rows a third query returns no rows and size 0 ends it. A null
				 // list or an exception also stops paging and keeps the rows gathered so far.
				 returnList = dao.query("EDBL10.query",
						(Map)new HashMap(),offset,limit); 
				if(returnList!=null){
					size = returnList.size();
					block.addRows(returnList);
				}else{
					size = 0;
				}
				offset += limit;
				totalSize += size;
			} catch (Exception ex) {
				break;
			}
		}
		return block;
	}
	/**
	 * 根据功能编号查询对应的输入输出参数信息
	 */
	public EiInfo queryFuncParameters(EiInfo inInfo) {
		String funcId =(String) inInfo.get("funcId");
		Map<String,Object> map = new HashMap<String,Object>();
			map.put("funcId", funcId);
		// All parameters of the function are loaded at once, and the paging below is done in
		// memory on this list.
		List<TEDBL12> resultList = (List<TEDBL12>)DaoAccess.query(
				"EDBL12.queryNew", map);
		int offset = 0;
		int limit = 100;
		// Without a result block the window defaults to the first 100 rows. When the block is
		// present, its offset and limit attributes must hold Integer objects or the casts fail.
		EiBlock inEiBlock = inInfo.getBlock("result");
		if(inEiBlock != null){
			Map mapt = inEiBlock.getAttr();
			
			offset = (Integer) mapt.get("offset");
			limit = (Integer) mapt.get("limit");
		}
		EiInfo outInfo = new EiInfo();
		
		EiBlock eiBlock = outInfo.addBlock("result");
		EiColumn eicol1 = new EiColumn("inOutType");
		eicol1.setDescName("inOutType");
		EiColumn eicol2 = new EiColumn("name");
		eicol2.setDescName("name");
		EiColumn eicol3 = new EiColumn("dataType");
		eicol3.setDescName("dataType");
		EiColumn eicol4 = new EiColumn("desc");
		eicol4.setDescName("desc");
		EiColumn eicol5 = new EiColumn("valueSource");
		eicol5.setDescName("valueSource");
		EiColumn eicol6 = new EiColumn("value");
		eicol6.setDescName("value");
		
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		eiBlock.addMeta(eicol3);
		eiBlock.addMeta(eicol4);
		eiBlock.addMeta(eicol5);
		eiBlock.addMeta(eicol6);

			// Copies items in [offset, offset+limit). For example, 150 parameters with offset 100
			// and limit 100 fill cells 0 to 49 from items 100 to 149. valueSource is always
			// constants.
			for (int i = offset; i < resultList.size() && i < offset + limit; i++) {
				TEDBL12 params = resultList.get(i);
				eiBlock.setCell(i-offset, "inOutType", params.getParaInOutType());
				eiBlock.setCell(i-offset, "name", params.getParaContext());
				eiBlock.setCell(i-offset, "dataType", params.getParaDataType());
				eiBlock.setCell(i-offset, "desc", params.getParaDesc());
				eiBlock.setCell(i-offset, "valueSource", "constants");
				eiBlock.setCell(i-offset, "value", params.getParaDefaultValue());
			}

			// count is the full list size, and offset and limit are echoed back so the client can
			// page.
			eiBlock.set("count", resultList.size());
			eiBlock.set("offset", offset);
			eiBlock.set("limit", limit);
			return outInfo;
		
	
	}
}
