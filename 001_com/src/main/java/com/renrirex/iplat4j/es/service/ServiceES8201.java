/*
 * Pages through user sets held by the platform security layer and returns them as ES83 rows. The
 * type filter can arrive either as a request attribute or in the query block. initLoad copies the
 * attribute into the query block before querying, so later requests from the same page can send it
 * back. Name, display name and type are optional filters, and only non-empty values take part. The
 * response also gets an empty extra block for drop-down items.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ES83;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 用户集查询
 * 
 */
public class ServiceES8201 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceES8201.class);
	private static final String SELECT_ID = "selectValues";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Object type = inInfo.getAttr().get("type");
		// Stores the type in the first query-block row so it survives into later requests that
		// carry no attribute.
		inInfo.setCell(EiConstant.queryBlock, 0, "type", type);
		return query(inInfo);
	}

	/**
	 * 查询
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		try {
			// type可以通过属性或块传递过来
			String type = (String) (inInfo.getAttr().get("type") == null ? inInfo.getBlock("inqu_status").getCell(0, "type") : inInfo.getAttr().get("type"));
			ES83 qa02 = new ES83();
			// An empty ES83 is built only to supply the result block's metadata.
			qa02.fromMap(new HashMap());
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			queryMap.put("type", type);

			List targets = queryUsersetList(queryMap);
			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = qa02.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			// 下拉列表项
			outInfo.addBlock(new EiBlock(SELECT_ID));
			int count = targets.size();
			if (count == 0)
				outInfo.setMsgByKey("ep.1001", null);
			else
				outInfo.setMsgByKey("ep.2000", new String[] { count + "" });
			return outInfo;

		} catch (Exception e) {
			String msg = e.getClass().getName() + " - " + e.getMessage();
			inInfo.setMsgByKey("es.0003", new String[] { "查询", msg });
			return inInfo;
		}
	}

	/**
	 * 具体查询操作
	 * 
	 * @param queryMap
	 * @return
	 * @throws Exception
	 */
	public List queryUsersetList(QueryMap queryMap) throws Exception {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();

		String name = (String) queryMap.get("name");
		String displayName = (String) queryMap.get("displayName");
		String type = (String) queryMap.get("type");
		Filter filter = new Filter();
		// StringUtils.isNotEmpty skips both null and "" values, so an empty field in the query
		// form does not narrow the search.
		if (StringUtils.isNotEmpty(type))
			filter.put("UsersetType", type);
		if (StringUtils.isNotEmpty(name))
			filter.put("Name", name);
		if (StringUtils.isNotEmpty(displayName))
			filter.put("DisplayName", displayName);
		List list = usm.getUsersets(filter, queryMap.getOffset(), queryMap.getLimit(), null);
		List userList = new ArrayList();
		// Only name, display name and description are carried into each ES83 row.
		for (Object obj : list) {
			Userset userset = (Userset) obj;
			ES83 qa02 = new ES83();
			qa02.setName(userset.getName());
			qa02.setDisplayName(userset.getDisplayName());
			qa02.setDescInfo(userset.getDesc());
			userList.add(qa02);
		}
		return userList;
	}
}
