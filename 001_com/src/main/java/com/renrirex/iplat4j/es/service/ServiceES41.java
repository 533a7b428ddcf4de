/*
 * Lists the pages under one parent application as paged ESResource rows. The pages are filtered by
 * label, name, page type and a recursive flag, all read from the query map. query calls
 * queryTarget, which asks the security bridge for the total and the requested page; query then
 * fills the result block with the count, the rows and the entity metadata. Without a parent, the
 * result is an empty list.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESResource;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源管理数据层
 * 
 * 
 */
public class ServiceES41 extends ServiceEPBase {
	private static Logger logger = LoggerFactory.getLogger(ServiceES41.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		try {
			// Built from an empty map only to supply eiMetadata for the result block.
			DaoEPBase bean = map2target(new HashMap());
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);

			// queryTarget sets the total on the QueryMap before setEiInfo writes paging into the
			// output.
			List targets = queryTarget(queryMap);
			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			int count = targets.size();
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] { new StringBuilder(String.valueOf(count)).toString() });
			}
			return outInfo;
		} catch (Exception e) {
			// Failures are logged with their stack trace, then reported on the input, which is
			// returned instead of a new EiInfo.
			logger.warn(e.getMessage(), e);
			String msg = new StringBuilder(String.valueOf(e.getClass().getName())).append(" - ").append(e.getMessage())
					.toString();
			inInfo.setMsgByKey("es.0003", new String[] { "查询", msg });
		}
		return inInfo;
	}

	/**
	 * 根据传入的EiInfo对象取出具体的目标实体对象
	 * 
	 * @param inInfo
	 * @return
	 */
	protected List getTargets(EiInfo inInfo) {
		// Turns each result-block row into an ESResource via map2target, keeping row order.
		List ret = new ArrayList();
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		int newRowCount = rBlock.getRowCount();
		for (int i = 0; i < newRowCount; ++i) {
			Map row = rBlock.getRow(i);
			Object tg = map2target(row);
			ret.add(tg);
		}
		return ret;
	}

	private String getParentAppName(QueryMap queryMap) {
		String parent = (String) queryMap.get("parent");
		// A missing or contentless "parent" gives null, which leads queryTarget to return no rows.
		return StringUtils.hasContent(parent) ? parent : null;
	}

	public DaoEPBase map2target(Map map) {
		ESResource eRes = new ESResource();
		eRes.fromMap(map);
		return eRes;
	}

	public List queryTarget(QueryMap queryMap) throws Exception {
		String parentApp = getParentAppName(queryMap);
		String labelFilter = (String) queryMap.get("pageLabel");
		String nameFilter = (String) queryMap.get("pageName");
		// Only presence matters: any non-null value, even "false", makes the recursive argument
		// true.
		String recursive = (String) queryMap.get("recursive");
		String pageType = (String) queryMap.get("pageType");
		List reses = new ArrayList();
		// Without a parent no bridge call is made, and the count on the QueryMap is left as it
		// was.
		if (parentApp != null) {
			SecurityBridge bridge = SecurityBridgeFactory.getBridge();
			// The count uses the same filters as the page request, so the total matches the rows
			// being paged.
			int count = bridge.getPageCount(parentApp, labelFilter, nameFilter, pageType, recursive != null);
			queryMap.setCount(count);
			return bridge.getPages(parentApp, labelFilter, nameFilter, pageType, recursive != null, queryMap.getOffset(),
					queryMap.getLimit());
		}
		return reses;
	}
}
