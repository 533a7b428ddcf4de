/*
 * Manages process categories and role permissions on them. saveCategoryPermissions replaces a
 * subject's authorisations, and isRootSelected reports whether the subject holds the ROOT object.
 * The remaining methods insert, update, view and delete categories through CategoryDAO.
 * Permissions are stored as Authorization records with subject type TYP_ES01 and operation
 * OPT_ES00.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.CategoryDAO;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.iplat4j.common.ew.domain.Tewwd04;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.util.EiInfoUtil;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;
import com.renrirex.platform.core.security.base.ISecurityDao;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * 流程分组服务类
 */

public class ServiceEW02 extends ServiceEPBase {

	/**
	 * 初始化方法，加载界面的时候会调用
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return new EiInfo();
	}

	/**
	 * Description:保存角色的流程分组权限
	 */
	public EiInfo saveCategoryPermissions(EiInfo inInfo) {
		String subjectName = (String)inInfo.getAttr().get("subjectName");
		String objectType = (String)inInfo.getAttr().get("objectType");

		
		AuthorizationManager am = new AuthorizationManager();
		// 清除已有权限信息
		am.revokeAuthorizations(subjectName, "TYP_ES01", null, objectType, "OPT_ES00");
		
		ISecurityDao dao = SecurityFactory.getInstance().getDao();
		for(Object row:inInfo.getBlock("inqu_status").getRows()){
			String authroize = (String)((Map)row).get("authorize");
			if(StringUtils.isEmpty(authroize)){
				continue;
			}
			
			// 每项格式为 objectType|objectName，以逗号分隔
			for(String obj:authroize.split(",")){
				// Example: "A|x,B|y" inserts two authorizations, one with type A and name x and
				// one with type B and name y. An item without | makes data[1] throw
				// ArrayIndexOutOfBoundsException.
				String[] data = obj.split("\\|");
				Authorization authorization = new Authorization();
				authorization.setSubjectName(subjectName);
				authorization.setSubjectType("TYP_ES01");
				authorization.setObjectName(data[1]);
				authorization.setObjectType(data[0]);
				authorization.setOperation("OPT_ES00");
				dao.insert("Authorization.Insert", authorization);
			}
		}
		
		return inInfo;
	}
	
	/**
	 * Description:判断是否选择了根节点
	 */
	public EiInfo isRootSelected(EiInfo inInfo) {

		String subjectName = (String)inInfo.getAttr().get("subjectName");
		String objectType = (String)inInfo.getAttr().get("objectType");
		
		AuthorizationManager am = new AuthorizationManager();
		boolean hasPermission = am.hasPermission(subjectName,"TYP_ES01", "ROOT", objectType,"OPT_ES00");
		
		// The answer is the string "true" or "false" under isRootSelected.
		if(hasPermission){ 
			inInfo.set("isRootSelected", "true"); 
		}else{ 
			inInfo.set("isRootSelected", "false"); 
		}
		
		return inInfo;
	} 
	
	/**
	 * 保存对应流程分组的信息
	 */
	public EiInfo saveCategoryInfo(EiInfo inInfo) {
		String operatemode	 = inInfo.getString("categoryInfo-0-operateMode");
		CategoryDAO dao = new CategoryDAO();
		Tewwd04 tewwd04 = (Tewwd04) EiInfoUtil.getBean(inInfo, "categoryInfo", 0, Tewwd04.class);
		// Only operateMode "insert" creates a row, with a random UUID as dbid. Any other value,
		// including none, updates the category identified by the bean.
		if(operatemode!= null && operatemode.equals("insert")){
			tewwd04.setDbid(UUID.randomUUID().toString());
			dao.insertCategory(tewwd04);
		}else{
			dao.updateCategory(tewwd04);
		}
		return inInfo;
	}
	
	/**
	 * 查看某一分组的信息
	 */
	public EiInfo viewCategoryInfo(EiInfo inInfo) {
		String categoryId = inInfo.get("categoryInfo-0-categoryId").toString();
		CategoryDAO dao = new CategoryDAO();
		Tewwd04 tewwd04 = dao.query(categoryId);
		List<Tewwd04> tewwd04list = new ArrayList<Tewwd04>();
		tewwd04list.add(tewwd04);
		// The loaded category goes into a one-element list and becomes the only row of the
		// categoryInfo block with Tewwd04 metadata.
		inInfo.getBlock("categoryInfo").addBlockMeta(new Tewwd04().eiMetadata);
		inInfo.addBlock("categoryInfo").setRows(tewwd04list);
		return inInfo;
	}
	
	/**
	 * 删除某一分组及其下的流程定义
	 */
	public EiInfo deleteCategory(EiInfo inInfo) {
		Object categoryIdValue = inInfo.get("categoryid");
		String	categoryId = categoryIdValue == null ? null : categoryIdValue.toString();
		// A missing or empty categoryid does nothing. Otherwise the category row is deleted first,
		// then every process definition filed under it.
		if( categoryId!= null &&!categoryId.equals("")){
			CategoryDAO categorydao = new CategoryDAO();
			 categorydao.deleteCategory(categoryId);
			 ProcessDefinitionDAO pddao = new ProcessDefinitionDAO();
			 pddao.deleteProcessDefByCategory(categoryId);
		}
		return inInfo;
	}
}
