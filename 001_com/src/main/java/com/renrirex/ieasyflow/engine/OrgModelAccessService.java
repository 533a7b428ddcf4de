package com.renrirex.ieasyflow.engine;

import java.util.List;
import java.util.Map;

/**
 * 流程引擎与组织模型间的接口
 * 
 * 
 */
public interface OrgModelAccessService {

	/**
	 * 获取用户列表。
	 * 
	 * @param orgPartyId String 组织标识
	 * @param roleName String 角色名称
	 * @param conditionMap Map 约束条件
	 * @return List 用户集合 【UserInfo】
	 */
	List getUsers(String orgPartyId, String roleName, Map conditionMap);
}
