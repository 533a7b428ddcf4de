package com.renrirex.ieasyflow.engine.task;

import java.io.Serializable;
import java.util.Date;

/**
 * 【工作】
 * 是流程中单个活动、环节处理；一个流程从开始到结束，就是通过工作，以及相应的依据方向走下去。
 */
public interface Task extends Serializable 
{
	/**
	 * Task state values returned by getState.
	 */
	public final static String STATE_OPEN = "open";
	public final static String STATE_COMPLETED = "completed";
	public final static String STATE_SUSPENDED = "suspended";
	public final static String STATE_AVAILABLE = "available";
	public final static String STATE_ALLOCATED = "allocated";
	
	/**
	 * Values of getReadFlag.
	 */
	public static final String READ_STATUS_FINISHED = "1";//已阅
	public static final String READ_STATUS_UNREAD  = "0";//未阅
	
	/**
	 * 竞争类型
	 */
	public static final int HANDINGTYPE_COMPETITION = 0;
	/**
	 * 全数类型
	 */
	public static final int HANDINGTYPE_ENTIRETY = 1;
	
	/**
	 * 个人类型
	 */
	public static final int OWNER_TYPE_USER = 1;
	/**
	 * 
	 * @return long  this.id  【工作id】
	 */
	public long getId();
	
	/**
	 * 工作描述
	 * @return
	 */
	public String getDescription();
	
	/**
	 * 执行者（“办理人”）
	 * @return
	 */
	public String getAssignee();
	/**
	 * Display name paired with getAssignee; getConsignerName and getLastExecutorName follow the
	 * same id and name pattern.
	 */
	public String getAssigneeName();
	/**
	 * 到达时间（创建时间）
	 * @return
	 */
	public Date getStartTime();
	
	/**
	 * 到期时间
	 * @return
	 */
	public Date getDuedate();
	
	/**
	 * 优先级
	 * @return
	 */
	public int getPriority();
	/**
	 * AE会话id
	 * @return
	 */
	public String getExecutionId();

	
	/**
	 * 流程实例id
	 * @return
	 */
	public long getProcessInstanceId();
	
	
	/**
	 * 活动名称
	 * @return
	 */
	public String getActivityName();
 
	/**
	 * 表单id
	 * @return
	 */
	public String getFormResourceName();
	
	/**
	 * 意见
	 * @return
	 */
	public String getComment();
	
	/**
	 * 是否转办
	 * @return
	 */
	public boolean isSignalling();
	
	/**
	 * 委托人
	 * @return
	 */
	public String getConsigner();
	public String getConsignerName();
	
	
	/**
	 * 状态
	 * @return
	 */
	public String getState();
	
	/**
	 * 活动实例id
	 * @return
	 */
	public long getActivityInstanceId();
	
	/**
	 * 活动实例显示名称
	 * @return
	 */
	public String getActivityDisplayName();
	
	/**
	 * 任务/活动类型（主办、协办、承办）
	 * @return
	 */
	public String getTaskType();
	
	/**
	*主办、协办、承办任务的已阅未阅标志位
	*0-未阅，1-已阅
	*/
	public String getReadFlag();
	
	/**
	 * 任务分组（主办、协办、承办）
	 * @return
	 */
	public String getTaskGroup();
	
	/**
	 *流程入口流程实例id
	 */
	public long getRootProcessInstanceId();
	
	/**
	 * 最后处理者
	 * @return
	 */
	public String getLastExecutor();
	
	/**
	 * 最后处理者名称
	 * @return
	 */
	public String getLastExecutorName();
	
	/**
	 *主、协、承输出文本扩展字段
	 */
	public String getExtend();
	public String getAssigneeGroupId();
	public String getAssigneeGroupName();
	public String getAssigneeGroupType();
	
	
	/**
	 * Boxed, so tasks outside a countersign can return null.
	 */
	public Long getCountsignIndex();
	
	/**
	 * Boxed id of the related host task; may be null.
	 */
	public Long getHostTaskId();
}
