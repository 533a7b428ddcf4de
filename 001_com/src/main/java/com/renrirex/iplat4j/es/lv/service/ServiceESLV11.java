/*
 * Lists, grants and revokes the page resources an organization may use. Queries read the "org"
 * condition: without it, pages come from the project or menu tree, and with it they are limited to
 * the pages ResourceRangeManager holds for that organization. Every listing is built in full, its
 * total stored with setCount, and one page cut out with PartitionableIterator using the query
 * map's offset and limit. insert and delete go through execute, which turns each result-block row
 * into an ESResource, passes it to a callback that invokes a grant or revoke command, then
 * re-queries so the reply shows the new state.
 */
package com.renrirex.iplat4j.es.lv.service;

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
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.ResourceRangeManager;
import com.renrirex.iplat4j.security.hierarchy.cmd.GrantPageRange;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokePageRange;
import com.renrirex.iplat4j.util.PartitionableIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 组织机构页面资源范围管理对应的Service组件. <br>
 * 
 * 提供组织机构页面资源的授予、回收及查询服务
 **/
@SuppressWarnings({ "rawtypes" })
public class ServiceESLV11 extends ServiceEPBase{
	private static Logger logger = LoggerFactory.getLogger(ServiceESLV11.class);
	/** 父组织机构的查询参数名 */
	private static final String PARENT_ORG = "org";
	// Query condition naming the application whose pages are listed by query.
	private static final String PARENT_APP = "app";
	
	/**
	 * 初始化加载
	 * @param inInfo
	 * @return
	 */
	public EiInfo initLoad(EiInfo inInfo){
		return super.initLoad(inInfo);
	}
	
	/**
	 * 查询信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo query(EiInfo inInfo){
		EiInfo outInfo;
		try {
			// The empty bean is built only to borrow its eiMetadata for the result block.
			DaoEPBase bean = map2target(new HashMap());

			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			// queryTarget calls setCount on queryMap with the total before paging, so the count
			// queryMap carries is the full total, not the page size.
			List targets = queryTarget(queryMap);
			
			outInfo = new EiInfo();
			// The incoming query block and attributes are copied back so the client keeps its
			// conditions and paging.
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			queryMap.setEiInfo(outInfo,EiConstant.resultBlock);
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			// This is the size of the returned page only, so the message reports rows shown, not
			// the total.
			int count = targets.size(); 
			if (count == 0) {
				//没有找到符合条件的记录
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				//找到[0]个符合条件的记录。
				outInfo.setMsgByKey("ep.2000", new String[] {count+""});
			}
			return outInfo;
		} catch (Exception e) {
			// On failure the incoming info is returned with only a message added, for example
			// "java.lang.NullPointerException - null" when the exception has no text.
			String msg = e.getClass().getName() + " - " + e.getMessage();
			inInfo.setMsgByKey("es.0003", new String[] { I18nMessages.getText("label.query","查询"), msg });
			return inInfo;
		}
	}

	/**
	 *根据菜单树的代码显示页面资源
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryMenu(EiInfo inInfo){
        EiInfo outInfo;
        try {
            DaoEPBase bean = map2target(new HashMap());

            QueryMap queryMap = QueryMap.getQueryMap(inInfo);
            // Same flow as query, but pages are taken from the menu tree node given in "pnode".
            List targets = queryMenuTarget(queryMap);
            
            outInfo = new EiInfo();
            outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
            outInfo.setAttr(inInfo.getAttr());
            queryMap.setEiInfo(outInfo,EiConstant.resultBlock);
            outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
            EiBlockMeta meta = bean.eiMetadata;
            outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
            int count = targets.size(); 
            if (count == 0) {
                //没有找到符合条件的记录
                outInfo.setMsgByKey("ep.1001", null);
            } else {
                //找到[0]个符合条件的记录。
                outInfo.setMsgByKey("ep.2000", new String[] {count+""});
            }
            return outInfo;
        } catch (Exception e) {
            String msg = e.getClass().getName() + " - " + e.getMessage();
            inInfo.setMsgByKey("es.0003", new String[] { I18nMessages.getText("label.query","查询"), msg });
            return inInfo;
        }
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		// Grants each selected page to the organization named in the query conditions.
		return execute(I18nMessages.getText("label.insert","添加"), inInfo, new ESCallback(){
			public void execute(Object target, QueryMap qm) throws Exception{
				ESResource eRes = (ESResource)target;
				// The organization comes from the query map, not the row, so every selected row is
				// granted to the same organization.
				String parentOrg = getOrgName(qm);
				
				GrantPageRange cmd = new GrantPageRange(parentOrg,eRes.getLabel());
				CommandInvoker.invoke(cmd);
			}
		});
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.delete","删除"), inInfo, new ESCallback(){
			public void execute(Object target, QueryMap qm) throws Exception{
				ESResource eRes = (ESResource)target;
				String parentOrg = getOrgName(qm);
				
				// Revokes each selected page from the organization named in the query conditions.
				RevokePageRange cmd = new RevokePageRange(parentOrg,eRes.getLabel());
				CommandInvoker.invoke(cmd);
			}
		});
	}

	// Runs the callback on every row of the result block, then replaces the status and message of
	// a fresh query with the outcome.
	protected EiInfo execute(String opt, EiInfo inInfo, ESCallback callback){
		int _status = 1;
		String _msgKey = null;
		String[] _msgParam = null;
		try {
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			
			// The loop stops at the first exception, and rows handled before it are not rolled
			// back here.
			List targets = getTargets(inInfo);
			for (int i = 0; i < targets.size(); i++) {
				Object t = targets.get(i);
				callback.execute(t, queryMap);
			}
			 _msgKey = "es.1000";
			// For example three rows give the parameters {"3", opt}.
			_msgParam = new String[] { targets.size() + "", opt };
		} catch (Exception e) {
			logger.warn(e.getMessage(),e);
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[] { opt+I18nMessages.getText("label.record","记录"), e.getClass().getName() + " - " + e.getMessage() };
		}

		// The re-query runs on success and failure alike, and its own message is overwritten by
		// the next two lines.
		EiInfo out = query(inInfo);
		out.setStatus(_status);
		out.setMsgByKey(_msgKey, _msgParam);
		return out;		
	}
	
	/**
	 * 将Map类型转换成Target实现类
	 * @param map
	 * @return
	 */
	public DaoEPBase map2target(Map map) {
		ESResource ePostType = new ESResource();
		ePostType.fromMap(map);
		return ePostType;
	}

