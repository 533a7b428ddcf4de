package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.engine.task.TaskQuery;

import java.util.List;

/**
 * 任务服务接口
 */
public interface TaskService {
	/**
	 * 闭合一个任务,任务成为"closed"状态，表示已办结，该任务的处理后续由自动流转环节处理。
	 * 
	 * @param taskId
	 *            ID of 任务
	 */
	void closeTask(long taskId);

	/**
	 * 闭合一个任务,任务成为"closed"状态，表示已办结，该任务的处理后续由自动流转环节处理。
	 * 
	 * @param taskId
	 *            ID of 任务
	 * @param userName
	 *            最后执行人
	 */
	void closeTask(long taskId,String userName);
	
	/**
	 * 闭合一个任务,任务成为"closed"状态，表示已办结，该任务的处理后续由自动流转环节处理。
	 * 
	 * @param taskId
	 *            ID of 任务
	 * @param userName
	 *            最后执行人
	 */
	void closeTask(long taskId,String userName,String nextTransName);

	/**
	 * 将一个任务从一个参与者名下转移到另一个参与者名下，并且改变该任务的参与者列表。
	 * 
	 * @param taskId
	 *            ID of 任务
	 * @param userId
	 *            目标参与者的ID
	 */
	void reassignTask(long taskId, final String userId);
	
	/**
	 * 将一个任务从一个参与者名下转移到另一个参与者名下，并且改变该任务的参与者列表。
	 * 
	 * @param taskId
	 *            ID of 任务
	 * @param userId
	 *            目标参与者的ID
	 */
	public void reassignTask(long taskId, final String userId, final String comment);

	
	/**
	 * 给指定的流程（processInstance）增加任务(invoke方式)
	 * 
	 * @param processInstanceId 流程ID
	 * @param assignees 参与者列表，用分号(;)分隔
	 * @return 新增任务的ID
	 */
	public long addTask(long processInstanceId,String assignees);
	
	/**
	 * 给指定的流程（processInstance）增加任务(invoke方式)
	 * 
	 * @param processInstanceId
	 *            流程实例 ID
	 * @param activityDefId
	 *            新创建的任务对应的环节ID
	 * @param assignees
	 *            分号(;)分隔的参与者ID列表
	 * @return 新增任务的ID
	 */
	public long addTask(long processInstanceId, String activityDefId,String assignees);
	
	/**
	 * 给指定环节增加任务(invoke方式)
	 * @param activityInstanceId 环节ID
	 * @param asssignees 参与者列表，用分号(;)分隔
	 * @param isCounterSign 是否是会签任务
	 * @return 新增的任务
	 */
	public long addTask(final long activityInstanceId,final String asssignees,boolean isCounterSign);
	
	/**
	 * 给指定环节增加任务(invoke方式)
	 * @param activityInstanceId 环节ID
	 * @param asssignees 参与者列表，用分号(;)分隔
	 * @param flag 是否是耗汇任务
	 * @return 新增的任务
	 */
	public long addTask(final long activityInstanceId,final String asssignees,String assigneeGroupFlag,
	                    String taskLink,String userId,String flag);
	
	/**
	 * 给指定环节增加任务(ivoked方式)
	 * @param activityInstanceId
	 * @param userId 参与者ID
	 * @param assigneeGroupFlag
	 * @param flag 标志
	 * @return 新增的任务
	 */
	public long addTask(final long activityInstanceId,final String userId,String assigneeGroupFlag,boolean flag);
	
	/**
	 * 删除某个已生成的任务
	 * @param taskId 任务ID
	 */
	public void deleteTask(final long taskId);
	
	/**
	 * 领取一个自由任务.
	 * 
	 * @param taskId
	 *            任务id
	 * @param participant
	 *            参与者Id (用户Id)
	 */
	void takeTask(long taskId, String participant);

	/**
	 * 撤销领取一个自由任务.
	 * 
	 * @param taskId
	 *            任务ID
	 * @param participant 
	 *            参与者ID
	 */
	public void undoTakeTask(final long taskId,final String participant);
	
	/**
	 * 在流程删除时处理未处理完的任务
	 * @param processInstanceId
	 */
	public void dealTaskForDelProcess(final long processInstanceId);
	
	/**
	 * 在流程暂停时将未处理完的任务挂起
	 * @param processInstanceId
	 */
	public void dealTaskForSuspendProcess(final long processInstanceId);
	
	/**
	 * 在流程恢复时将未处理完的任务恢复
	 * @param processInstanceId
	 */
	public void dealTaskForResumeProcess(final long processInstanceId);
	
	/**
	 * 在流程结束时将未处理完的任务关闭
	 * @param processInstanceId
	 */
	public void dealTaskForEndProcess(final long processInstanceId);
	
	/**
	 * 创建任务查询条件实例.
	 * <p>
	 * 该方法应该仅仅在至少有一个查询过滤器(filter)的时候才被调用.该方法返回值可以调用{@link TaskQuery}的方法用来设置过滤信息, 例如: <br/>
	 * <br/>
	 * <code>taskService.createTaskQuery.taskId("task1").listTasks()</code>
	 * </p>
	 * 
	 * @return TaskQuery 实例
	 */
	TaskQuery createTaskQuery();

