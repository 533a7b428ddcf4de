package com.renrirex.iplat4j.ec.util;

import java.util.List;

/**
 * 栏目权限的扩展接口：项目可在Spring中以"ecpermit"注册实现，在删除权限后得到通知
 */
public interface IEcPermit {

	/**
	 * @param userSetList 被删除权限的用户（组）记录
	 * @param nodeId 节点标识
	 * @param nodeType 节点类型
	 * @param permitType 权限类型 M:管理 V:访问
	 */
	void afterDelPermit(List userSetList, String nodeId, String nodeType, String permitType);
}
