/*
 * Lists the children of a site or column on the column management page. initLoad prepares empty
 * result_auth and result blocks and sets message ep.2001 with the current user. queryList first
 * checks that the parent node still exists. It then runs ECCM01.queryList through the base query
 * into result_auth, limited to 1000 rows. For a column parent it also loads that column itself and
 * appends it to the same block.
 */
package com.renrirex.iplat4j.ec.cm.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceECCM03 extends ServiceEPBase{
	
	private static final String RESULT_AUTH = "result_auth";
	private static final String RESULT_TEMP = "temp";
	/**
	 * A parentType of "1" means the parent is a column; any other value is treated as a site id.
	 */
	private static final String COlUMN = "1";
	
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		inInfo.addBlock(RESULT_AUTH); 
		inInfo.addBlock(EiConstant.resultBlock);
		inInfo.setMsgByKey("ep.2001", new String[] {PlatUtils.getUserId(),""});
		return inInfo;
	}
	
	public EiInfo queryList(EiInfo inInfo) {
		String parentId = inInfo.getCellStr("inqu_status", 0,"parentId");
		String parentType = inInfo.getCellStr("inqu_status", 0,"parentType");
		//先判断要显示的节点是否有效，防止其他用户调整了要显示的分类，而缓存中还存在的情况
		Map map = new HashMap();
		List list = new ArrayList();
		if(COlUMN.equals(parentType)){
			map.put("columnId", parentId);
			list = super.dao.query("teccm01.query", map);
		}else{
			map.put("siteId", parentId);
			list = super.dao.query("tecsm01.query", map);
		}
		// If the parent is not found, the status is set to -1 and no listing is run.
		if(list == null || list.size() == 0){
			inInfo.setStatus(-1);
			inInfo.setMsg("查询节点已经不存在，请刷新当前页面！");
			return inInfo;
		}else{
			Teccm01 eccm01 = new Teccm01();
			//限制最大只能显示1000条，如果站点下结点超过1000，则过多节点应使用搜索方式定位
			inInfo.set(EiConstant.resultBlock+EiConstant.separator+EiConstant.limitStr, "1000");
			inInfo.setMethodParam(MethodParamConstants.sqlName,"ECCM01.queryList");
			inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, eccm01);
			inInfo.setMethodParam(MethodParamConstants.outDataBlock,RESULT_AUTH);
			EiInfo out =super.query(inInfo, true);
			if(COlUMN.equals(parentType)){
				inInfo.setMethodParam(MethodParamConstants.sqlName,"teccm01.query");
				inInfo.setMethodParam(MethodParamConstants.outDataBlock,RESULT_TEMP);
				EiInfo temp =super.query(inInfo, true);
				// Row 0 of the temp block, the parent column's own record, is added to the
				// result_auth rows.
				out.getBlock(RESULT_AUTH).getRows().add(temp.getBlock(RESULT_TEMP).getRow(0));
			}
			// The returned EiInfo gets a new, empty result block.
			EiBlock block = new EiBlock(EiConstant.resultBlock);
			out.addBlock(block);
			return out;
		}
	}
	
	
}
