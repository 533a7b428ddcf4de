/*
 * Builds a code-set data block from SQL stored in configuration. It reads codeset_url from tedcm00
 * for the requested code with type caculate. It then runs that SQL through SqlUtils.getSqlBlock,
 * taking paging from the block named after the code and filters from the block named code plus
 * _query.
 */
package com.renrirex.iplat4j.ed.cm.service;

import com.renrirex.iplat4j.base.utils.SqlUtils;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.NumberUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 代码集工具服务
 *
 */
public class ServiceEDCMUtils extends ServiceEPBase {
	
	
	/** 
	* @Description: 根据tedcm00的codeset_url中配置的sql获取EiInfo
	* @param inInfo
	* @return EiInfo
	*/
	public EiInfo getCodesetEiInfo(EiInfo inInfo){
		// 获取代码集代码
		String codesetCode = inInfo.getString("codesetCode");
		// 单引号转义，防止拼接进sql时被注入
		String escapedCode = codesetCode == null ? null : codesetCode.replace("'", "''");
		String getSql = "select codeset_url from " + FrameworkInfo.getPlatSchema() 
				+ ".tedcm00 where codeset_code = '" + escapedCode + "' and codeset_type='caculate'";
		
		// 获取代码集配置的sql
		NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		String sql = sqlDao.queryForString(getSql);
		EiInfo outInfo = new EiInfo();
		// A missing or blank SQL gives an EiInfo with no blocks.
		if(sql==null || "".equals(sql.trim())){
			return outInfo;
		}
		// Paging stays at offset 0 and limit 10 when no block named after the code is sent.
		int offset = 0;
		int limit = 10;
		
		// 获取代码集的attr信息，其中的offset、limit
		EiBlock block0 = inInfo.getBlock(codesetCode);
		if(block0 != null){
			offset = NumberUtils.toint(block0.getAttr().get("offset"), offset);
			limit = NumberUtils.toint(block0.getAttr().get("limit"), limit);
		}
		
		Map queryMap = new HashMap();
		// 获取代码集查询的属性
		if(inInfo.getBlock(codesetCode+"_query") != null){
			EiBlock queryBlock = inInfo.getBlock(codesetCode+"_query");
			queryMap = queryBlock.getAttr();
		}
		
		EiBlock block = SqlUtils.getSqlBlock(sql, codesetCode, queryMap, offset, limit);
		// The caller's block attributes, paging included, are copied onto the result block, so
		// they come back with the data.
		if(block != null && block0 != null){
			block.setAttr(block0.getAttr());
		}
		outInfo.addBlock(block);
		
		return outInfo;
	}

	
	
}
