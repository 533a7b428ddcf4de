/*
 * Backs a user configuration page by forwarding each request to other services through SoaManager:
 * queryPole to ES22, queryAuth to ES56, and query and resetPassword to ES21. For the two
 * sub-queries it renames the page's block to the standard result block id before the call and back
 * afterwards, so the sub-service sees its usual block and the page gets rows under "pole" or
 * "auth". query and resetPassword add pole, auth and bizPost blocks to ES21's reply. resetPassword
 * runs only if an access rule on the target user's org code allows it.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.es.util.ESDataAccessUtils;
import com.renrirex.iplat4j.security.util.EHRUserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 用户配置服务
 */
public class ServiceES24 extends ServiceEPBase {

    /**
     * Key for the loginName cell in row 0 of the inqu_status block, filled from the queried user
     * id by queryPole.
     */
    private static String LOGIN_NAME = "inqu_status-0-loginName";
    private static String QUERY_USER_ID = "inqu_status-0-queryUserId";
    
    //子服务块名
    public static String POLE_BLOCK_ID = "pole";
    /**
     * Block ids under which the page receives role rows and authorization rows.
     */
    public static String AUTH_BLOCK_ID = "auth";

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        ESPost esPost = new ESPost();
        // The base initLoad builds the reply around the pole block and ESPost bean; auth is added
        // empty and bizPost gets ES56's metadata.
        EiInfo outInfo = super.initLoad(inInfo, POLE_BLOCK_ID, esPost);
        outInfo.addBlock(AUTH_BLOCK_ID);
        // Add MetaData
        outInfo.addBlock("bizPost").addBlockMeta(ServiceES56.initMetaData());
        return outInfo;
    }
    
    /**
     * 查询职位信息
     * @param inInfo
     * @return
     */
	public EiInfo queryPole(EiInfo inInfo) {
		//更改参数
		inInfo.set(LOGIN_NAME, (String) inInfo.get(QUERY_USER_ID));
		//设置Ei信息和调用子服务ES22的query方法
		inInfo.set(EiConstant.serviceName, "ES22");
		// Service and method names on inInfo pick the target of SoaManager.call; inInfo is changed
		// in place.
		inInfo.set(EiConstant.methodName, "query");
		
		EiBlock dataBlock = inInfo.getBlock(POLE_BLOCK_ID);
		// Renaming the pole block to the result block id and setting it again lets ES22 find the
		// paging rows where it expects them.
		dataBlock.getBlockMeta().setBlockId(EiConstant.resultBlock);
		inInfo.setBlock(dataBlock);
		
		EiInfo outInfo = SoaManager.call(inInfo);

		// The reverse rename hands ES22's result rows back to the page under the pole id.
		dataBlock = outInfo.getBlock(EiConstant.resultBlock);
		dataBlock.getBlockMeta().setBlockId(POLE_BLOCK_ID);
		outInfo.setBlock(dataBlock);
		return outInfo;
	}
	
	/**
	 * 查询权限信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryAuth(EiInfo inInfo) {
		//更改参数
		inInfo.set("inqu_status-0-name", (String) inInfo.get(QUERY_USER_ID));
		//设置Ei信息和调用子服务ES56的query方法
		inInfo.set(EiConstant.serviceName, "ES56");
		inInfo.set(EiConstant.methodName, "query");
		
		EiBlock dataBlock = inInfo.getBlock(AUTH_BLOCK_ID);
		// Same rename as in queryPole, for the auth block and ES56.
		dataBlock.getBlockMeta().setBlockId(EiConstant.resultBlock);
		inInfo.setBlock(dataBlock);
		
		EiInfo outInfo = SoaManager.call(inInfo);

		dataBlock = outInfo.getBlock(EiConstant.resultBlock);
		// ES56's result block is returned to the page as the auth block.
		dataBlock.getBlockMeta().setBlockId(AUTH_BLOCK_ID);
		outInfo.setBlock(dataBlock);
		return outInfo;
	}
	
    /**
     * 查询
     * @param inInfo
     * @return
     */
    @Override
    public EiInfo query(EiInfo inInfo) {
        // 更改参数
        inInfo.set(QUERY_USER_ID, (String) inInfo.get(QUERY_USER_ID));
        // 修改服务名为ES21
        inInfo.set(EiConstant.serviceName, "ES21");
        // query delegates entirely to ES21, then only adds the page's extra blocks.
        inInfo.set(EiConstant.methodName, "query");
        // 调用ES21服务
        EiInfo outInfo = SoaManager.call(inInfo);
        // Add MetaData
        ESPost esPost = new ESPost();
        // A fresh ESPost supplies the pole block's column metadata; bizPost takes ES56's metadata.
        outInfo.addBlock(POLE_BLOCK_ID).addBlockMeta(esPost.eiMetadata);
        outInfo.addBlock(AUTH_BLOCK_ID);
        outInfo.addBlock("bizPost").addBlockMeta(ServiceES56.initMetaData());
        return outInfo;
    }
    
    /**
     * 重置密码
     * @param inInfo
     */
    public EiInfo resetPassword(EiInfo inInfo) {
	    String user = (String) inInfo.get(QUERY_USER_ID);
	    // check with ACL
	    Map check = new HashMap();
	    // The target user's org code is the only value checked by the "ES24.RESET" access rule.
	    String orgCode = EHRUserUtils.getUserOrgCode(user);
	    check.put("ORG_CODE", orgCode);
	    boolean ok = ESDataAccessUtils.canAccess("ES24.RESET", check, false);
	    if (ok) {
	    	inInfo.set(QUERY_USER_ID, user);
	        // 修改服务名为ES21
	        inInfo.set(EiConstant.serviceName, "ES21");
	        inInfo.set(EiConstant.methodName, "resetPassword");
	        // 调用ES21服务
	        EiInfo outInfo = SoaManager.call(inInfo);
	        // Add MetaData
	        ESPost esPost = new ESPost();
	        outInfo.addBlock(POLE_BLOCK_ID).addBlockMeta(esPost.eiMetadata);
	        outInfo.addBlock(AUTH_BLOCK_ID);
	        outInfo.addBlock("bizPost").addBlockMeta(ServiceES56.initMetaData());
	        return outInfo;
	    } else {
	    	// On denial no call is made; the input returns with status -1 and a message ending in
	    	// the user id in brackets.
	    	String messg = I18nMessages.getText("label.ESNoPermissionToResetPassword", "您没有权限重置用户密码") + "[" + user + "]";
	    	inInfo.setMsg(messg);
	    	inInfo.setStatus(-1);
	    	return inInfo;
	    }
    }
}
