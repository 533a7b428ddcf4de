/*
 * Serves the post-role screen of one organization. query lists the roles under the organization
 * label passed as "parent", limited to the current project and optionally to one post type, and
 * looks them up directly or recursively through the security bridge with paging from the query
 * map. insert creates one role per row of the "result" block, and delete removes the role named by
 * each row's post label. Both finish by calling query on the same EiInfo so the caller gets the
 * refreshed list, unless a command throws, in which case the error message is returned instead.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateRole;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteRole;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.platform.core.security.base.Filter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class ServiceES31 extends ServiceEPBase {
	/**
	 * Block name that insert and delete read their rows from; being public and non-final, any code
	 * can reassign it.
	 */
	public static String DATA_BLOCK_ID = "result";
	
	/**
	 * 根据给定的查询条件ID查询其对应的值
	 * @param queryMap
	 * @param conditionID
	 * @return
	 */
	private String getQueryConditionValue(QueryMap queryMap, String conditionID) {
		// Returns null when StringUtils.hasContent rejects the value, so callers need only a null
		// check; the cast assumes the stored condition is a String.
		String ret = (String)queryMap.get(conditionID);
		if(StringUtils.hasContent(ret)) {
			return ret;
		}else {
			return null;
		}
	}
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		ESPost user = new ESPost();
		// The base class builds the initial page, using ESPost's metadata as the column layout.
		return super.initLoad(inInfo,user);
		
	}
	
	public EiInfo query(EiInfo inInfo) {
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		//初始化要返回的EiInfo
		EiInfo outInfo = new EiInfo();
		try{
			//提取查询数据需要的查询条件
			List ret = new ArrayList();
			int totalCount = 0;
			String parent = getQueryConditionValue(queryMap, "parent");
			String postTypeId = getQueryConditionValue(queryMap, "postTypeId");
			//将inInfo中的queryBlock内容复制到outInfo中
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			//在outInfo中添加一个resultBlock并设置其内容
			EiBlock resultBlock = outInfo.addBlock(EiConstant.resultBlock);
			// The result block gets its paging data and metadata before parent is checked, so an
			// early return still carries an empty but described result block.
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			//设置要返回的ResultBlock EiMeta
			resultBlock.addBlockMeta(new ESPost().eiMetadata);
			resultBlock.setRows(ret);
			// Without an organization label nothing is looked up, and only a localized notice is
			// added.
			if(parent == null){
				outInfo.setMsg(I18nMessages.getText("label.ESOrgLabelNotPassedIn","组织机构标签未传入"));
				return outInfo;
			}
				//查询组织机构的岗位角色
				SecurityBridge b = SecurityBridgeFactory.getBridge();
				String project = FrameworkInfo.getProjectEname();
				Filter filter = new Filter();
				// The ext3_equal key of the filter is set to the current project name, so the
				// lookup is limited to that project.
				filter.put("ext3_equal", project);
				// A post type made only of spaces adds no Name condition, so every post role of
				// the organization is listed.
				if(postTypeId != null && !"".equals(postTypeId.trim())){
					filter.put("Name",postTypeId);
				}
				Object objRecursive = queryMap.get("recursive");
				// A missing recursive flag means direct roles only; a non-Boolean value fails the
				// cast and is reported through the catch block.
				boolean recursive = objRecursive == null ? false : ((Boolean)objRecursive).booleanValue();
				if(recursive){ 
				   // Each branch fetches one page with the query map's offset and limit and
				   // separately the full count, so totalCount can exceed ret.size().
				   ret = b.getProjectRecursiveRoles(parent, filter, queryMap.getOffset(), queryMap.getLimit());
				   totalCount= b.getProjectRecursiveRoleCount(parent, filter);
				}
				else {
				   ret = b.getProjectRoles(parent, filter, queryMap.getOffset(), queryMap.getLimit());
				   totalCount= b.getProjectRoleCount(parent, filter);
				}
			
			// pageCount is the row count of this page: for example, 25 matching roles with limit
			// 10 give totalCount 25 and pageCount 10, both passed to message es.2001.
			int pageCount = ret.size();
				if(pageCount == 0){
					outInfo.setMsgByKey("es.1001", new String[]{(String) queryMap.get("parent")});
				}
				else{
					outInfo.setMsgByKey("es.2001", new String[]{(String) queryMap.get("parent") ,String.valueOf(totalCount),String.valueOf(pageCount)});
				}
			resultBlock.setRows(ret);
			queryMap.setCount(totalCount);
			// setEiInfo runs again after setCount, so the paging data it writes reflects the total
			// just obtained rather than the value from before the lookup.
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			
		}catch(Exception e){
			// Any failure keeps the partly built outInfo and attaches the root cause message.
			outInfo.setMsgByKey("ep.0001", new String[]{ExceptionUtils.getRootCauseMessage(e)});
			outInfo.setDetailMsg(e.toString());
		}
		return outInfo;
	}

    public EiInfo insert(EiInfo inInfo){
    	ESPost user = new ESPost();
		// This runs outside the try, so an exception here reaches the caller instead of becoming
		// an ep.0001 message.
		inInfo.getBlock(ServiceES31.DATA_BLOCK_ID).setBlockMeta(user.eiMetadata);
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		try{
			//为每一行新增岗位角色
			String parent = getQueryConditionValue(queryMap, "parent");
			EiBlock block = inInfo.getBlock(ServiceES31.DATA_BLOCK_ID);
			int total = block.getRowCount();
			for(int i=0;i<total;i++){
				// Each row is stamped with postId "1" before conversion, and its post type label
				// then names the role created under parent.
				block.getRow(i).put("postId", "1");
				user.fromMap(block.getRow(i));
				String postType = user.getPostTypeLabel();
				CreateRole cmd = new CreateRole(parent,postType);
				// Commands run one by one; if one throws, roles already created stay, the
				// remaining rows are skipped, and the error is returned without a refreshed query.
				CommandInvoker.invoke(cmd);
			}
			inInfo.setMsgByKey("es.1002", new String[]{(String) queryMap.get("parent") , I18nMessages.getText("label.add","新增"),String.valueOf(total)});
		}catch(Exception e){
			inInfo.setMsgByKey("ep.0001", new String[]{ExceptionUtils.getRootCauseMessage(e)});
			inInfo.setDetailMsg(e.toString());
			return inInfo;
		}
		return query(inInfo);
    }
    
    public EiInfo delete(EiInfo inInfo){
    	ESPost user = new ESPost();
		inInfo.getBlock(ServiceES31.DATA_BLOCK_ID).setBlockMeta(user.eiMetadata);
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		try{
			//删除每一行对应的岗位角色
			EiBlock block = inInfo.getBlock(ServiceES31.DATA_BLOCK_ID);
			int total = block.getRowCount();
			for(int i=0;i<total;i++){
				user.fromMap(block.getRow(i));
				String role = user.getPostLabel();
				// Removal is keyed only by each row's post label; parent is read only to fill the
				// message.
				DeleteRole cmd = new DeleteRole(role);
				CommandInvoker.invoke(cmd);
			}
			inInfo.setMsgByKey("es.1002", new String[]{(String) queryMap.get("parent") , I18nMessages.getText("label.delete","删除"),String.valueOf(total)});
		}catch(Exception e){
			inInfo.setMsgByKey("ep.0001", new String[]{ExceptionUtils.getRootCauseMessage(e)});
			inInfo.setDetailMsg(e.toString());
			return inInfo;
		}
		// On success the same inInfo, still holding parent in its query block, is queried again so
		// the list reflects the deletions.
		return query(inInfo);
    }
    
    
}