	/**
	 * 按查询条件进行查询
	 * @param queryMap 查询条件
	 * @return
	 * @throws Exception
	 */
	public List queryTarget(QueryMap queryMap) throws Exception{
		//未指定组织机构时按应用查询页面资源，否则查询该组织机构的页面资源
		String parentOrg = getOrgName(queryMap);	
		// Without an organization all pages of the chosen application are listed.
		if(parentOrg==null){
			return queryHierachyPages(queryMap);
		} else {
			return queryOrganizationPages(parentOrg,queryMap);
		}
	}
	
	/**
	 * 按查询条件进行查询
	 * @param queryMap 查询条件
	 * @return
	 */
    public List queryMenuTarget(QueryMap queryMap){
        //未指定组织机构时按菜单树查询页面资源，否则只返回该组织机构范围内的页面
        String parentOrg = getOrgName(queryMap);    
        if(parentOrg==null){
            // Without an organization all leaf pages under the menu node are listed.
            return queryHierachyMenuPages(queryMap);
        } else {
            return queryOrganizationMenuPages(parentOrg,queryMap);
        }
    }

	/**
	 * 在根据菜单树的代码显示页面资源
	 * @param queryMap
	 * @return
	 */
	public List queryHierachyMenuPages(QueryMap queryMap){
        String menuNode = (String) queryMap.get("pnode");//队列对应的菜单树的ID
        
        String project = FrameworkInfo.getProjectEname();

        Map params = new HashMap();
        
        params.put("node", menuNode);
        // The LIKE clause is built by SqlUtils from the project name on column tree_ename, so only
        // nodes of this project are returned.
        params.put("project_prefix", SqlUtils.getModuleLikeSql(project, "tree_ename"));

        String stmt = "EDPI12.queryNodeByProject";
        
        List ret = this.dao.query(stmt,params);
        
        // One EDPI20 is reused; fromMap refills it for each row just to read the leaf flag.
        EDPI20 edpi20 = new EDPI20();

        List allPages = new ArrayList();
        
        for(int i=0;i<ret.size();i++){
            Map node=(Map)ret.get(i);
            edpi20.fromMap(node);
            Integer eLeaf = edpi20.getLeaf(); 
            // Only leaf nodes, with leaf equal to 1, count as pages; folders are dropped.
            if(eLeaf.intValue()==1){
                allPages.add(node);
            }
        }
      //由于申请可以分页，返回的TreeNode只是其中的一页
        queryMap.setCount(allPages.size());
        
        PartitionableIterator pIt =new PartitionableIterator(allPages,queryMap.getOffset(),queryMap.getLimit());
        
        List reses = new ArrayList();
        while(pIt.hasNext()){
            Map node = (Map)pIt.next();
            
            String label = (String)node.get("label");
            String text = (String)node.get("text");
            
            // Each row becomes an ESResource from its label and text.
            ESResource eApp = new ESResource(label,text,"");
            
            reses.add(eApp);
        }
        return reses;
	}
	
