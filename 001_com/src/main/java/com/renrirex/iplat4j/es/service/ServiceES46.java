/*
 * Serves page-permission lookups for a project. Each public query builds a QueryMap from the
 * request and gathers page resources through a private helper. The helper records the full total,
 * then narrows the list with PartitionableIterator by offset and limit. The response carries the
 * rows in the result block, described by the metadata of an empty ESResource. query lists pages of
 * the parent project that the security bridge reports as not granted, while the two menu-node
 * queries list leaf pages under a menu node read through the DAO, optionally dropping pages the
 * authorization manager already grants. Failures are logged and reported on the incoming EiInfo
 * under key es.0003 instead of being thrown.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.base.utils.SqlUtils;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ed.pi.domain.EDPI20;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESResource;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.PartitionableIterator;
import com.renrirex.platform.core.security.authorization.IAuthorizationManager;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceES46 extends ServiceEPBase {
	private static Logger logger = LoggerFactory.getLogger(ServiceES46.class);
	
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}
	
	public EiInfo query(EiInfo inInfo) {
		try {
			// An empty ESResource is built only so that its eiMetadata can describe the
			// result-block columns below.
			DaoEPBase bean = map2target(new HashMap<String, Object>());

			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = queryTarget(queryMap);
			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			// queryTarget has already run, so the total it stored with setCount is on queryMap
			// when setEiInfo passes it to the response.
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			
			// This counts only the rows on the current page, not the stored total; if the iterator
			// yields 10 of 25 matches, the message reports 10.
			int count = targets.size();
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000",
						new String[] { count + "" });
			}
			return outInfo;
		} catch (Exception e) {
			// Any failure, including one from the security bridge, is logged and returned on
			// inInfo with key es.0003, whose arguments are the localized query label and the
			// exception class name plus message.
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
	 * Each row of the result block becomes one ESResource through map2target, in row order; an
	 * empty block gives an empty list.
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
		// An empty string counts as absent, so both null and "" make queryTarget return an empty
		// list without calling the bridge.
		if (parent != null && parent.length() > 0) {
			return parent;
		} else {
			return null;
		}
	}
	
	private DaoEPBase map2target(Map map) {
		ESResource eRes = new ESResource();
		// With an empty map this yields a blank entity, which the queries use only for its
		// metadata.
		eRes.fromMap(map);
		return eRes;
	}

	/**
	 * 过滤查询条件
	 */
	private List queryTarget(QueryMap queryMap) throws Exception {
		//parent  pageLabel pageName: 表单标示,表单名称.
		String parentApp = getParentAppName(queryMap);
		String labelFilter = (String)queryMap.get("pageLabel");
		String nameFilter = (String)queryMap.get("pageName");
		// Only presence matters: any non-null recursive value, even an empty string, passes true
		// to the bridge.
		String recursive = (String)queryMap.get("recursive");
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		List reses = new ArrayList();
		if(parentApp!=null){
			//如果父级别的项目标示传递的存在,就获取自己所在权限项目的未被指定的页面权限数据.
			List list = b.getProjectPagesNotGranted(parentApp,
					labelFilter, nameFilter, recursive!=null?true:false);
			// The full size is stored before the iterator narrows the list to the requested offset
			// and limit.
			queryMap.setCount(list.size());
			PartitionableIterator pIt = new PartitionableIterator(list,
					queryMap.getOffset(), queryMap.getLimit());
			while (pIt.hasNext()) {
				reses.add(pIt.next());
			}
			return reses;
		}else{
			// No parent means no bridge call and no setCount, so the response gets an empty page.
			return reses;
		}
	}
	
	/**
	 * 根据当前项目中的菜单获取该项目对应的页面集合，并放入对应的资源对象中返回
	 */
	private List queryTargetByMenuNode(QueryMap queryMap) throws Exception{
		// The default includes every leaf page, granted or not.
		return queryTargetByMenuNode(queryMap, false);
	}

	private List queryTargetByMenuNode(QueryMap queryMap, boolean notGrantedOnly) throws Exception{
		String menuNode = (String) queryMap.get("pnode");
		String project = FrameworkInfo.getProjectEname();
		Map params = new HashMap();
		params.put("node", menuNode);
		// project_prefix is a LIKE fragment on tree_ename built from the current project name,
		// which limits the nodes to that project.
		params.put("project_prefix",SqlUtils.getModuleLikeSql(project, "tree_ename"));
		String stmt = "EDPI12.queryNodeByProject";
		List ret = this.dao.query(stmt, params);
		// One EDPI20 is reused for every row; fromMap overwrites it each time and only its leaf
		// flag is read, while the raw row map is what gets kept.
		EDPI20 edpi20 = new EDPI20();
		List allPages = new ArrayList();
		for (int i = 0; i < ret.size(); i++) {
			Map node = (Map) ret.get(i);
			edpi20.fromMap(node);
			Integer eLeaf = edpi20.getLeaf();
			// Only nodes with leaf equal to 1 count as pages; when notGrantedOnly is set, each
			// leaf label is also checked with isPageAuthorized and granted ones are skipped, so
			// the total and the paging see only ungranted pages.
			if(eLeaf == 1 && !(notGrantedOnly && isPageAuthorized((String) node.get("label")))){
				allPages.add(node);
			}
		}
		// The total is taken from the selected leaf pages before paging.
		queryMap.setCount(allPages.size());
		PartitionableIterator pIt = new PartitionableIterator(allPages,
				queryMap.getOffset(), queryMap.getLimit());
		List reses = new ArrayList();
		while(pIt.hasNext()){
			Map node = (Map) pIt.next();
			String label = (String) node.get("label");
			String text = (String) node.get("text");
			// Only label and text come from the node; the third constructor argument is always an
			// empty string here.
			ESResource eApp = new ESResource(label,text,"");
			reses.add(eApp);
		}
		return reses;
	}
	
	/**
	 * 查询根据菜单获取页面，并且是未授权的页面权限
	 */
	public EiInfo queryPagesNotGrantedByMenuNode(EiInfo inInfo) {
		try {
			DaoEPBase bean = map2target(new HashMap());
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			// Passing true makes the helper drop granted pages before it counts and pages them.
			List pages = queryTargetByMenuNode(queryMap, true);
			List result = new ArrayList();
			for(int i = 0; i < pages.size(); i++){
				ESResource res = (ESResource) pages.get(i);
				String resLabel = res.getLabel();
				// Granted pages are already excluded before paging, so this check keeps every row.
				if(!isPageAuthorized(resLabel)){
					result.add(res);
				}
			}
			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);

			outInfo.getBlock(EiConstant.resultBlock).setRows(result);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);

			int count = result.size();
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

			// Unlike query, the error label here is the fixed literal rather than a localized
			// text.
			inInfo.setMsgByKey("es.0003",
					new String[] { "查询", msg });
			return inInfo;
		}
	}
	
	/**
	 * 查询根据菜单获取页面
	 */
	public EiInfo queryPagesByMenuNode(EiInfo inInfo) {
		try {
			DaoEPBase bean = map2target(new HashMap());
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			// The list includes every leaf page under the node, granted or not, and is passed on
			// unchanged.
			List pages = queryTargetByMenuNode(queryMap);
			List result = new ArrayList();
			for(int i = 0; i < pages.size(); i++){
				ESResource res = (ESResource) pages.get(i);
				res.getLabel();
				result.add(res);
			}
			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);

			outInfo.getBlock(EiConstant.resultBlock).setRows(result);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);

			int count = result.size();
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
					new String[] { "查询", msg });
			return inInfo;
		}
	}
	
	/**
	 * 判断表单是否授权
	 */
	public boolean isPageAuthorized(String pageLabel){
		// A page counts as authorized when the authorization manager reports at least one grant
		// for its label under the page type and operation codes below; zero gives false.
		SecurityFactory f  = SecurityFactory.getInstance();
		IAuthorizationManager am = f.getAuthorizationManager();
		int ret = am.getObjectAuthorizationCount(pageLabel, "TYP_PAGE","OPT_ES00");		
		if(ret>0){
			return true;
		}else{
			return false;
		}
	}
}
