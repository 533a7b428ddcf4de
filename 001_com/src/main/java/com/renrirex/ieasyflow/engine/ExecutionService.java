package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.engine.identity.User;

import java.util.List;
import java.util.Map;

/**
 * 流程实例操作类
 * 
 * 
 */
public interface ExecutionService {
  /**
   * 根据流程定义key创建流程实例。
   * 
   * @param processKey String
   * @return ProcessInstance
   */
  ProcessInstance startProcessInstanceByKey(final String processKey);

  /**
   * 根据流程定义key创建流程实例。
   * 
   * @param processKey String
   * @param variables Map
   * @return ProcessInstance
   */
  ProcessInstance startProcessInstanceByKey(final String processKey,
      final Map<String, ?> variables);

  /**
   * 根据流程定义key创建流程实例
   * 
   * @param processKey String
   * @param variables Map
   * @param applicantId String
   * @param applicantName String
   * @return ProcessInstance
   */
  ProcessInstance startProcessInstanceByKey(final String processKey,
      final Map<String, ?> variables, final String applicantId, final String applicantName);

  /**
   * 根据流程定义key创建流程实例
   * 
   * @param processKey String
   * @param variables Map
   * @param applicantId String
   * @param applicantName String
   * @param appointedUsers 特送人
   * @param asyncFlag String
   * @return ProcessInstance
   */
  ProcessInstance startProcessInstanceByKey(final String processKey, final Map<String, ?> variables,
      final String applicantId, final String applicantName, List<User> appointedUsers,
      final String asyncFlag);

  /**
   * 根据流程定义key创建流程实例
   * 
   * @param processKey String
   * @param variables Map
   * @param applicantId String
   * @param applicantName String
   * @param appointedUsers List特送人
   * @return ProcessInstance
   */
  ProcessInstance startProcessInstanceByKey(final String processKey, final Map<String, ?> variables,
      final String applicantId, final String applicantName, List<User> appointedUsers);

  /**
   * 根据流程实例Id 查找流程实例
   * 
   * @param executionId executionId
   * @return Execution
   */
  Execution findExecutionById(final String executionId);

  /**
   * 根据流程实例Id 查找流程实例
   * 
   * @param executionId executionId
   * @return ProcessInstance
   */
  ProcessInstance findProcessInstanceById(final String executionId);

  /**
   * 发送一个信号，通过所有的默认的转移。
   * 
   * @param executionId executionId
   * @return ProcessInstance
   */
  ProcessInstance signalExecutionById(final String executionId);

  /**
   * 激活挂在executionId上的execution. <br/>
   * 新建的execution挂在transitionNames指示的分支上
   * 
   * @param executionId executionId
   * @param transitionName transitionName
   * @return ProcessInstance
   */
  ProcessInstance signalExecutionById(final String executionId, final String transitionName);

  /**
   * 激活挂在executionId上的execution. <br/>
   * 新建的execution挂在transitionNames指示的分支上
   * 
   * @param executionId executionId
   * @param transitionName transitionName
   * @param variables Map
   * @return ProcessInstance
   */
  ProcessInstance signalExecutionById(final String executionId, final String transitionName,
      final Map<String, ?> variables);

  /**
   * A Query that allows fetching of either {@link Execution}s or
   * {@link ProcessInstance}s.<br/>
   * 
   * @return ProcessInstanceQuery
   */
  ProcessInstanceQuery createProcessInstanceQuery();

  /**
   * Sets a variable for the given execution.<br/>
   * The default scope used when setting a value for a variable is "process
   * instance"
   * 
   * @param executionId Id of the current execution
   * @param name Name of the variable to set the value for
   * @param value Value to set
   */
  void setVariable(String executionId, String name, Object value);

  /**
   * Retrieves a collection of variable values visible from a given execution.
   * <br/>
   * This can contain variables set on this execution, on a parent of this
   * execution, etc.
   * 
   * @param executionId Id of the current execution
   * @return map key - variable name, value - variable value
   */
  Map<String, Object> getVariables(String executionId);

  /**
   * 根据流程实例Id 加载流程实例管理相关变量
   * 
   * @param procInstId 流程实例Id
   * @return Map 变量
   */

  Map<String, Object> loadVariables(long procInstId);

  /**
   * 恢复流程实例运行
   * 
   * @param procInstId 流程实例Id
   */
  public void resumeProcessInstance(final long procInstId);

  /**
   * 暂停流程实例运行
   * 
   * @param procInstId 流程实例Id
   */
  public void suspendProcessInstance(final long procInstId);

  /**
   * 终止流程实例运行
   * 
   * @param procInstId 流程实例Id
   */
  public void endProcessInstance(final long procInstId);

  /**
   * 删除流程实例
   * 
   * @param procInstId 流程实例Id
   */
  public void deleteProcessInstance(final long procInstId);

  /**
   * 当前流程实例跳转，并生成相应任务
   * 
   * @param execution 流程实例对象
   * @param targetActivityName 此节点应和此流程实例向下的流子线一致，否则将抛异常
   * @param variables 变量map
   * @param comment 审批意见
   */
  void jumpTo(Execution execution, String targetActivityName, Map<String, ?> variables,
      String comment);

  /**
   * 将流程实例 向下推进
   * 
   * @param execution 流程Id
   * @param targetActivityName 此节点应和此流程实例向下的流子线一致，否则将抛异常
   * @param variables 变量
   * @param appointedUsers 当 targetActivityName节点需要指定其后继任务负责人时使用
   * @param comment 审批意见
   */
  void jumpTo(Execution execution, String targetActivityName, Map<String, ?> variables,
      List<User> appointedUsers, String comment);

  /**
   * 将流程实例 向上回退 <br>
   * 退回时将revertedTargetActivityName以下（含此节点）以下节点都终结 实现方法是 终止相关token， 取消相关timer，取消相关JO，
   * 将对应任务设置为 Closed. 点击原有任务提交生效等。
   * 
   * 
   * @param procInstId 流程Id
   * @param revertedTargetActivityName 此节点应为此流程当前符合条件的活动节点，否则会抛出异常
   * @param userId 请求者标识，将作为新Task的标识
   * @param comment 审批意见
   */
  void jumpTo(long procInstId, String revertedTargetActivityName, String userId, String comment);

  /**
   * 将流程实例 向上回退 <br>
   * 退回时将revertedTargetActivityName以下（含此节点）以下节点都终结 实现方法是 终止相关token， 取消相关timer，取消相关JO，
   * 将对应任务设置为 Closed. 点击原有任务提交生效等。
   * 
   * @param procInstId 流程Id
   * @param revertedTargetActivityName 此节点应为此流程当前符合条件的活动节点，否则会抛出异常
   * @param userId 请求者标识
   * @param appointedUsers 可以指定回退后的后继任务负责人
   * @param comment 审批意见
   */
  void jumpTo(long procInstId, String revertedTargetActivityName, String userId,
      List<User> appointedUsers, String comment);
}
