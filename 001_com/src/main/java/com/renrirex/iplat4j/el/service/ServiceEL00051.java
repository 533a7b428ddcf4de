/*
 * Serves the same grid as ServiceEL0005, using the "EL00051.query" statement. initLoad builds an
 * empty result block with one blank row, and query fills it from the statement with zero-based
 * string sequence numbers. store saves the EiInfo into the "iplat.temp.ELChart" cache under the
 * key "EiInfo", which ServiceEL0005 also writes, so whichever service stored last holds that
 * entry.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.util.CacheManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEL00051 extends ServiceEPBase{
    /**
     * 定义结果集meta
     * 
     * @return
     */
    private EiBlockMeta getInfoMeta() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("itemId");
        eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(25);
        eiColumn.setDescName("序号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("itemEname");
		eiColumn.setFieldLength(25);
        eiColumn.setDescName("部门编码");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("itemName");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("部门名称");
	    eiMetadata.addMeta(eiColumn);
	    eiColumn = new EiColumn("itemValue");
	    eiColumn.setType("N");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("页面访问量");
        eiMetadata.addMeta(eiColumn);
       return eiMetadata;
    }

    public EiInfo initLoad(EiInfo inInfo) {
        EiInfo outInfo = new EiInfo();
        outInfo.addBlock(EiConstant.resultBlock).addBlockMeta(
				getInfoMeta());
        outInfo.getBlock(EiConstant.resultBlock).addRow();
        return outInfo;
    }

    public EiInfo store(EiInfo inInfo){
    	// The cache is written only when a result block exists and has at least one row; the
    	// success message is set in both cases.
    	if(inInfo.getBlock(EiConstant.resultBlock) != null && inInfo.getBlock(EiConstant.resultBlock).getRows().size() != 0){
    		Map cache = CacheManager.getCache("iplat.temp.ELChart");
    		// The caption differs from ServiceEL0005's, naming the count with platform pages
    		// excluded.
    		inInfo.set("ChartInfo", new String[]{"按部门统计页面访问量(去除平台页面)","部门","访问次数"});
    		cache.put("EiInfo", inInfo);
    	}
    	inInfo.setMsg("生成图表成功");
    	return inInfo;
    }
    /**
     * 查询操作实现 会根据查询条件重新生成查询结果集
     * 
     * @param inInfo
     * @return
     */
    public EiInfo query(EiInfo inInfo) {
    	String strLabel="";
    	if(inInfo.get(EiConstant.resultBlock) == null){
    		inInfo.addBlock(EiConstant.resultBlock).addBlockMeta(
    				getInfoMeta());
    	}
    	// Emptying the rows here keeps rows from a prior call on the same EiInfo out of the new
    	// result.
    	inInfo.addBlock(EiConstant.resultBlock).setRows(new ArrayList());
    	// Row 0 of the query block must exist; its map becomes the statement's parameter map.
    	Map parameter = inInfo.getBlock(EiConstant.queryBlock).getRow(0);
    	List<HashMap> itemList = this.dao.query("EL00051.query", parameter);
    	int i = 0;

    	for(HashMap obj :itemList){
    		HashMap result = new HashMap();
    		result.put("itemId", i++ + "");
    		result.put("itemEname", obj.get("itemEname"));
    		result.put("itemName", obj.get("itemName"));
    		result.put("itemValue", obj.get("itemValue"));
    		inInfo.getBlock(EiConstant.resultBlock).addRow(result);;
    	}
    	
		// The message reflects the statement's row count: ep.1001 for none, or ep.2000 with the
		// count as a string.
		if(itemList.size()==0){
			inInfo.setMsgByKey("ep.1001", null);
		}else{
			inInfo.setMsgByKey("ep.2000", new String[]{itemList.size()+""});
		}
		return inInfo;
		
    }
}
