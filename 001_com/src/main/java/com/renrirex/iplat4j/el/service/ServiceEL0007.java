/*
 * Answers a module access query. The first row of the query block supplies a start and end date.
 * Both dates are rewritten from their toDate10 form into toDateStr8 strings, and the row is passed
 * as parameters to the EL0007.query statement. The returned rows become the result block, each
 * gets a 1-based id, the block is given column metadata, and a message key reports either an empty
 * result or the row count.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.List;
import java.util.Map;

public class ServiceEL0007 extends ServiceEPBase {

	private static Logger logger = LoggerFactory
			.getLogger(ServiceEL0007.class);
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		
		return super.initLoad(inInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo){
		
		EiInfo outInfo = new EiInfo();
		
		Map params = inInfo.getBlock(EiConstant.queryBlock).getRow(0);
		
		// Both dates must be present, because a missing key makes toString() throw a
		// NullPointerException before any query runs.
		params.put("startdate",DateUtils.toDateStr8(DateUtils.toDate10(params.get("startdate").toString())));
		params.put("enddate", DateUtils.toDateStr8(DateUtils.toDate10(params.get("enddate").toString())));
		
		List modulaccesslist = dao.query("EL0007.query", params);
		
		EiBlock resultBlock = outInfo.addBlock(EiConstant.resultBlock);
		
		resultBlock.setRows(modulaccesslist);
		outInfo.getBlock(EiConstant.resultBlock).addBlockMeta(BuildModulAccessEiMeta());
		for(int i=0;i<resultBlock.getRowCount();i++)
		{
			// Ids follow the returned order, so three rows get ids 1, 2 and 3.
			resultBlock.getRow(i).put("id", i+1);
		}
		// An empty list sets ep.1001 with no arguments; otherwise ep.2000 gets the count, such as
		// "5" for five rows.
		if(modulaccesslist.size()==0)
			outInfo.setMsgByKey("ep.1001", null);
		else
			outInfo.setMsgByKey("ep.2000", new String[] {String.valueOf(modulaccesslist.size())});
		
		return outInfo;
	}
	
	private EiBlockMeta BuildModulAccessEiMeta() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("id");
		eiColumn.setDescName("序号");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("modulename");
		eiColumn.setDescName("模块代号");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("modulecname");
		eiColumn.setDescName("模块中文名称");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("accesscount");
		eiColumn.setDescName("访问量");
		eiMetadata.addMeta(eiColumn);
		
		
		return eiMetadata;
	}
}
