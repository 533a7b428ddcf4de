/*
 * Manages region rows held in the "region" block: queries them, inserts them, updates them and
 * deletes them through the base service, and each write ends by returning a fresh query. Before an
 * insert, every row is given the template id from the query status block. After a delete, each
 * removed row's region and template ids are sent to the EDMD16 delete service.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ed.md.common.CommonUtil;
import com.renrirex.iplat4j.ed.md.common.SynchronizeType;
import com.renrirex.iplat4j.ed.md.domain.Tedmd51;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDMD51 extends ServiceEPBase
{
    private static final String RESULT_BLOCK = "region";

	@Override
	public EiInfo initLoad(EiInfo info)
	{
		return super.initLoad(info, RESULT_BLOCK);
	}
	@Override
	public EiInfo query(EiInfo info) 
	{
		return super.query(info, "EDMD51.query", 
				new Tedmd51(), false, null, "region_inqu_status", RESULT_BLOCK, RESULT_BLOCK);
	}

	@Override
	public EiInfo insert(EiInfo info) 
	{
		// The template is read from row 0 of the query status block before key generation, so
		// every inserted row gets this one value.
		String templateId = info.getCellStr("region_inqu_status", 0, "templetId");
		info = CommonUtil.GenerateKeyValueForEiInfo(info, RESULT_BLOCK, "TEDMD12", "id");
		EiBlock rgBlock = info.getBlock(RESULT_BLOCK);
		List rgList = rgBlock.getRows();
		for (int i = 0; i < rgList.size(); i++)
		{
			Map region = (Map) rgList.get(i);
			// Any templetId the row already carried is replaced by the query's template.
			region.remove("templetId");
			region.put("templetId", templateId);
		}
		super.insert(info, "EDMD51.insert", new Tedmd51(), true, RESULT_BLOCK);
		// Re-querying gives the caller the refreshed region block instead of the insert result.
		return query(info);
	}
	@Override
	public EiInfo update(EiInfo info) 
	{
		super.update(info, "EDMD51.update", null, false, RESULT_BLOCK);
		return query(info);
	}
	@Override
	public EiInfo delete(EiInfo info) 
	{
		super.delete(info, "EDMD51.delete", null, false, RESULT_BLOCK);
		// Runs after the delete, using the ids still held in the submitted rows.
		synchronizeRegion(SynchronizeType.DELETE, info);
		return query(info);
	}
	private void synchronizeRegion(SynchronizeType delete, EiInfo info) 
	{
		EiInfo outInfo = new EiInfo();
		EiBlock resultBlock = info.getBlock(RESULT_BLOCK);
		List rLists = resultBlock.getRows();
		EiBlock argsBlock = outInfo.addBlock("rgargs");
		for (int i = 0; i < rLists.size(); i++)
		{
			Map region = (Map) rLists.get(i);
			
			Map param = new HashMap();
			// Missing or blank values are left out rather than parsed. A row with neither value
			// still adds an empty parameter row. Non-numeric text makes Long.parseLong throw
			// NumberFormatException.
			if(region.get("id")!=null && !"".equals(region.get("id").toString())){
				param.put("regionId", Long.parseLong(region.get("id").toString()));
			}
			if(region.get("templetId")!=null && !"".equals(region.get("templetId").toString())){
				param.put("templetId", Long.parseLong(region.get("templetId").toString()));
			}
			argsBlock.addRow(param);
		}
		outInfo.set(EiConstant.serviceName, "EDMD16");
		outInfo.set(EiConstant.methodName, "delete");
		SoaManager.invoke(outInfo);
	}
}
