/*
 * Queries, creates, deletes and updates nodes of the organization hierarchy through the security
 * bridge and hierarchy commands. A "parent" condition decides the level: with it, children of that
 * organization are handled, and without it, queries fall back to the project organization or
 * top-level nodes while create and delete use the top-level commands. insert, delete and update go
 * through execute, which turns each result-block row into an ESOrganization, runs the callback on
 * it, then re-queries so the reply shows the new state. The TopOrgManager flag copied from the
 * request can empty the listing of the project organization.
 */
package com.renrirex.iplat4j.es.lv.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateSubOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateTopOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteSubOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteTopOrganization;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 组织机构管理组件对应的Service组件. <br>
 * 
 * 提供组织机构的相关服务
 **/
@SuppressWarnings({ "rawtypes" })
public class ServiceESLV12 extends ServiceEPBase{
	private static Logger logger = LoggerFactory.getLogger(ServiceESLV12.class);
	
	/** 父组织机构的查询参数名 */
	private static final String PARENT_ORG = "parent";
    // Read as an attribute of the request and copied into the query map; the value "0" hides the
    // project organization's children.
    private static final String TopOrgManager = "TopOrgManager";
	
	/**
	 * 初始化时直接查询
	 * @param inInfo
	 * @return
	 */
	public EiInfo initLoad(EiInfo inInfo){
		// Loading the page runs a full query at once.
		return query(inInfo);
	}

	/**
	 * 查询信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo query(EiInfo inInfo){
		EiInfo outInfo;
		try {
			DaoEPBase bean = map2target(new HashMap());

			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
            // The value is put even when absent, so queryTarget may see null, which does not hide
            // anything.
            queryMap.put(TopOrgManager, inInfo.getString(TopOrgManager));
            
			List targets = queryTarget(queryMap);
			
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
	
	/**
	 * 添加信息.
	 */
	public EiInfo insert(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.insert","添加"), inInfo,new ESCallback(){			
			public void execute(Object target, QueryMap qm)throws Exception{
				ESOrganization eOrg = (ESOrganization)target;
				if(logger.isDebugEnabled()){
					logger.debug("Create Organization with Label:"+eOrg.getLabel()+",Name："+eOrg.getName());
				}
				
				//构造Command，调用CommandInvoker执行；无父组织机构时创建顶级组织机构
				String parentOrg = getParentOrgName(qm);
				if(parentOrg==null){
					CreateTopOrganization cmd = 
						new CreateTopOrganization(eOrg.getLabel(),eOrg.getName(),eOrg.getDesc());
					cmd.setFax(eOrg.getFax());
					cmd.setLocation(eOrg.getLocation());
					cmd.setTel(eOrg.getTel());
					cmd.setPostCode(eOrg.getPostCode());
					CommandInvoker.invoke(cmd);
				} else {
					CreateSubOrganization cmd = 
						new CreateSubOrganization(parentOrg,eOrg.getLabel(),eOrg.getName(),eOrg.getDesc());
					cmd.setFax(eOrg.getFax());
					cmd.setLocation(eOrg.getLocation());
					cmd.setTel(eOrg.getTel());
					cmd.setPostCode(eOrg.getPostCode());
					CommandInvoker.invoke(cmd);
				}				
			}
		});
	}
	
	/**
	 * 删除信息.
	 */
	public EiInfo delete(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.delete","删除"), inInfo,new ESCallback(){			
			public void execute(Object target, QueryMap qm)throws Exception{
				ESOrganization eOrg = (ESOrganization)target;
				//target里的应该是用户选中的记录
				String toDel = eOrg.getLabel();
				
				// The parent decides whether the top-level or child delete command is used; the
				// row's label names the organization to remove.
				String parentOrg = getParentOrgName(qm);
				if(parentOrg==null){
					DeleteTopOrganization cmd = new DeleteTopOrganization(toDel);
					CommandInvoker.invoke(cmd);
				} else {
					DeleteSubOrganization cmd = new DeleteSubOrganization(parentOrg,toDel);
					CommandInvoker.invoke(cmd);
				}								
			}
		});
	}
	
	/**
	 * 修改信息.
	 */
	public EiInfo update(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.update","修改"), inInfo,new ESCallback(){			
			public void execute(Object target, QueryMap qm)throws Exception{
				ESOrganization eOrg = (ESOrganization)target;				
				
				SecurityBridge b = SecurityBridgeFactory.getBridge();
				// The node is found by label alone, so the parent condition plays no part in an
				// update.
				b.updateAuthzNode(eOrg.getLabel(), eOrg.getName(), eOrg.getDesc(),eOrg.getFax(),eOrg.getTel(),eOrg.getPostCode(),eOrg.getLocation());								
			}
		});
	}	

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
			_msgParam = new String[] { targets.size() + "", opt };
		} catch (Exception e) {
			logger.warn("Create Organization Failed",e);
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
	 * 从前端传递的值中获取到操作的对象集合用来被操作
	 * @param inInfo
	 * @return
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
	
	/**
	 * 得到父组织机构参数
	 * @param queryMap
	 * @return
	 */
	private String getParentOrgName(QueryMap queryMap){
		String parent = (String)queryMap.get(PARENT_ORG);
		// Null is returned unless StringUtils.hasContent accepts the value.
		if(StringUtils.hasContent(parent)){
			return parent;
		} else {
			return null;
		}
	}
	
	private DaoEPBase map2target(Map map) {
		ESOrganization eOrg = new ESOrganization();
		eOrg.fromMap(map);
		return eOrg;
	}
	
	/**
	 * 查询应该获取到的组织机构资源
	 * @param queryMap
	 * @return
	 * @throws Exception
	 */
	private List queryTarget(QueryMap queryMap) throws Exception{
		//未指定父组织机构时以项目所属组织机构为根
		String parentOrg = getParentOrgName(queryMap);
		
		// The level to list is the parent, else the project's organization, else null, which
		// selects top-level nodes.
		String virtual = parentOrg;
		if(virtual==null){
			String root = EpassProjectGetter.getProjectOrganization();
			if(root!=null){
				virtual = root;
			}
		}
		
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		if(virtual==null){
			int count = b.getTopAuthzNodeCount();
			queryMap.setCount(count);
			//非顶级组织管理者查看项目组织机构时不返回记录
            if(virtual!=null && virtual.equals(EpassProjectGetter.getProjectOrganization())
                    && "0".equals(queryMap.get(TopOrgManager)) 
                    ){
                return new ArrayList();
            }
			// Neither a parent nor a project organization exists, so one page of top-level nodes
			// is returned.
			return b.getTopAuthzNodes(queryMap.getOffset(),queryMap.getLimit());
		} else {
			// The child count is stored as the total before paging.
			int count = b.getSubAuthzNodeCount(virtual);
			queryMap.setCount(count);
			//非顶级组织管理者查看项目组织机构时不返回记录
            if(virtual.equals(EpassProjectGetter.getProjectOrganization())
                        && "0".equals(queryMap.get(TopOrgManager)) 
                        ){
                    return new ArrayList();
            }
			// One page of the organization's direct or stored children, as the bridge returns
			// them.
			return b.getSubAuthzNodes(virtual, queryMap.getOffset(),queryMap.getLimit());
		}
	}
}
