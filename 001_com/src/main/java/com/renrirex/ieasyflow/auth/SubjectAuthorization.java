package com.renrirex.ieasyflow.auth;

import java.util.List;

/**
 * Grants users the right to execute an activity definition and lists those who hold it.
 */
public interface SubjectAuthorization {

	/**
	 * 将参与者授权到节点定义
	 * 
	 * @param activityDefId
	 *            节点定义ID
	 * @param userId
	 *            参与者id
	 * @param userName
	 *            参与者名称
	 */
	void grantParticipant2Activity(String activityDefId, String userId,
			String userName);
	
	/**
	 * 取得节点定义的参与者
	 * 
	 * @param activityDefId 节点定义ID
	 */
	List getParticipants(String activityDefId);

}
