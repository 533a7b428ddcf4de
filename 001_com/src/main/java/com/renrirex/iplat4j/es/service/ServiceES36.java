/*
 * Lists and changes the user members of one organisation, chosen by the "parent" value in the
 * query criteria. query fetches one page of that organisation's users through the authorisation
 * tree member manager and turns each into an ESUser row. insert and delete run an add or delete
 * org-member command for each row of the result block, then rebuild the page through query. When a
 * command fails, the loop stops at that row and the error is logged. The failure's status and
 * message are then copied onto the rebuilt result.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.AddOrgMember;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteOrgMember;
import com.renrirex.iplat4j.security.util.EHRUserUtils;
import com.renrirex.platform.core.security.authztreemember.IAuthzTreeMemberManager;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Service for organisation members
 */
public class ServiceES36 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceES36.class);

    /**
     * 初始化成员界面
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
    	ESUser user = new ESUser();
        EiInfo info = super.initLoad(inInfo);
        // Adds the ESUser column metadata to the result block so the page knows the member columns
        // before any query.
        info.getBlock("result").addBlockMeta(user.eiMetadata);
    	return info;
    }
    
    /**
     * 重写公共查询方法
     */
    @Override
    public EiInfo query(EiInfo inInfo) {
        
    	QueryMap queryMap = QueryMap.getQueryMap(inInfo);    	
        EiInfo outInfo = new EiInfo();
        // The reply starts from the incoming criteria block and attributes, so filters and paging
        // carry into the response.
        outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
		outInfo.setAttr(inInfo.getAttr());
        EiBlock resultBlock = outInfo.addBlock(EiConstant.resultBlock);
        resultBlock.setBlockMeta(new ESUser().eiMetadata);
    	String org = (String)queryMap.get("parent");
		// Without an organisation there is nothing to list. The reply has an empty result block
		// and a message saying the organisation was not passed.
		if (org==null) {
            outInfo.setMsg("机构信息未传入");
            queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
            return outInfo;
		}
        
        String userId = inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "userId");
        String userCname = inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "userCname");

		IAuthzTreeMemberManager atmz = SecurityFactory.getInstance().getAuthzTreeMemberManager();
        // Only the page chosen by offset and limit is fetched; the null arguments are passed as
        // they are.
        List users = atmz.GetOrgUsers(org, null, queryMap.getOffset(), queryMap.getLimit(), null);
        List members = new ArrayList();
        for (int i = 0; i < users.size(); i++) {
        	User user = (User)users.get(i);
        	ESUser esuser = toESUser(user);
        	
        	members.add(esuser);	       
        	
        }
        
        int num = members.size();
        // The count covers this page only, not the whole organisation. For example, 10 users
        // returned for offset 0 and limit 10 gives ep.2000 with "10".
        if (num == 0) {
        	outInfo.setMsgByKey("ep.1001", null);
        } else {
        	outInfo.setMsgByKey("ep.2000", new String[] {
        			String.valueOf(num)
        	});
        }
        
        queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
        resultBlock.setRows(members);
        
        return outInfo;
    }

    private ESUser toESUser(User user) {
    	// The organisation name is looked up separately by login name, and valid is true only when
    	// the user's flag equals 1.
    	String orgName = EHRUserUtils.getUserOrgName(user.getName());
    	return new ESUser(user.getName(), user.getDisplayName(), user.getIDNumber(),
    			user.getOrgCode(), orgName, user.getEmail(),user.getBusinessPhone(),
    			user.getMobilePhone(), user.getValid()==1);
    }

    /**
     * 增加成员
     * @param inInfo
     * @return
     */
    public EiInfo insert(EiInfo inInfo) {
    	
    	QueryMap queryMap = QueryMap.getQueryMap(inInfo);
    	String org = (String)queryMap.get("parent");
    	int status = 1;
		int newRowCount = 0;
		int realCount = 0;
		String name = "";
		try {
			EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
			newRowCount = rBlock.getRowCount();
			// realCount always equals the row count, because the loop either finishes every row or
			// throws.
			realCount = newRowCount;
			for (int i = 0; i < newRowCount; i++) {
				Map row = rBlock.getRow(i);

				ESUser eUser = new ESUser();
				eUser.fromMap(row);
				// name is set before the command runs, so a failure reports the login name of the
				// row being added.
				name = eUser.getLoginName();
				AddOrgMember cmd = new AddOrgMember(org,name," ",null);
				CommandInvoker.invoke(cmd);
			}
			inInfo.setMsgByKey("es.1000", new String[] { String.valueOf(realCount), 
					I18nMessages.getText("label.add", "添加") });
		} catch (Exception e) {
			
			logger.error(e);
			status = -1;
			inInfo.setMsgByKey("es.0320",
					new String[] { name });
		}

		inInfo.setStatus(status);
		// query builds a new reply and sets its own count message. Only a failure's status and
		// message are copied over, so the es.1000 success message on inInfo is not returned.
		EiInfo outInfo = this.query(inInfo);
		if (status < 0) {
			outInfo.setStatus(status);
			outInfo.setMsg(inInfo.getMsg());
		}
		
		return outInfo;
    }
    
    /**
     * 删除成员
     * @param inInfo
     * @return
     */
    public EiInfo delete(EiInfo inInfo) {
    	
    	QueryMap queryMap = QueryMap.getQueryMap(inInfo);
    	String org = (String)queryMap.get("parent");

    	int status = 1;
		int newRowCount = 0;
		String name = "";

		try {

			EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
			newRowCount = rBlock.getRowCount();
			// Each row's login name is removed from the organisation. A failure stops the loop and
			// leaves the earlier removals done.
			for (int i = 0; i < newRowCount; i++) {
				Map row = rBlock.getRow(i);

			    ESUser eUser = new ESUser();
			    eUser.fromMap(row);
				// Set before the command runs, so a failure message names the member being
				// removed.
				name = eUser.getLoginName();
                DeleteOrgMember cmd = new DeleteOrgMember(org,name);
                CommandInvoker.invoke(cmd);
			}
			inInfo.setMsgByKey("es.1000", new String[] { String.valueOf(newRowCount), 
					I18nMessages.getText("label.delete", "删除") });
		} catch (Exception e) {
			logger.error(e);
			status = -1;
			inInfo.setMsgByKey("es.0320", new String[] { name });
		}

		inInfo.setStatus(status);
		// As in insert, only a failure's status and message replace what query sets on the rebuilt
		// page.
		EiInfo outInfo = this.query(inInfo);
		if (status < 0) {
			outInfo.setStatus(status);
			outInfo.setMsg(inInfo.getMsg());
		}
		
		return outInfo;

    }
    

}
