/*
 * Lists every application configuration property as key/value rows in a "result" block, with
 * placeholders in each value resolved. query returns one page plus a total count, and initLoad
 * delegates to it. queryAll returns every row with the same two-column metadata.
 */
package com.renrirex.iplat4j.eu.me.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取当前应用配置属性的Key-Value键值对
 * 
 */
public class ServiceEUME03 extends ServiceEPBase {

	private final Logger logger = LoggerFactory
			.getLogger(ServiceEUME03.class);

	public ServiceEUME03() {
		super();
	}

	/**
	 * 初始化加载方法(拦截器回调)
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}

	/**
	 * 分页查询
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo query(EiInfo inInfo) {
		// The incoming "result" block supplies paging parameters. A fresh block stands in when the
		// caller sent none.
		EiBlock eiBlock = inInfo.getBlock("result");
		if (null == eiBlock) {
			eiBlock = new EiBlock("result");
		}
		// The flag is forced to "true" before it is read back below, so every query response
		// carries the total count.
		eiBlock.set(EiConstant.isCountFlag, "true");
		int offset = eiBlock.getInt(EiConstant.offsetStr);
		int limit = eiBlock.getInt(EiConstant.limitStr);
		// A limit of 0 is replaced by the platform default page size.
		if (limit == 0)
			limit = EiConstant.defaultLimit;

		EiBlock remoteResult = new EiBlock("result");
		EiBlockMeta meta = new EiBlockMeta();
		EiColumn col1 = new EiColumn("key");
		col1.setCname("配置项");
		col1.setWidth(100);
		meta.addMeta(col1);

		EiColumn col2 = new EiColumn("value");
		col2.setCname("配置项值");
		col2.setWidth(300);
		meta.addMeta(col2);

		remoteResult.setBlockMeta(meta);

		// Rows are rebuilt from the live properties on every call. Each value must be non-null,
		// because toString is called on it.
		Map<String, Object> map = PlatApplicationContext.getAllProperties();
		List mapList = new ArrayList();
		for (String key : map.keySet()) {
			Map<String, Object> re = new HashMap<String, Object>();
			re.put("key", key);
			re.put("value", PlatApplicationContext.replacePlaceholders(map.get(key).toString()));
			mapList.add(re);
		}
		// Both bounds are clamped to the list size. For example, with 25 rows, offset 20 and limit
		// 10, the page is 20 to 25. With offset 30, both bounds become 25 and the page is empty.
		int fromIndex = mapList.size() >= offset ? offset : mapList.size();
		int toIndex = mapList.size() >= offset + limit ? (limit + offset)
				: mapList.size();

		String isCount = eiBlock.getString(EiConstant.isCountFlag);
		if (isCount != null && "true".equals(isCount)) {
			int count = mapList.size();
			remoteResult.set(EiConstant.countStr, String.valueOf(count));
		}

		// The paging parameters actually used, including a defaulted limit, are echoed back so the
		// caller can request the next page.
		remoteResult.set(EiConstant.isCountFlag, isCount);
		remoteResult.set(EiConstant.limitStr, limit);
		remoteResult.set(EiConstant.offsetStr, offset);

        // subList is a view backed by mapList, which stays local to this call.
        List subList = mapList.subList(fromIndex, toIndex);

		remoteResult.setRows(subList);

		EiInfo outInfo = new EiInfo();

		// The message argument is the number of rows on this page, not the total count.
		outInfo.setMsgByKey("ep.1000", new String[] {
				"" + (toIndex - fromIndex), "查询" });
		outInfo.setStatus(0);
		outInfo.addBlock(remoteResult);
		return outInfo;
	}

	/**
	 * 全量查询
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo queryAll(EiInfo inInfo) {

		// Builds the same columns as query, but skips paging, counting and the message.
		EiBlock remoteResult = new EiBlock("result");
		EiBlockMeta meta = new EiBlockMeta();
		EiColumn col1 = new EiColumn("key");
		col1.setCname("配置项");
		col1.setWidth(100);
		meta.addMeta(col1);

		EiColumn col2 = new EiColumn("value");
		col2.setCname("配置项值");
		col2.setWidth(300);
		meta.addMeta(col2);

		remoteResult.setBlockMeta(meta);

		Map<String, Object> map = PlatApplicationContext.getAllProperties();
		List mapList = new ArrayList();
		for (String key : map.keySet()) {
			Map<String, Object> re = new HashMap<String, Object>();
			re.put("key", key);
			re.put("value", PlatApplicationContext.replacePlaceholders(map.get(key).toString()));
			mapList.add(re);
		}

		remoteResult.setRows(mapList);

		EiInfo outInfo = new EiInfo();

		outInfo.setStatus(0);
		outInfo.addBlock(remoteResult);
		return outInfo;
	}

}
