/*
 * Lists and revokes the page and element (button) permissions granted to a group. query reads the
 * group's authorized instances through the security bridge and keeps pages, elements or both
 * according to the "type" value. It then pages the list in memory with pageList and fills in names
 * from the Security page and button lookups. delete revokes one permission per result row by label
 * and type, then hands the same input to query for the reply. A "pipeline" value lets a caller
 * send and receive rows under its own block name instead of the result block.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESGroupAuth;
import com.renrirex.iplat4j.es.domain.ESPermissionManager;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeGroupElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeGroupPageAccess;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 
 * 用户组页面权限，对象权限Controller
 */
public class ServiceES67 extends ServiceEPBase {
	
	/**
	 * Names both the query cell that selects what to list (0 both, 1 pages, 2 elements) and the
	 * row column that holds 1 or 2.
	 */
	private static final String AUTH_TYPE = "type";
	private static final String AUTH_SOURCE = "source";
	/**
	 * Names the cell and column holding the permission label; query upper-cases the label before
	 * using it as a filter.
	 */
	private static final String AUTH_LABEL = "label";


	/**
	 * Adds the ESGroupAuth column metadata to the result block of the base initLoad reply.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = super.initLoad(inInfo);
		EiBlock block = outInfo.getBlock(EiConstant.resultBlock);
		block.addBlockMeta(new ESGroupAuth().initMetaData());
		return outInfo;
	}

	public EiInfo query(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		
		// rows receives the current page only, while allContent collects every matching permission
		// before paging.
		List rows = new ArrayList();
		//Get source list;
		List allContent = new ArrayList();
        String tempLabel = inInfo.getCellStr("inqu_status", 0, AUTH_LABEL);		
        String pipeline = inInfo.getCellStr("inqu_status", 0, "pipeline");
        // With a pipeline, the block of that name is re-keyed as the result block. The label
        // filter is then read from the "<pipeline>_label" cell (pipeline "p1" reads "p1_label")
        // and copied into the plain label cell, so QueryMap sees it.
        if(pipeline != null){
            EiBlock authBlock = inInfo.getBlock(pipeline);
            if(authBlock != null){
                //award this authBlock to resultBlock
                authBlock.getBlockMeta().setBlockId(EiConstant.resultBlock);
                inInfo.addBlock(authBlock);
            }
            
            tempLabel = inInfo.getCellStr("inqu_status", 0, pipeline + "_" + AUTH_LABEL);
            inInfo.setCell("inqu_status", 0, AUTH_LABEL, tempLabel);
        }
        
        // Upper-casing happens before QueryMap is built, so the label filter always arrives
        // upper-case: "es66" becomes "ES66".
        if(tempLabel != null){
            inInfo.setCell("inqu_status", 0, AUTH_LABEL, tempLabel.toUpperCase());        
        }
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		String type = (String) queryMap.get(AUTH_TYPE);
		// type must be a number string; a parse error here is raised before the try block and is
		// not turned into a message.
		int queryType = Integer.parseInt(type);
		// source is fixed at 1, so the switch takes case 1 and reads only grants made to the role
		// itself. The other cases add or substitute grants made to the role's role type.
		int source = 1;
		String label = (String) queryMap.get(AUTH_LABEL);
           
        try {
			SecurityBridge bridge = SecurityBridgeFactory.getBridge();
			String role = this.getRoleName(queryMap);
			String roleType = null;
			List instances = null ;
			switch (source) {
            case 0:
            	// Every lookup starts at offset 0 with -1 as the count; the page is cut afterwards
            	// in pageList.
            	instances = bridge.getRoleAuthorizedAOInstances(role, label, 0, -1);
            	roleType = bridge.getRoleTypeOfRole(role);
            	instances.addAll(bridge.getRoleTypeAuthorizedAOInstances(roleType,label, 0, -1));
            	break;
            case 1:
            	instances = bridge.getRoleAuthorizedAOInstances(role, label, 0, -1);
            	break;
            case 2:
            	roleType = bridge.getRoleTypeOfRole(role);
            	instances = bridge.getRoleTypeAuthorizedAOInstances(roleType,label, 0, -1);
                break;
            case 3:
            	roleType = role;
            	instances = bridge.getRoleTypeAuthorizedAOInstances(roleType,label, 0, -1);
                break;
			}
            Iterator it = instances.iterator();
            while(it.hasNext()){
            	ESPermissionManager instance = (ESPermissionManager)it.next();
            	// TYP_PAGE instances become type 1 rows and TYP_ELEM instances type 2 rows.
            	// queryType 0 keeps both, and instances of any other kind are dropped.
            	if((queryType == 0 || queryType==1) && instance.getType().equals("TYP_PAGE")){
            		ESGroupAuth auth=new ESGroupAuth();
                	auth.setLabel(instance.getName());
                	auth.setName(instance.getDisplayName());
                	auth.setType(1);
                	allContent.add(auth);
            	}
            	if((queryType == 0 || queryType==2) && instance.getType().equals("TYP_ELEM")){
            		ESGroupAuth auth=new ESGroupAuth();
                	auth.setLabel(instance.getName());
                	auth.setName(instance.getDisplayName());
                	auth.setType(2);
                	allContent.add(auth);
            	}
            }
            pageList(queryMap,allContent,rows);

		} catch (Exception e) {
			e.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsgByKey("es.0003", new String[]{"查询", "资源不存在" + e.getMessage()});
		}

		// Only status 0 counts as a plain query. Any other status, including the 1 set by a
		// successful delete, makes the reply relay inInfo's message, so after a delete the caller
		// sees the delete result rather than a row count.
		int status = inInfo.getStatus();
		if (status == 0) {
			int num = 0;
			if(rows!=null){
				num = rows.size();
			}
			if (num == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[]{String.valueOf(num)});
			}
		} else {
			// 如果是错误的信息,那么原样返回
			outInfo.setMsg(inInfo.getMsg());
			outInfo.setMsgKey(inInfo.getMsgKey());
			outInfo.setDetailMsg(inInfo.getDetailMsg());
			outInfo.setStatus(inInfo.getStatus());
		}

		// 输出 参数块
		outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
		outInfo.setAttr(inInfo.getAttr());
		queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
		// 输出
		outInfo.getBlock(EiConstant.resultBlock).setRows(rows);
		outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(new ESGroupAuth().initMetaData());
		
		// award resultBlock to original pipeline;
        if(pipeline != null){
            EiBlock retBlock = outInfo.getBlock(EiConstant.resultBlock);
            if(retBlock != null){
                //award this Block to original pipeline
                retBlock.getBlockMeta().setBlockId(pipeline);
                outInfo.addBlock(retBlock);
            }
        }
		return outInfo;
	}
	
	/**
	 * Revokes each result row according to its type column: 1 revokes page access and 2 revokes
	 * element access. Other values are skipped yet still counted in the success message. The first
	 * exception stops the loop and its message fills es.0320; the reply is query over the same
	 * input.
	 */
	public EiInfo delete(EiInfo inInfo){
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		String role = this.getRoleName(queryMap);
		int status = 1;
        try {
            EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
            int newRowCount = rBlock.getRowCount();
            for (int i = 0; i < newRowCount; i++) {
                Map row = rBlock.getRow(i);
                int queryType = Integer.parseInt((String) row.get(AUTH_TYPE));
                String label = (String) row.get(AUTH_LABEL);               
                if ( queryType==1) {
                    RevokeGroupPageAccess cmd = new RevokeGroupPageAccess(role, label);
                    CommandInvoker.invoke(cmd);
                }
                if ( queryType==2) {
                    RevokeGroupElemAccess cmd = new RevokeGroupElemAccess(role, label);
                    CommandInvoker.invoke(cmd);
                }
            }
            inInfo.setMsgByKey("es.1000", new String[]{String.valueOf(newRowCount), I18nMessages.getText("label.delete", "删除")});
        }
        catch (Exception e) {
           e.printStackTrace();
            status = -1;
            inInfo.setMsgByKey("es.0320", new String[]{e.getMessage()});
        }
        inInfo.setStatus(status);
        
        return query(inInfo);
		
	}
	
