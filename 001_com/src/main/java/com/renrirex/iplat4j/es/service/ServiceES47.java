/*
 * Lists the buttons of a parent project that the security bridge reports as not granted,
 * optionally narrowed by page label, button label and button name. query copies the form's
 * pageLabel1 value into pageLabel, builds a QueryMap and collects one page of buttons through
 * queryTarget. It answers with ESButton metadata and a row-count message. Errors are logged and
 * sent back on the incoming EiInfo with key es.0003.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESButton;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.PartitionableIterator;
import com.renrirex.platform.core.security.base.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询未授权按钮权限的服务类
 */
public class ServiceES47 extends ServiceEPBase {
	private static Logger logger = LoggerFactory.getLogger(ServiceES47.class);
	
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}
	
	public EiInfo query(EiInfo inInfo) {
		try {
			// This copy must come before QueryMap.getQueryMap, because queryTarget reads the page
			// filter under the key pageLabel, not pageLabel1.
			inInfo.set("inqu_status-0-pageLabel", inInfo.get("inqu_status-0-pageLabel1"));
			// An empty ESButton supplies only the column metadata for the result block.
			DaoEPBase bean = map2target(new HashMap<String, Object>());

			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = queryTarget(queryMap);
			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			
			// This is the size of the current page, not the total that queryTarget stored with
			// setCount.
			int count = targets.size();
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000",
						new String[] { count + "" });
			}
			return outInfo;
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
			String msg = e.getClass().getName() + " - " + e.getMessage();

			inInfo.setMsgByKey("es.0003",
					new String[] {
							I18nMessages.getText("label.query"/*query 查询*/, "查询"),
							msg });
			return inInfo;
		}

	}

	
	/**
	 * Each row of the result block becomes one ESButton, in row order; an empty block gives an
	 * empty list.
	 */
	protected List getTargets(EiInfo inInfo) {
		List ret = new ArrayList();

		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		int newRowCount = rBlock.getRowCount();
		for (int i = 0; i < newRowCount; i++) {
			Map row = rBlock.getRow(i);
			Object tg = map2target(row);
			ret.add(tg);
		}
		return ret;
	}

	


	// --------------user define method-------------
	
	private String getParentAppName(QueryMap queryMap) {
		String parent = (String) queryMap.get("parent");
		// Null and empty string are both treated as no parent, which makes queryTarget return an
		// empty list.
		if (parent != null && parent.length() > 0) {
			return parent;
		} else {
			return null;
		}
	}
	
	private DaoEPBase map2target(Map map) {
		ESButton eButton = new ESButton();
		eButton.fromMap(map);
		return eButton;
	}

	private List queryTarget(QueryMap queryMap) throws Exception {
		//parent: 项目.   pageLabel: 表单标示.
		String parentApp = getParentAppName(queryMap);
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		List reses = new ArrayList();
		if(parentApp!=null){
			// A criterion is added only when its key is present and its trimmed text is not empty,
			// so blank form fields put no restriction on the bridge query.
			Filter filter = new Filter();
			if(queryMap.containsKey("pageLabel") && !"".equals(queryMap.get("pageLabel").toString().trim())){
				filter.put("form_ename", queryMap.get("pageLabel"));
			}
			if(queryMap.containsKey("buttonLabel") && !"".equals(queryMap.get("buttonLabel").toString().trim())){
				filter.put("button_ename", queryMap.get("buttonLabel"));
			}
			if(queryMap.containsKey("buttonName") && !"".equals(queryMap.get("buttonName").toString().trim())){
				filter.put("button_cname", queryMap.get("buttonName"));
			}
			List list = b.getProjectButtonsNotGranted(parentApp, filter, true);
			// The full size is stored before PartitionableIterator narrows the list to the
			// requested offset and limit.
			queryMap.setCount(list.size());
			PartitionableIterator pIt = new PartitionableIterator(list,
					queryMap.getOffset(), queryMap.getLimit());
			while (pIt.hasNext()) {
				reses.add(pIt.next());
			}
			return reses;
		}else{
			// No parent means no bridge call and no setCount, so the response carries an empty
			// page.
			return reses;
		}
	}
}
