package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.engine.identity.User;

import java.util.List;

/**
 * 流程实例
 * 
 * 
 */
public interface ProcessInstance extends Execution {

  /**
   * 得到特送属性， 一般都在组装数据时使用
   * 
   * @return List 特送人
   */
  List<User> getAppointedUsers();

  /**
   * 设置特送属性，之后在其中正负用户可以在完工组装数据时取得
   * 
   * @param appointedUsers 特送人
   */
  void setAppointedUsers(List<User> appointedUsers);

  /**
   * 是否异步方式执行流程
   * 
   * @return Boolean
   */
  Boolean isAsyncProcess();

  /**
   * 设置是否异步方式执行流程
   * 
   * @param isAsync 是否异步
   */
  void setAsyncProcess(Boolean isAsync);
}
