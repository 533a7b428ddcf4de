/*
 * Serves a cache admin page from the maps in CacheManager. query lists every cache as a row with
 * its name, its class name and a clear button, then pages the rows with offset and limit taken
 * from the request's result block. getDetail returns one named cache map and its size. clearCache
 * empties that map and then calls getDetail, so the reply shows the cache after clearing.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存管理服务类<br>
 * 可以查看缓存列表、清空单个缓存、查看单个缓存内容<br>
 * 
 */
public class ServiceEP14 extends ServiceEPBase {
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}
	//查询所有可获取的缓存项
	public EiInfo query(EiInfo inInfo){
		EiBlock eiBlock = inInfo.getBlock("result");
		// With no result block in the request, a new one turns counting on; the paging values read
		// from it below then determine the first page.
		if (null == eiBlock) {
			eiBlock = new EiBlock("result");
			eiBlock.set(EiConstant.isCountFlag, "true");
		}
		int offset = eiBlock.getInt(EiConstant.offsetStr); // 分页起始位置
		int limit = eiBlock.getInt(EiConstant.limitStr); // 每页显示条数
		// A limit of 0 falls back to EiConstant.defaultLimit.
		if (limit == 0) {
			limit = EiConstant.defaultLimit;
		}
		EiBlock remoteResult = new EiBlock("result");
		// 表头定义
		EiBlockMeta meta = new EiBlockMeta();
		EiColumn col1 = new EiColumn("cacheName");
		col1.setCname("缓存名字");
		col1.setWidth(100);
		meta.addMeta(col1);
		EiColumn col2 = new EiColumn("cacheType");
		col2.setCname("缓存类型");
		col2.setWidth(100);
		meta.addMeta(col2);
		// 添加一列自定义类型的数据
		EiColumn col3 = new EiColumn("caozuo");
		col3.setCname("清空缓存");
		col3.setWidth(100);
		// The button type makes each row show a 清空 button in this column.
		col3.setDisplayType("button");
		meta.addMeta(col3);

		remoteResult.setBlockMeta(meta); // 设置表头
		//取出缓存内容
		Map<String,Object> map = CacheManager.getAllCaches();
		List mapList = new ArrayList();
		for (String key : map.keySet()){  
			Map<String,Object> re = new HashMap();
			Object value = map.get(key);
			re.put("cacheName", key);
			re.put("cacheType", value.getClass().getName());
			re.put("caozuo", "清空");
			mapList.add(re);
	    }
	        //表格分页
			int fromIndex = (mapList.size()>=offset) ? offset:mapList.size();
			int toIndex = (mapList.size()>=offset+limit) ? (limit + offset) : mapList.size();
			
			String isCount = eiBlock.getString(EiConstant.isCountFlag);
			// The count covers all caches, not just this page, and is sent only when the flag is
			// "true".
			if (isCount != null && "true".equals(isCount)) {
				int count = mapList.size();
					remoteResult.set(EiConstant.countStr, String.valueOf(count));
				
			}
			//数据设置
			remoteResult.set(EiConstant.isCountFlag, isCount);
			remoteResult.set(EiConstant.limitStr, limit);
			remoteResult.set(EiConstant.offsetStr, offset);
			List subList = mapList.subList(fromIndex, toIndex);
			remoteResult.setRows(subList);
			EiInfo outInfo = new EiInfo();
			// The success message reports the number of rows on this page, toIndex minus
			// fromIndex.
			outInfo.setMsgByKey("ep.1000", new String[] { ("" + (toIndex - fromIndex)), "查询" });
		    outInfo.setStatus(0);
			outInfo.addBlock(remoteResult);
			return outInfo;
	}
	//清空一个缓存的内容
	public EiInfo clearCache(EiInfo inInfo){
		// cacheName must be present in the request.
		String cacheName = inInfo.get("cacheName").toString();
		Map map = CacheManager.getCache(cacheName);
		map.clear();			
		// Passes the same request on, so the reply carries the cleared map with cacheSize 0.
		return getDetail(inInfo);
	}
	//获取缓存的明细内容
	public EiInfo getDetail(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		String cacheName = inInfo.get("cacheName").toString();
		Map map = CacheManager.getCache(cacheName);
		// The cache map itself is placed in the reply, not a copy.
		outInfo.set("detail", map);
		outInfo.set("cacheSize", map.size());
		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(1), "查询缓存明细" }); //返回查询操作成功消息
		return outInfo;
	}
	
	
}