	/**
	 * 根据菜单树的Id查询页面
	 * @param parentOrg
	 * @param queryMap
	 * @return
	 */
	public List queryOrganizationMenuPages(String parentOrg, QueryMap queryMap) {
        // If the organization has no page list, no node passes the filter below and the result is
        // empty with a count of 0.
        List pages = ResourceRangeManager.getInstance().getPages(parentOrg);
        
        String menuNode = (String) queryMap.get("pnode");//队列对应的菜单树的ID
        
        String project = FrameworkInfo.getProjectEname();

        Map params = new HashMap();
        
        params.put("node", menuNode);
        params.put("project_prefix", SqlUtils.getModuleLikeSql(project, "tree_ename"));

        String stmt = "EDPI12.queryNodeByProject";
        
        List ret = this.dao.query(stmt,params);
        
        EDPI20 edpi20 = new EDPI20();

        List allPages = new ArrayList();
        
        for(int i=0;i<ret.size();i++){
            Map node=(Map)ret.get(i);
            edpi20.fromMap(node);
            Integer eLeaf = edpi20.getLeaf(); 
            if(eLeaf.intValue()==1 && pages!=null){
                // A leaf is kept only when its label is among the organization's pages.
                if(pages.contains(edpi20.getLabel())){
                    allPages.add(node);
                }
            }
        }
      //由于申请可以分页，返回的TreeNode只是其中的一页
        queryMap.setCount(allPages.size());
        
        PartitionableIterator pIt =new PartitionableIterator(allPages,queryMap.getOffset(),queryMap.getLimit());
        
        List reses = new ArrayList();
        while(pIt.hasNext()){
            Map node = (Map)pIt.next();
            
            String label = (String)node.get("label");
            String text = (String)node.get("text");
            
            ESResource eApp = new ESResource(label,text,"");
            
            reses.add(eApp);
        }
        return reses;
    }

	public List queryHierachyPages(QueryMap queryMap) throws Exception {
		//最后一个参数表示是否递归查询
		String parentApp = getParentAppName(queryMap);
		String labelFilter = (String) queryMap.get("pageLabel");
		String nameFilter = (String) queryMap.get("pageName");
        // Any non-null value turns recursion on, even "0".
        String recursive = (String) queryMap.get("recursive");

		List reses = new ArrayList();
		// With no application given, an empty list is returned and setCount is not called.
		if(parentApp!=null){
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			// The null argument places no page restriction, unlike queryOrganizationPages which
			// passes the organization's list.
			List list = b.getProjectPages(parentApp,labelFilter,nameFilter,null, recursive!=null);
			
			queryMap.setCount(list.size());
			PartitionableIterator pIt =new PartitionableIterator(list,queryMap.getOffset(),queryMap.getLimit());
			while(pIt.hasNext()){
				reses.add(pIt.next());
			}
		}
		return reses;
	}

	protected List queryOrganizationPages(String parentOrg, QueryMap queryMap) throws Exception {		
		String parentApp = getParentAppName(queryMap);
		List pages = ResourceRangeManager.getInstance().getPages(parentOrg);
		String labelFilter = (String) queryMap.get("pageLabel");
		String nameFilter = (String) queryMap.get("pageName");
        String recursive = (String) queryMap.get("recursive");

		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// The organization's page list is passed so the bridge returns only those pages of the
		// application.
		List list = b.getProjectPages(parentApp,labelFilter,nameFilter,pages, recursive!=null);
		
		queryMap.setCount(list.size());
		PartitionableIterator pIt =new PartitionableIterator(list,queryMap.getOffset(),queryMap.getLimit());
		List reses = new ArrayList();
		while(pIt.hasNext()){
			reses.add(pIt.next());
		}
		return reses;
	}
	
	private String getParentAppName(QueryMap queryMap){
		String parent = (String)queryMap.get(PARENT_APP);
		// An empty string is treated the same as a missing value.
		if(parent!=null && parent.length() > 0){
			return parent;
		} else {
			return null;
		}
	}
	
	/**
	 * 查询前端传递的值中是否有org的查询值
	 * @param queryMap
	 * @return
	 */
	private String getOrgName(QueryMap queryMap){
		String parent = (String)queryMap.get(PARENT_ORG);
		if(parent!=null && !"".equals(parent)){
			return parent;
		} else {
			return null;
		}
	}
	
	/**
	 * 返回根据前端传递值以及要添加的值转化得到的bean集合
	 * @param inInfo
	 * @return
	 */
	protected List getTargets(EiInfo inInfo) {
		List ret = new ArrayList();
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		// Each row of the result block becomes one ESResource; an empty block yields an empty
		// list, and execute then reports 0 rows.
		int newRowCount = rBlock.getRowCount();
		for (int i = 0; i < newRowCount; i++) {
			Map row = rBlock.getRow(i);
			Object tg = map2target(row);
			ret.add(tg);
		}
		return ret;
	}
}
