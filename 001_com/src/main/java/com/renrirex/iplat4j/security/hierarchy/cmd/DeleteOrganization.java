/*
 * Deletes an authorization organization through the security bridge, refusing when it still has
 * sub-organizations, then clears its administrators, its page access ranges and the rows that the
 * DAO statement ES02.delete matches by authOrg. execute makes the child check outside the try
 * block, so that refusal surfaces as its own PlatException rather than a wrapped one.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.HierachyAdministratorManager;
import com.renrirex.iplat4j.security.hierarchy.ResourceRangeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除机构的命令类
 * 
 */
public class DeleteOrganization implements Command {

	/**
	 * Organization code given to the constructor, used both as the bridge node id and as the key
	 * for each cleanup step.
	 */
	private String org;
	
	/**
	 * 创建删除授权机构命令类的一个新实例。
	 * 
	 * @param toDel
	 *            要删除的授权机构编码。
	 */
	public DeleteOrganization(String toDel) {
		org = toDel;		
	}

	public void execute() {
		// 检查是否有子机构
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		if (b.hasSubNode(org)) {
			String name = b.getAuthzNodeDisplayName(org);
			throw new PlatException(I18nMessages.getText("label.ESPleaseDeleteOrganization", "请先删除组织机构")+ "[" + org + "/" + name + "]" +I18nMessages.getText("label.ESSubOrganization", "下的子机构"));
		}

		// The steps run in this order; any exception skips the remaining steps and is rethrown
		// wrapped in a PlatException.
		try {
			// 删除机构
			String orgLabel = org;
			b.deleteAuthzNode(org);

			// 删除机构的管理员
			HierachyAdministratorManager.getInstance().removeAllAdministrators(orgLabel);

			// 删除机构的页面访问权限
			ResourceRangeManager.getInstance().revokeAllPage(orgLabel);

			Dao dao = (Dao) SpringApplicationContext.getBean("dao");
			Map parameter = new HashMap();
			parameter.put("authOrg", orgLabel);
			dao.delete("ES02.delete", parameter);
		} catch (Exception e) {
			throw new PlatException(e);
		}
	}

	public String getDesc() {
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESDeleteAuthzOrganization", "删除授权机构"));
		sb.append("[").append(org).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
	}
}
