/*
 * Backs a screen that links an organization's post roles with users through three grids: the
 * organization's roles, the users of the project's user class, and the roles of one selected user.
 * queryOrgRoles and queryUserRoles page through the security bridge using offset and limit stored
 * on the "orgrole" and "userrole" blocks, while queryUsers goes through the base class's SQL
 * query. insert and delete add or remove the selected user as a member of each role row and count
 * failures per row. They then write the user into a "slave_inqu_status" block so that
 * queryUserRoles can return the user's refreshed roles.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.AddRoleMember;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteRoleMember;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.platform.core.security.base.Filter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class ServiceES321 extends ServiceEPBase {
	
	/**
	 * 重写initLoad
	 * MetaData为用户信息
	 * 添加orgrole和userrole Block
	 */
	public EiInfo initLoad(EiInfo inInfo){
		Tes01 user = new Tes01();
		EiInfo info = super.initLoad(inInfo);
		// The base initLoad must already supply a result block; the user metadata describes the
		// user grid, and the two added blocks describe role grids with ESPost columns.
		info.getBlock("result").addBlockMeta(user.eiMetadata);	
		info.addBlock("orgrole").addBlockMeta(new ESPost().eiMetadata);
		info.addBlock("userrole").addBlockMeta(new ESPost().eiMetadata);
		return info;
	}
	
	/**
	 * 点击组织机构数，查询组织机构岗位信息。
	 * @param inInfo parent:组织机构标签；postTypeId：岗位类型ID
	 * @return
	 */
	public EiInfo queryOrgRoles(EiInfo inInfo){
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		//初始化要返回的EiInfo
		EiInfo outInfo = new EiInfo();
		try{
			List ret = new ArrayList();
			
			String parent = getQueryConditionValue(queryMap, "parent");
			String postTypeId = getQueryConditionValue(queryMap, "postTypeId");
			//将inInfo中的queryBlock内容复制到outInfo中
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
				// A missing parent returns before orgrole is read, so the reply carries no role
				// block.
				if(parent == null){
					outInfo.setMsg(I18nMessages.getText("label.ESOrgLabelNotPassedIn","组织机构标签未传入"));
					return outInfo;
				}
				//查询组织机构的岗位角色
				SecurityBridge b = SecurityBridgeFactory.getBridge();
				String project = FrameworkInfo.getProjectEname();
				Filter filter = new Filter();
				filter.put("ext3_equal", project);
				if(postTypeId != null && !"".equals(postTypeId.trim())){
					filter.put("Name",postTypeId);
				}
			//执行查询工作
				EiBlock orgRoleBlock = inInfo.getBlock("orgrole");
				// Paging comes from attributes on the incoming orgrole block rather than from the
				// query map, so this grid pages on its own.
				int offset = orgRoleBlock.getInt("offset");
				int limit = orgRoleBlock.getInt("limit");
				
				ret = b.getProjectRoles(parent, filter, offset, limit);
				// The count ignores offset and limit, giving the total the pager needs alongside
				// one page of rows.
				int totalCount= b.getProjectRoleCount(parent, filter);
			
			int pageCount = ret.size();
				if(pageCount == 0){
					outInfo.setMsgByKey("es.1001", new String[]{(String) queryMap.get("parent")});
				}
				else{
					outInfo.setMsgByKey("es.2001", new String[]{(String) queryMap.get("parent") ,String.valueOf(totalCount),String.valueOf(pageCount)});
				}
			//设置要返回的ResultBlock EiMeta
			orgRoleBlock.addBlockMeta(new ESPost().eiMetadata);
			orgRoleBlock.setRows(ret);
			orgRoleBlock.set("count", totalCount);
			// The incoming block object itself is filled and placed in outInfo, so its offset and
			// limit go back with the new rows and count.
			outInfo.addBlock(orgRoleBlock);
			
		}catch(Exception e){
			// On failure outInfo may hold no orgrole block at all.
			outInfo.setMsgByKey("ep.0001", new String[]{ExceptionUtils.getRootCauseMessage(e)});
			outInfo.setDetailMsg(e.toString());
		}
		return outInfo;
		
	}
	
	
	/**
	 * 根据给定的查询条件ID查询其对应的值
	 * @param queryMap
	 * @param conditionID
	 * @return
	 */
	private String getQueryConditionValue(QueryMap queryMap, String conditionID) {
		String ret = (String)queryMap.get(conditionID);
		if(StringUtils.hasContent(ret)) {
			return ret;
		}else {
			return null;
		}
	}
	
	/**
	 * 点击组织机构标签，查询用户列表信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryUsers(EiInfo inInfo){
		Tes01 tes01 = new Tes01();
		// The base query runs the ES01.query statement and maps its rows with Tes01.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ES01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tes01);
		// Guarantees that row 0 of the query block exists before userClass is written to it.
		if(inInfo.getBlock(EiConstant.queryBlock) == null){
			inInfo.addBlock(EiConstant.queryBlock).addRow();
		}
		else{
			if(inInfo.addBlock(EiConstant.queryBlock).getRowCount() ==0){
				inInfo.addBlock(EiConstant.queryBlock).addRow();
			}
		}
		// userClass is derived from the project name, so the user list is limited to the current
		// project's class of users.
		inInfo.getBlock(EiConstant.queryBlock).getRow(0).put("userClass", UserProjects.getUserClassValue(FrameworkInfo.getProjectEname()));
		return super.query(inInfo, true);
	}
	
	/**
	 * 	点击用户列表中的用户名称，查询该用户的所有角色列表
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryUserRoles(EiInfo inInfo){
		// The selected user is read from row 0 of slave_inqu_status, which insert and delete build
		// before calling here; with no try block, bridge errors reach the caller.
		String selectUser = (String) inInfo.getBlock("slave_inqu_status").getRow(0).get("selectUser");
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		
			//查询用户角色列表
			
			EiBlock userRoleBlock = inInfo.getBlock("userrole");
			int offset = userRoleBlock.getInt("offset");
			int limit = userRoleBlock.getInt("limit");
			int total = b.getUserRoleCount(selectUser);
			List roles = b.getUserRoles(selectUser,FrameworkInfo.getProjectEname(), offset, limit);
			EiInfo outInfo = new EiInfo();
			userRoleBlock.addBlockMeta(new ESPost().eiMetadata);
			userRoleBlock.setRows(roles);
			userRoleBlock.set("count", total);
			outInfo.addBlock(userRoleBlock);
			// The label text embeds the user name; for user u1 with 3 roles the parameters are
			// that label filled with u1, and "3".
			outInfo.setMsgByKey("es.2000", new String[]{I18nMessages.getText("label.ESUserRoleInfomation", new String[]{selectUser},"用户[{0}]角色信息"),String.valueOf(total)});
		return outInfo;
	}
	
	/**
	 * 重写insert方法，为选中的用户添加角色，并返回该用户的角色列表
	 */
	public EiInfo insert(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
	    String msg = "";
	    int status = 1;
	    // A blank selectUser stops before any role is changed and returns status -1 with an empty
	    // userrole block.
	    if(inInfo.get("selectUser") == null || "".equals(inInfo.get("selectUser").toString().trim())){
	    	msg = "请选择一个用户进行角色添加！";
	    	status = -1;
	    	outInfo.addBlock("userrole");
	    	outInfo.setMsgByKey("ep.0003", new String[]{msg});
	    	outInfo.setStatus(status);
	    	return outInfo;
	    }
		String selectUser = (String) inInfo.get("selectUser");
		EiBlock block = inInfo.getBlock("orgrole");
		int count = 0;
		int failcount = 0;
		// Each orgrole row runs in its own try, so one failing AddRoleMember does not stop the
		// rest; the error messages are joined into msg with no separator.
		for(int i=0;i<block.getRowCount();i++){
			try{
			    ESPost post = new ESPost();
			    post.fromMap(block.getRow(i));
			    AddRoleMember cmd = new AddRoleMember(post.getPostLabel(), selectUser);
			    CommandInvoker.invoke(cmd);
			    count ++;
			}catch(Exception e){
				msg += e.getMessage();
				failcount ++;
			}
		}
		EiBlock userRoleBlock = inInfo.addBlock("userrole");
		// userrole is set to offset 0 and limit 10, so the refreshed list starts at its first
		// page.
		userRoleBlock.set("offset", 0);
		userRoleBlock.set("limit", 10);
		inInfo.addBlock("slave_inqu_status");
		// The dashed key writes selectUser into row 0 of slave_inqu_status, the cell
		// queryUserRoles reads.
		inInfo.set("slave_inqu_status-0-selectUser", selectUser);
		
		
		outInfo = queryUserRoles(inInfo);
		// For example, with 3 rows of which one fails, the reply is ep.1002 with count 2,
		// failcount 1 and the collected messages; status stays 1, since only the blank-user path
		// sets -1.
		if(failcount == 0){
			outInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(count),I18nMessages.getText("label.insert","新增")});
		}else{
			outInfo.setMsgByKey("ep.1002", new String[]{String.valueOf(count), String.valueOf(failcount),msg});
			outInfo.setStatus(status);
		}
		return outInfo;
	}
	
	/**
	 * 删除指定用户的角色
	 */
	public EiInfo delete(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
	    String msg = "";
	    int status = 1;
	    if(inInfo.get("selectUser") == null || "".equals(inInfo.get("selectUser").toString().trim())){
	    	msg = "请选择一个用户进行角色删除！";
	    	status = -1;
	    	outInfo.addBlock("userrole");
	    	outInfo.setMsgByKey("ep.0005", new String[]{msg});
	    	outInfo.setStatus(status);
	    	return outInfo;
	    }
		String selectUser = (String) inInfo.get("selectUser");
		// The rows to remove come from the userrole block, the selected user's role grid, not from
		// orgrole.
		EiBlock block = inInfo.getBlock("userrole");
		int count = 0;
		int failcount = 0;
		for(int i=0;i<block.getRowCount();i++){
			try{
			    ESPost post = new ESPost();
			    post.fromMap(block.getRow(i));
			    DeleteRoleMember cmd = new DeleteRoleMember(post.getPostLabel(), selectUser);
			    CommandInvoker.invoke(cmd);
			    count ++;
			}catch(Exception e){
				msg += e.getMessage();
				failcount ++;
			}
		}
		
		
		// Unlike insert, userrole keeps the offset and limit it arrived with, so the refreshed
		// list stays on the current page.
		inInfo.addBlock("slave_inqu_status");
		inInfo.set("slave_inqu_status-0-selectUser", selectUser);
		
		
		outInfo = queryUserRoles(inInfo);
		if(failcount == 0){
			outInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(count),I18nMessages.getText("label.delete","删除")});
		}else{
			outInfo.setMsgByKey("ep.1002", new String[]{String.valueOf(count), String.valueOf(failcount),msg});
			outInfo.setStatus(status);
		}
		return outInfo;
		
	}
	
}
