/*
 * Maintains the button rows of the table designer. query reads a page of buttons, using the
 * "button_inqu_status" block as the condition and filling the "button" block. insert, update and
 * delete each write the "button" rows through the base class and then run query again, so the
 * reply shows the stored state. queryBtnById narrows that query to one button id.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.common.CommonUtil;
import com.renrirex.iplat4j.ed.md.domain.Tedmd53;
import com.renrirex.iplat4j.ed.md.domain.Tedmd54;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表格设计器按钮表ERP服务层
 * 定义ERP的业务处理逻辑，负责、事务处理、状态管理
 *
 */
public class ServiceEDMD54 extends ServiceEPBase {
	public static final String QUERY_BLOCK = "button_inqu_status";
	public static final String RESULT_BLOCK = "button";
	
	/**
	 * 默认查询，查询一页按钮数据
	 * @param info 查询条件
	 * @return 一页按钮数据
	 */
	@Override
	public EiInfo query(EiInfo info) 
	{
		return super.query(info, "EDMD54.query", new Tedmd54(), false, null, QUERY_BLOCK, RESULT_BLOCK, RESULT_BLOCK);
	}

	/**
	 * 根据按钮索引查询按钮数据
	 * @param info
	 * @return
	 */
	public EiInfo queryBtnById(EiInfo info) 
	{
		// buttonId must be a numeric string; parseLong throws NumberFormatException on null or
		// non-digits. The id goes into row 0 of the condition block, which query then uses as its
		// filter.
		Long btnId = Long.parseLong(info.getString("buttonId"));
		info.setCell(QUERY_BLOCK, 0, "id", btnId);
		return query(info);
	}
	
	/**
	 * 新增按钮，补充所属区域信息并生成主键
	 */
	@Override
	public EiInfo insert(EiInfo info) 
	{
		//获取区域信息
		String formEname = info.getString("formEname");
		// Only the first row's regionId is read, and addRegionAttrs copies that region's fields
		// onto every row, so all buttons in one insert land in the same region.
		String regionId  = info.getCellStr(RESULT_BLOCK, 0, "regionId");
		addRegionAttrs(regionId,formEname,info);
		
		//TEDMD15的id为按钮表主键id
		info = CommonUtil.GenerateKeyValueForEiInfo(info, RESULT_BLOCK,"TEDMD15","id");
		
		// The key is generated before this call, so each row reaches EDMD54.insert with its id
		// already set.
		super.insert(info, "EDMD54.insert", new Tedmd54(), true, RESULT_BLOCK);
		return query(info);
	}
	
	/**
	 * 新增按钮，需要据regionId获取formId，新按钮所属区域的主键必须不为空
	 */
	private void addRegionAttrs(String regionId,String formEname, EiInfo info) 
	{
		Map <String,Object>param = new HashMap<String,Object>();
		// A null or non-numeric regionId makes parseLong throw before any query runs. When no
		// region matches, the rows are left as they came.
		param.put("regionId", Long.parseLong(regionId));
		param.put("formEname", formEname);
		List regions = dao.query("EDMD53.query", param);
		if (regions.size() > 0) 
		{
			Tedmd53 edmd53 = (Tedmd53)regions.get(0);
			EiBlock block = info.getBlock(RESULT_BLOCK);
			List btns = block.getRows();
			for (int i = 0;i < btns.size();i++) 
			{
				Map btn = (Map)btns.get(i);
				btn.put("formId",edmd53.getFormId());
				btn.put("formEname",edmd53.getFormEname());
				btn.put("regionId",edmd53.getRegionId());
				btn.put("regionEname",edmd53.getRegionEname());
			}
		}
	}
	
	/**
	 * 删除按钮
	 */
	@Override
	public EiInfo delete(EiInfo info) 
	{
		super.delete(info, "EDMD54.delete", null, false, RESULT_BLOCK);
		return query(info);
	}
	
	/**
	 * 更新按钮
	 */
	@Override
	public EiInfo update(EiInfo info) 
	{
		CommonUtil.GenerateUpdateKeyValueForEiInfo(info, RESULT_BLOCK);
		super.update(info, "EDMD54.update", new Tedmd54(), true, RESULT_BLOCK);
		return query(info);
	}

}
