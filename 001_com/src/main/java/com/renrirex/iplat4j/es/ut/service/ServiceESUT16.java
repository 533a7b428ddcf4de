/*
 * Serves a paged user query. query() builds a fresh EiInfo that carries the caller's query block
 * and attributes. It fills the result block with rows from queryTarget and takes the column
 * metadata from an empty Tes01 made by map2target. queryTarget picks the data source: a Spring
 * bean registered as ESLV97.QUERY if one exists, otherwise DAO statements chosen by an
 * organization-mapping count and the chooseSystemUser setting. Any exception in query() is caught
 * and reported as an es.0003 message on the input EiInfo.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.util.IQuery;
import com.renrirex.iplat4j.es.util.UserProjects;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceESUT16 extends ServiceEPBase {
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Gives the result block a single empty row on the initial load.
		inInfo.addBlock(EiConstant.resultBlock).addRow();
		return inInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		try{
			
			// An empty map yields a blank Tes01, and only its eiMetadata is used, as the result
			// block's column metadata.
			DaoEPBase bean=map2target(new HashMap());
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets=queryTarget(queryMap);
			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			// Runs after queryTarget, whose DAO branches store the row total on queryMap through
			// setCount.
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			
			int count = targets.size();
			// An empty result gives ep.1001 with no arguments; otherwise ep.2000 gets this page's
			// row count as text, so 20 rows becomes "20".
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] { count + "" });
			}
			return outInfo;
			
		}catch (Exception e) {
			e.printStackTrace();
			String msg=e.getClass().getName() +" - " + e.getMessage();
			// The message carries the localized query label, with a fallback text, and the
			// exception class name and message joined by " - ".
			inInfo.setMsgByKey("es.0003", new String[]{I18nMessages.getText("label.query", "查询"),msg});
			return inInfo;
		}

		
	}

	protected DaoEPBase map2target(Map map) {
		Tes01 tes01 = new Tes01();
		tes01.fromMap(map);
		return tes01;
	}

	protected List queryTarget(QueryMap queryMap) throws Exception{
		List ret=Collections.EMPTY_LIST;
		
		// A bean registered as ESLV97.QUERY replaces the built-in DAO queries entirely.
		boolean hasIt=SpringApplicationContext.containsBean("ESLV97.QUERY");
		if(hasIt){
			IQuery query=(IQuery)SpringApplicationContext.getBean("ESLV97.QUERY");
			ret=query.queryData(queryMap);
			
		}else{
	        List mappingOrgs = dao.query("ES02.queryMappingOrg",queryMap);
			// The mapping query must return an Integer count as its first element.
			int mappingOrgCount = ((Integer)mappingOrgs.get(0)).intValue();
			if(mappingOrgCount == 0){
				String chooseSystemUserValue = FrameworkInfo.getText("chooseSystemUser");
				// Only the string true, ignoring surrounding spaces, selects the ES01 branch; null
				// or any other value falls through to the ES02 query.
				if(chooseSystemUserValue != null && chooseSystemUserValue.trim().equals("true")){
					queryMap.put("userClass", UserProjects.getUserClassValue(FrameworkInfo.getProjectEname()));
					// The count is taken before the paged fetch so that queryMap holds the total,
					// and the offset and limit also come from queryMap.
					int total = dao.count("ES01.query",queryMap);
					queryMap.setCount(total);
					ret= dao.query("ES01.query", queryMap,queryMap.getOffset(),queryMap.getLimit());
					return ret;
				}
			}
			
			// Reached when mapping organizations exist or when chooseSystemUser is not true.
			int total = dao.count("ES02.queryUser4EveryDB",queryMap);
			queryMap.setCount(total);
			ret= dao.query("ES02.queryUser4EveryDB", queryMap,queryMap.getOffset(),queryMap.getLimit());
			
		}
		return ret;
	}	
}
