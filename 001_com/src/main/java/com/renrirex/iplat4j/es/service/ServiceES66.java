/*
 * Manages which users belong to a security group and lists them page by page. The group comes from
 * the "parent" query value with any text after its last '^' removed. query reads members through
 * the security bridge, filtered by the userId and userCname cells of the query block. insert and
 * delete turn each row of the result block into an ESUser and invoke one add or remove command per
 * login name, then answer with a fresh query so the reply carries the current member list. insert
 * also adds each user to the extra roles listed in the comma-separated "bussiness" value.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.AddRoleMember;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteRoleMember;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceES66 extends ServiceEPBase {

    private static final Logger logger = Logger.getLogger(ServiceES66.class);

    /**
     * Adds the ESUser column metadata to the "result" block that the base initLoad returns, so the
     * grid knows the member columns.
     */
    public EiInfo initLoad(EiInfo inInfo) {
        ESUser user = new ESUser();
        EiInfo info = super.initLoad(inInfo);
        info.getBlock("result").addBlockMeta(user.eiMetadata);
        return info;
    }

    /**
     * Builds a new reply that echoes the query block and attributes, then fills the result block
     * with one page of members.
     */
    public EiInfo query(EiInfo inInfo) {
        QueryMap queryMap = QueryMap.getQueryMap(inInfo);
        EiInfo outInfo = new EiInfo();
        outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
        outInfo.setAttr(inInfo.getAttr());
        EiBlock resultBlock = outInfo.addBlock(EiConstant.resultBlock);
        resultBlock.setBlockMeta(new ESUser().eiMetadata);

        String group = this.getGroupName(queryMap);
        // Without a group no lookup is made, and the reply carries only a message and an empty
        // result block with paging info.
        if (group == null) {
            outInfo.setMsg(I18nMessages.getText("label.ESGroupInfoNotPassedIn", "群组信息未传入")); //ESGroupInfoNotPassedIn
            queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
            return outInfo;
        }

        String userId = inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "userId");
        String userCname = inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "userCname");
        SecurityBridge bridge = SecurityBridgeFactory.getBridge();
        // The count and the page use the same three filters, so totalnum drives paging while
        // members holds at most one page, cut by the query map's offset and limit.
        int totalnum = bridge.getRoleMemberCount(group,userId,userCname);
        List members = bridge.getRoleMembers(group, userId, userCname, queryMap.getOffset(), queryMap.getLimit());
        int num = members.size();
        // The message counts rows on this page, not the total: with 45 matches and a limit of 20,
        // the first page reports 20.
        if (num == 0) {
            outInfo.setMsgByKey("ep.1001", null);
        }
        else {
            outInfo.setMsgByKey("ep.2000", new String[]{String.valueOf(num)});
        }
        queryMap.setCount(totalnum);
        queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
        
        resultBlock.setRows(members);
        return outInfo;
    }

    /**
     * Drops everything from the last '^' of "parent" onward, so "G01^X^Y" gives "G01^X". A value
     * with no '^' is returned as is, and a missing or empty one gives null.
     */
    private String getGroupName(QueryMap queryMap) {
        String userSetName = (String) queryMap.get("parent");
        if (!StringUtils.hasContent(userSetName)) {
            return null;
        }
        if (userSetName.lastIndexOf("^") != -1) {
            userSetName = userSetName.substring(0, userSetName.lastIndexOf("^"));
        }
        return userSetName;
    }

    /**
     * GET多岗位
     */
    private List getMultiRole(QueryMap queryMap) {
		// Splits the "bussiness" value on commas into role names without trimming, so "R1, R2"
		// gives "R1" and " R2". A null or blank value gives an empty list, and insert then only
		// writes the group itself.
		List BussibessList = new ArrayList();
		String BussString = (String) queryMap.get("bussiness");
		if(BussString == null || BussString.trim().length()==0){
			return BussibessList;
		}
		String[] strings = BussString.split(",");
	      for (int i = 0; i < strings.length; i++) {
	    	  BussibessList.add(strings[i]);  
	  	}
        return BussibessList;
    }

    public EiInfo insert(EiInfo inInfo) {
        QueryMap queryMap = QueryMap.getQueryMap(inInfo);
        String group = getGroupName(queryMap);
        List multiBussiness = this.getMultiRole(queryMap); 
        int status = 1;
        String name = "";
        // name tracks the login being processed, so a failure message names the user whose command
        // threw; commands already invoked for earlier rows are not undone here.
        try {
            EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
            int newRowCount = rBlock.getRowCount();
            int realCount = newRowCount;
            // Each row costs 1 + n add commands, where n is the number of extra roles, so 3 rows
            // with 2 roles invoke 9 commands.
            for (int i = 0; i < newRowCount; i++) {
                Map row = rBlock.getRow(i);
                ESUser eUser = new ESUser();
                eUser.fromMap(row);
                name = eUser.getLoginName();
                //--msg=行政岗位信息写入-->
                AddRoleMember cmd = new AddRoleMember(group, name);
                CommandInvoker.invoke(cmd);
                //--msg=多岗位信息写入-->
                Iterator  iter = multiBussiness.iterator(); 
                while (iter.hasNext()) {
                	String post = (String)iter.next();
                	cmd = new AddRoleMember(post, name);
                    CommandInvoker.invoke(cmd);
                } 
            }
            inInfo.setMsgByKey("es.1000", new String[]{String.valueOf(realCount), I18nMessages.getText("label.add", "添加")});
        }
        catch (Exception e) {
            logger.error(e);
            status = -1;
            inInfo.setMsgByKey("es.0320", new String[]{name});
        }
        inInfo.setStatus(status);
        
        // The reply is a fresh query over the same input, so the caller gets the refreshed member
        // list; on success that query replaces the message set here, on failure the error is kept.
        EiInfo outInfo = this.query(inInfo);
        if (status < 0) {
            outInfo.setStatus(status);
            outInfo.setMsgByKey("es.0320", new String[]{name});
        }
        return outInfo;
    }

    /**
     * Removes each row's user from the group only; memberships in the extra roles written by
     * insert are left in place. Error handling and the refreshing query work the same way as in
     * insert.
     */
    public EiInfo delete(EiInfo inInfo) {
        QueryMap queryMap = QueryMap.getQueryMap(inInfo);
        String group = this.getGroupName(queryMap);
        int status = 1;
        String name = "";
        try {
            EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
            int newRowCount = rBlock.getRowCount();
            for (int i = 0; i < newRowCount; i++) {
                Map row = rBlock.getRow(i);
                ESUser eUser = new ESUser();
                eUser.fromMap(row);
                name = eUser.getLoginName();
                DeleteRoleMember cmd = new DeleteRoleMember(group, name);
                CommandInvoker.invoke(cmd);
            }
            inInfo.setMsgByKey("es.1000", new String[]{String.valueOf(newRowCount), I18nMessages.getText("label.delete", "删除")});
        }
        catch (Exception e) {
            logger.error(e);
            status = -1;
            inInfo.setMsgByKey("es.0320", new String[]{name});
        }
        inInfo.setStatus(status);
        
        // On success the refreshed query's message replaces the delete message; on failure the
        // error status and message are set again on its reply.
        EiInfo outInfo = query(inInfo);
        if (status < 0) {
            outInfo.setStatus(status);
            outInfo.setMsgByKey("es.0320", new String[]{name});
        }
        return outInfo;
    }

}
