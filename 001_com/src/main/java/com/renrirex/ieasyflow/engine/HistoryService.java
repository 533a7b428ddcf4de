package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTaskQuery;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstanceQuery;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.history.HistoryTaskQuery;

import java.util.List;

/**
 * 历史数据查询服务接口.
 * 
 * 提供工作流系统数据的查询功能，包括流程、环节、任务等各类数据。
 * 
 * @see com.renrirex.ieasyflow.engine.TaskService
 */
public interface HistoryService{

    /**
     * 创建查询条件实例. 该方法应该仅仅在至少有一个查询过滤器(filter)的时候才被调用. 该方法可以调用{@link HistoryProcessInstanceQuery}的方法用来设置过滤信息, 例如: <br/>
     * <br/>
     * <code>historyService.createHistoryProcessInstanceQuery.ownerIdEqual(userId).processDefinitionIdEqual("proc1").list()</code>
     * 
     * @return HistoryProcessInstanceQuery 实例
     */
    HistoryProcessInstanceQuery createHistoryProcessInstanceQuery();

    /**
     * 创建任务查询条件实例. 该方法应该仅仅在至少有一个查询过滤器(filter)的时候才被调用. 该方法可以调用{@link HistoryTaskQuery}的方法用来设置过滤信息, 例如: <br/>
     * <br/>
     * <code>historyService.createTaskQuery.taskIdEqual("task1").list()</code>
     * 
     * @return HistoryTaskQuery 实例
     */
    HistoryTaskQuery createHistoryTaskQuery();
    
    /**
     * 创建可排序、分页的任务查询条件实例. 该方法应该仅仅在至少有一个查询过滤器(filter)的时候才被调用. 该方法可以调用{@link ExtendedHistoryTaskQuery}的方法用来设置过滤信息, 例如: <br/>
     * <br/>
     * <code>historyService.createExetendedHistoryTaskQuery().taskIdOrderByTaskName(true).listPage(10, 20)</code>
     * 
     * @return ExtendedHistoryTaskQuery 实例
     */
    ExtendedHistoryTaskQuery createExetendedHistoryTaskQuery();
	
    /**
     * 获取可见的任务，包括自己的、被委托的、代管的、公开的
     * @param username
     * @return
     */
    List<HistoryTask> getHistoryTasks(final String username, final int startRow, final int rowCount);

    /**
     * 获取自己未查看的历史任务列表（最后执行人为自己）
     * 
     * @param username
     * @return
     */
    List<HistoryTask> getHistoryTasksByLastExecutor(final String username, final int startRow, final int rowCount);

    /**
     * 获取自己未查看的历史任务列表（最后执行人为自己）
     * 
     * @param username
     * @return
     */
    List<HistoryTask> getHistoryTasksByLastExecutor(final String username);

    /**
     * 获取可见的任务
     * @param username
     * @return
     */
    List<HistoryTask> getHistoryTasks(final String username);
    
    /** 获得某个用户指定流程符合条件的已办。
     * @param userId
     * @param processName 流程标示
     * @return List对象 其中为HistoryTask对象 
     */
    List<HistoryTask> getHistoryTasks(final String userId,final String processName,final int startRow, final int rowCount);
    
    /** 获得某个用户指定流程符合条件的已办。
     * @param userId
     * @param processName 流程标示
     * @return List对象 其中为HistoryTask对象 
     */
    List<HistoryTask> getHistoryTasks(final String userId,final String processName);
    
    /**
     * 获取按流程组查看的历史已办对象
     *
     * @param userId
     * @param assigneeGroup 流程组标识（参与者分组名称）
     * @return List of HistoryTask
     */
    List<HistoryTask> getHistoryTasksByAssigneeGroup(String userId, String assigneeGroup);
    
    /**
     * 获取按流程组查看的历史已办对象(分页)
     *
     * @param userId
     * @param assigneeGroup 流程组标识（参与者分组名称）
     * @param startRow
     * @param rowCount
     * @return List of HistoryTask
     */
    List<HistoryTask> getHistoryTasksByAssigneeGroup(String userId, String assigneeGroup, int startRow, int rowCount);
    
    /**
     * 统计历史已办个数
     * @param username
     * @return
     */
    int countHistoryTasks(final String username);
    
    /**
     * 获取指定流程对象.
     * 
     * @param processInstanceId
     *            流程对象ID
     * @return 一个HistoryProcessInstance对象，如果指定的ID不存在，返回null.
     */
    HistoryProcessInstance getProcessInstance(long processInstanceId);
    
    /**
     * 获取指定流程的子流程
     * @param processInstanceId 流程对象ID
     * @return 子流程列表
     */
    List<HistoryProcessInstance> getSubProcessInstances(long processInstanceId);
    
    /**
     * 获取runtime指定流程的子流程
     * @param processInstanceId 流程对象ID
     * @return 子流程列表
     */
    List<HistoryProcessInstance> getSubProcessInstancesByProcessInsance(long processInstanceId);
    
    /**
     * 获取指定流程对象的任务列表
     * @param processInstanceId 流程对象ID
     * @return 流程的任务列表
     */
    List<HistoryTask> getHistoryTasks(long processInstanceId);
    
    /**
     * 获取指定环节实例中的任务列表
     * @param activityInstanceId 环节实例ID
     * @return 任务列表
     */
    List<HistoryTask> getHistoryTasksByActivityInstance(long activityInstanceId);
    
    /**
     * 获取指定流程对象中的环节实例列表
     * @param processInstanceId 流程对象ID
     * @return 流程对象中的环节实例列表
     */
    List<HistoryActivityInstance> getHistoryActivityInstance(long processInstanceId);

    /**
     * 根据环节实例ID，获取指定的耗汇环节实例
     *
     * @param actInsId   环节实例ID
     * @return  HistoryActivityInstance
     */
    HistoryActivityInstance getHistoryActivityInstanceByActInsId(long actInsId);

    /**
     * 获取指定的任务
     * @param taskId 任务ID
     * @return HistoryTask
     */
    HistoryTask getHistoryTask(long taskId);

    /**
     * 在流程暂停时将新增的环节实例挂起【exchangeRealNameFlag=0】
     * @param processInstanceId
     */
    void dealHistoryActivityInstanceForSuspendProcess(long processInstanceId);

    /**
     * 在流程恢复时将新增的环节实例恢复【exchangeRealNameFlag=1】
     * @param processInstanceId
     */
    void dealHistoryActivityInstanceForResumeProcess(long processInstanceId);

    /**
     * 在流程结束时将新增的环节实例关闭【exchangeRealNameFlag=-1】
     * @param processInstanceId
     */
    void dealHistoryActivityInstanceForEndProcess(long processInstanceId);

    /**
     * 在流程结束时将新增的任务关闭【exchangeRealNameFlag=-1】
     * @param processInstanceId
     */
    void closeHistoryTasksForEndProcess(long processInstanceId);

    /**
     * 更新指定未查看的历史任务为已查看【taskReadFlag=1】
     * <b>若某条件下流程群除了自己还有参与人则更新耗汇环节为已查看</b>
     * @param taskId
     */
    void updateTaskReadFlag(long taskId);
}