	/**
	 * Strips the text from the last '^' of "parent", so "ADMIN^1" gives "ADMIN". An empty or
	 * missing value gives null.
	 */
	private String getRoleName(QueryMap queryMap) {
		String userSetName = (String) queryMap.get("parent");
        if (!StringUtils.hasContent(userSetName)) {
        	return null;
        }

        if (userSetName.lastIndexOf("^") != -1) {
        	userSetName = userSetName.substring(0, userSetName
        			.lastIndexOf("^"));

		}
        return userSetName;
	}

	/**
	 * 分页取出当前页的记录，并从资源表中补全名称
	 */
	public static void pageList(QueryMap queryMap,List sourceList, List rows) {
		// Sets the total count, then keeps the indices from offset up to offset+limit or the list
		// end. With 25 entries, offset 20 and limit 10, entries 20 to 24 are kept. Each kept
		// entry's name is replaced from the first row of the page or button lookup, and the same
		// object is appended to rows.
		int totalNum = sourceList.size();
		// 取最大记录数
		queryMap.setCount(totalNum);
		// 进行分页处理
		int limit = queryMap.getLimit();
		int offset = queryMap.getOffset();
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		for (int i = offset; i < offset + limit && i < totalNum; i++) {
			ESGroupAuth auth = (ESGroupAuth) sourceList.get(i);
			Map param = new HashMap();
			List results = null;

			if (1 == auth.getType()) {
				param.put("form_ename_e", auth.getLabel());
				results = dao.query("Security.queryPage", param, 0, 1);
				if (results.size() != 0) {
					Map ret = (Map) results.get(0);
					auth.setName((String) ret.get("form_cname"));
				}
			} else if (2 == auth.getType()) {
				// Element labels have the form "form.button": "FORM1.BTN_SAVE" looks up button
				// BTN_SAVE on form FORM1. A label without exactly one dot keeps its earlier
				// display name.
				String[] token = auth.getLabel().split("\\.");
				if (token.length == 2) {
					param.put("form_ename", token[0]);
					param.put("button_ename_e", token[1]);
					results = dao.query("Security.queryButton", param, 0, 1);
					if (results.size() != 0) {
						Map ret = (Map) results.get(0);
						auth.setName((String) ret.get("button_cname"));
					}
				}
			}
			rows.add(sourceList.get(i));
		}
	}
}
