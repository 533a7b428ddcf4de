/*
 * Opens a portal node. It reads the node identity from the request, or from an encrypted key,
 * refuses closed nodes, and logs a hit. It then routes to ECTM30.initLoad for anonymous users or
 * to ECTM20.initLoad otherwise. A passPermit of "true", or the default site id with type s, always
 * goes to ECTM20. The public addHitcount records a hit without any page routing.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.utils.MD5;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ec.util.TemplateConstant;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.PlatUtils;

import org.apache.commons.lang.StringUtils;

/**
 * 统一门户模板跳转
 */
public class ServiceECTM40 extends ServiceEPBase {
	
	public EiInfo initLoad(EiInfo inInfo) {
		String nodeId = inInfo.getString("nodeId");
		String nodeType = inInfo.getString("nodeType");
		String templateType=inInfo.getString("templateType");
		String parentId=inInfo.getString("parentId");
		EiInfo outInfo=new EiInfo();
		//user  anonymous
		String userId=PlatUtils.getUserId();
		//判断访问的权限
		String key=inInfo.getString("key");
		String passPermit = inInfo.getString("passPermit");
		// A key overrides the separate parameters. After decryption it is split by
		// TemplateConstant.PARASPLIT into node id, type, template type and an optional parent id.
		// With only three fields, parentId becomes an empty string.
		if(key != null){
			key=MD5.decrypt(key,"IPLAT4J");
			String[] keyArray=key.split(TemplateConstant.PARASPLIT);
			nodeId=keyArray[0];
			nodeType=keyArray[1];
			templateType=keyArray[2];
			if(keyArray.length == 3){
				parentId="";
			}else{
				parentId=keyArray[3];
			}
		}
		String nodeAuthType = null;
		// The node-level permission lookup runs only when passPermit is blank or "false".
		if(StringUtils.isBlank(passPermit) || "false".equals(passPermit)){
			boolean isAnony = false;
			String authId = nodeId;
			if(nodeType.equalsIgnoreCase("c")){
				nodeAuthType = "column";
			}else if(nodeType.equalsIgnoreCase("s")){
				nodeAuthType = ECUtil.STATION;
			}else if(nodeType.equalsIgnoreCase("a")){
				// For an article, the column that directly holds it is the one checked.
				authId = TemplateUtils.getDirectColumnIdByArtId(nodeId);
				nodeAuthType = "column";
			}
			//根据权限做处理
			if(nodeAuthType != null && nodeAuthType.equals("column")){
				 isAnony = TemplateUtils.columnIsAnony(authId);
			}else if(nodeAuthType != null && nodeAuthType.equals("column")){
				 isAnony = TemplateUtils.siteIsAnony(authId);
			}
		}
		//判断状态是不是停用状态
		if(!ECUtil.isNormal(nodeId, nodeType)){
			inInfo.setMsg(ECUtil.STATE_CLOSE);
			return inInfo;
		}
		// Writes the resolved values back, so the called services read the decrypted values rather
		// than the raw request.
		inInfo.set("nodeId", nodeId);
		inInfo.set("nodeType", nodeType);
		inInfo.set("templateType", templateType);
		inInfo.set("parentId", parentId);
		
		addHitcount(nodeId, nodeType);
		
		// Any passPermit other than "true", including blank or "false", goes through the user
		// check.
		if((StringUtils.isBlank(passPermit) || !"true".equals(passPermit))){
			if(!(nodeId.equals("0000000099999999") && nodeType.equals("s"))){
				// The anonymous check compares user ids without regard to case.
				if(userId.equalsIgnoreCase(EiConstant.anonymous)){
					//如果是 匿名访问的 ECTM30进行初始化
					inInfo.set(EiConstant.serviceName,"ECTM30");
					inInfo.set(EiConstant.methodName, "initLoad");
					outInfo = SoaManager.call(inInfo);
				}else{
				//用户登录直接进行ECTM20进行初始化
				inInfo.set(EiConstant.serviceName,"ECTM20");
				inInfo.set(EiConstant.methodName, "initLoad");
				outInfo = SoaManager.call(inInfo);
				}
			}else{
				//默认站点直接进行ECTM20进行初始化
				inInfo.set(EiConstant.serviceName,"ECTM20");
				inInfo.set(EiConstant.methodName, "initLoad");
				outInfo = SoaManager.call(inInfo);
			}
		}else{
			inInfo.set(EiConstant.serviceName,"ECTM20");
			inInfo.set(EiConstant.methodName, "initLoad");
			outInfo = SoaManager.call(inInfo);
		}
		return outInfo;
	}
	private void addHitcount(String nodeId,String nodeType){
		// Each node type has its own pair of log codes. Types other than a, c and s log nothing.
		if(nodeType.equals("a")){//文章点击率
			ECLGUtils.log(nodeId, "AA", "AA00");
		}else if(nodeType.equals("c")){//栏目点击率
			ECLGUtils.log(nodeId, "CC", "CC00");
		}else if(nodeType.equals("s")){//站点点击率
			ECLGUtils.log(nodeId, "SS", "SS00");
		}
	}
	public EiInfo addHitcount(EiInfo inInfo){
		String nodeId = inInfo.getString("nodeId");
		String nodeType = inInfo.getString("nodeType");
		// Logs a hit only when both nodeId and nodeType are present. It then sets the message to a
		// single space.
		if(StringUtils.isNotBlank(nodeId) && StringUtils.isNotBlank(nodeType)){
			addHitcount(nodeId, nodeType);
			inInfo.setMsg(" ");
		}
		return inInfo;
	}
}
