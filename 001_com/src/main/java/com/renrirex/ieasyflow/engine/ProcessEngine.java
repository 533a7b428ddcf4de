package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.engine.cmd.Command;

/**
 * 流程引擎
 * 
 * 
 */
public interface ProcessEngine {

  /**
   * 获取RepositoryService
   * 
   * @return RepositoryService
   */
  RepositoryService getRepositoryService();

  /**
   * 获取ExecutionService
   * 
   * @return ExecutionService
   */
  ExecutionService getExecutionService();

  /**
   * 获取HistoryService
   * 
   * @return HistoryService
   */
  HistoryService getHistoryService();

  /**
   * 获取TaskService
   * 
   * @return TaskService
   */
  TaskService getTaskService();

  /**
   * 根据类名获取相应服务类
   * 
   * @param <T> T
   * @param serviceInterface Class<T>
   * @return T
   */
  <T> T get(Class<T> serviceInterface);

  /**
   * 根据beanId获取相应服务类
   * 
   * @param beanId String
   * @return Object
   */
  Object get(String beanId);

  /**
   * 执行命令
   * 
   * @param command Command
   * @return T
   */
  <T> T execute(Command<T> command);

  /**
   * 关闭引擎
   */
  void close();
}
