/*
 * Lists the pages under a menu node, meaning its rows with leaf 1, as a paged result. queryTarget
 * reads the rows for "pnode" from "EDPI12.queryNode", keeps the leaf rows, records their total on
 * the QueryMap and converts only the requested page into ESResource objects. query puts those
 * objects in the result block with ESResource column metadata and a count message.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.pi.domain.EDPI20;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESResource;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.PartitionableIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDPI20 extends ServiceEPBase{

	private static Logger logger = LoggerFactory.getLogger(ServiceEDPI20.class);

	
	@Override
	public EiInfo query(EiInfo inInfo) {

		try {
			// An empty ESResource is built only to supply the column metadata for the result
			// block.
			DaoEPBase bean = map2target(new HashMap());
			
			
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = queryTarget(queryMap);
			
			EiInfo outInfo = new EiInfo();
			// The query block and attributes are copied so the caller's filter and paging settings
			// come back with the result.
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);

			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;

			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			// count is the size of the returned page, not the total set by setCount.
			int count = targets.size();
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] { count + "" });
			}
			return outInfo;
		} catch (Exception e) {
			// Any failure is logged and reported on the input EiInfo under "es.0003" with the
			// exception class and message, and that input is returned instead of a result.
			logger.warn(e.getMessage(), e);
			String msg = new StringBuilder().append(e.getClass().getName())
			.append(" - ").append(e.getMessage()).toString();
			inInfo.setMsgByKey("es.0003", new String[] {"查询",msg});
			return inInfo;
		}
	}
	
	public DaoEPBase map2target(Map map) {
		ESResource eRes = new ESResource();
		eRes.fromMap(map);

		return eRes;
	}
	
	public List queryTarget(QueryMap queryMap) throws Exception {
		
		String menuNode = (String) queryMap.get("pnode");
		Map params = new HashMap();
		params.put("node", menuNode);
		String stmt = "";

		stmt = "EDPI12.queryNode";

		List ret = dao.query(stmt, params);

		// One EDPI20 instance is refilled from each row only to read its leaf value; the row map
		// itself is what gets kept.
		EDPI20 edpi20 = new EDPI20();
		List allPages = new ArrayList();
		for (int i = 0; i < ret.size(); i++) {
			Map node = (Map) ret.get(i);
			
			edpi20.fromMap(node);
			Integer eLeaf = edpi20.getLeaf();
			if( eLeaf.intValue() == 1 ) {
				allPages.add(node);
			}
		}
		// The total counts every leaf row before paging.
		queryMap.setCount(allPages.size());
		// Only rows from the offset, up to the limit, are converted below.
		PartitionableIterator pIt = new PartitionableIterator(allPages, queryMap.getOffset(), queryMap.getLimit());
		List reses = new ArrayList();
		
		while(pIt.hasNext()) {
			Map node = (Map)pIt.next();
			
			String label = (String) node.get("label");
			String text = (String) node.get("text");
			// Each page row becomes an ESResource built from its label and text, with an empty
			// third argument.
			ESResource eApp = new ESResource(label, text, "");
			
			reses.add(eApp);
		}
		return reses;
	}
}
