package com.renrirex.ieasyflow.engine;

import java.util.Date;
import java.util.List;

/**
 * 委托接口.
 */
public interface DelegationService {

	/**
	 * 创建委托。
	 * 
	 * @param consignerId
	 *            委托人ID
	 * @param deputyId
	 *            被委托人ID
	 * @param type
	 *            委托种类
	 * @param processName
	 *            流程名称
	 * @param startTime
	 *            委托开始日期
	 * @param endTime
	 *            委托结束日期
	 * @return Delegation对象
	 */
	public Delegation createDelegation(String consignerId,String deputyId,String type,String processName,
			Date startTime,Date endTime)  throws EasyflowException;

	/**
     * 创建委托。
     * 
     * @param consignerId
     *            委托人ID
     * @param deputyId
     *            被委托人ID
     * @param type
     *            委托种类
     * @param processName
     *            流程名称
     * @param activityName
     *            活动名称
     * @param startTime
     *            委托开始日期
     * @param endTime
     *            委托结束日期
     * @return Delegation对象
     */
	public Delegation createDelegation(String consignerId, String deputyId, String type, 
			String processName, String activityName, Date startTime,
			Date endTime) throws EasyflowException;

	/**
	 * 更新委托。
	 * 
	 * @param delegation
	 *            Delegation对象
	 */
	public void updateDelegation(Delegation delegation);

	
	/**
	 * 提前结束委托。
	 * 
	 * @param delegationId
	 *            委托对象的ID
	 */
	public void removeDelegation(long delegationId) throws EasyflowException;
	
	/**
	 * 删除委托。
	 * 
	 * @param delegationId
	 *            委托对象的ID
	 */
	public void deleteDelegation(long delegationId) throws EasyflowException;

	/**
	 * 获得委托人(consigner)-查看收回委托信息。
	 * 
	 * @return List对象 其中元素为Delegation对象
	 */
	public List<Delegation> findDelegateBy(String consigner,String delegateStatus);

	/**
	 * 获得被委托人(deputy)-查看委托信息。
	 * 
	 * @return List对象 其中元素为Delegation对象
	 */
	public List<Delegation> findDelegateFor(String deputy,String delegateStatus);

	/**
	 * 根据条件查找可用委托信息.
	 * 
	 * @param consigner
	 *            委托人
	 * @param processName
	 *            流程名称
	 * @param activityName
	 *            活动名称
	 * @return 对应的代理人
	 */
	public String getDeputy(final String consigner,String processName,String activityName);
}