	/**
	 * 获取任务对象.
	 * 
	 * @param taskId
	 *            任务对象的ID
	 * @return 包含任务信息的Task对象，注意，如果指定ID的任务不存在，返回null.
	 */
	Task getTask(final long taskId);

	/**
	 * 获取当前用户的个人任务列表; 其中的Task对象的state属性值仅可以为{"notyet", "assigned", "suspended"}三者之一.
	 * 
	 * @param participant
	 *            级参与者ID
	 * 
	 * @return 包含<code>Task</code>对象的一个List. 如果参与者名下不存在任务，返回一个空List.
	 */
	List<Task> findPersonalTasks(String participant,final int startRow, final int rowCount);
	
	/**
	 * 获得某个用户指定流程的环节任务。
	 * @param userId
	 * @param processName 流程标示
	 * @return List对象 其中为Task对象 
	 */
	List<Task> findPersonalTasks(String userId,final String processName,final int startRow, final int rowCount);
	
	/**
	 * 获得某个用户按部门查询的环节任务。
	 * @param userId
	 * @param orgId 部门ID
	 * @return List对象 其中为Task对象 
	 */
	List<Task> findPersonalTasksByOrgId(String userId,final String orgId,final int startRow, final int rowCount);
	
	/**
	 * 获得某个用户按部门查询的环节任务。
	 * @param userId
	 * @param orgId 部门ID
	 * @return List对象 其中为Task对象 
	 */
	List<Task> findPersonalTasksByOrgId(String userId,final String orgId);
	
	/**
     * 获得某个用户按流程组查询的环节任务。
     * 
     * @param userId
     * @param assigneeGroup
     *            流程组标识（参与者分组名称）
     * @param startRow
     * @param rowCount
     * @return List对象 其中为List of Task 
     */
	List<Task> findPersonalTasksByAssigneeGroup(String userId,final String assigneeGroup,final int startRow, final int rowCount);
	
	/**
     * 获得某个用户按流程组查询的环节任务。
     * 
     * @param userId
     * @param assigneeGroup
     *            流程组标识（参与者分组名称）
     * @return List对象 其中为List of Task 
     */
	List<Task> findPersonalTasksByAssigneeGroup(String userId,final String assigneeGroup);
	
	/**
	 * 获得某个用户的环节任务。<br>
	 * 
	 * @param participant
	 * @return List对象 其中为Task对象
	 */
	List<Task> findPersonalTasks(String participant);
	
	/**
     * 获得某个用户指定流程的环节任务。
     * 
     * @param userId
     * @param processName
     *            流程标示
     * @return List对象 其中为Task对象
     */
	List<Task> findPersonalTasks(String userId,final String processName);

	/**
	 * 选择给定ID的流程的全部任务.
	 * @param processId 流程ID
	 * @return 指定流程的任务列表
	 */
	List<Task> findPersonalTaskByProcessInstanceId(long processId);
	
	/**
	 * 选择给定ID的流程的全部任务.
	 * @param processId 流程ID
	 * @return 指定流程的任务列表
	 */
	List<Task> findPersonalTaskByProcessInstanceId(long processId,final String participant,final int startRow, final int rowCount);
	
	/**
	 * 选择给定ID的流程的全部任务.
	 * @param processId 流程ID
	 * @return 指定流程的任务列表
	 */
	List<Task> findPersonalTaskByProcessInstanceId(long processId,final String participant);

	
	/**
	 * 获取关联execution的任务列表
	 */
	List<Task> findPersonalTaskByExecution(String participant,final int startRow, final int rowCount);
	
	/**
	 * 获取关联execution的任务列表
	 */
	List<Task> findPersonalTaskByExecution(String participant);
	
	/**
	 *  获取待办任务总数
	 * @param participant
	 * @return
	 */
	public int countTasks(final String participant);
	
	/**
	 * 获取当前流程的某个指定的待办任务总数
	 * @param processId
	 * @param participant
	 * @return
	 */
	public int countTasks(final long processId, final String participant);
	
	/**
	 * 按照顺签任务环节授权顺序转入下一个顺签任务</br>
	 * 前提：</br>
	 * 1、当前顺签任务结束</br>
	 * 2、当前顺签任务所在环节还有未分配的人员</br>
	 * @param taskId 当前顺签任务ID
	 * @return 下一个顺签任务ID
	 */
	public Long transferToNextCountsignTask(Long taskId);
	
	/**
	 * 根据消息id查询相关联的待办任务</br>
	 * 相关联的待办任务</br>
	 * 包括：</br>
	 * 1、自身的待办</br>
	 * 2、被代理人的待办</br>
	 * 3、耗汇待办,可能
	 * @param taskId
	 * @return
	 */
	public List<Task> getUndertakeTasks(Long taskId);
	
}
