package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.engine.job.Job;

import java.util.List;

/**
 * Job查询 <br/>
 * (执行队列相关，JobExecutor执行)<br/>
 * 
 */
public interface JobQuery {
  /** 到期时间 */
  String PROPERTY_DUEDATE = "dueDate";
  /** 状态. */
  String PROPERTY_STATE = "state";

  /**
   * 查询信息Job。
   * 
   * @return JobQuery 信息job集合
   */
  JobQuery messages();

  /**
   * 查询定时器Job。
   * 
   * @return JobQuery 定时器Job集合。
   */
  JobQuery timers();

  /**
   * Job所属流程。
   * 
   * @param procInstId String Job所属流程Id
   * @return JobQuery Job查询条件结果。
   */
  JobQuery processInstanceId(String procInstId);

  /**
   * 异常Job。
   * 
   * @param withException boolean 是否异常
   * @return JobQuery 异常Job
   */
  JobQuery exception(boolean withException);

  /**
   * 升序排列。
   * 
   * @param property String 排序属性
   * @return JobQuery 排序后的Job查询
   */
  JobQuery orderAsc(final String property);

  /**
   * 降序排列。
   * 
   * @param property String 排序属性
   * @return JobQuery 排序后的Job查询
   */
  JobQuery orderDesc(final String property);

  /**
   * 分页。
   * 
   * @param firstResult int 起始页
   * @param maxResults int 最大页
   * @return JobQuery Job集合
   */
  JobQuery page(final int firstResult, final int maxResults);

  /**
   * 信息集合。
   * 
   * @return List 信息集合
   */
  List<Job> list();

  /**
   * 获取Jobs中唯一一条语句。
   * 
   * @return Job 语句
   */
  Job uniqueResult();

  /**
   * 计算Job查询结果。
   * 
   * @return long Job集合的计算结果
   */
  long count();
}
