package com.renrirex.ieasyflow.internal.constants;

/**
 * 节点类型定义
 * 
 */
public class ActivityTypeSchemaConstants {

  /** manual类型节点 */
  public static final String ACTIVITY_DEF_TYPE_MANUAL = "Manual";
  /** 起始 */
  public static final String ACTIVITY_DEF_TYPE_START = "Start";
  /** 结束 */
  public static final String ACTIVITY_DEF_TYPE_END = "End";
  /** 自动节点 */
  public static final String ACTIVITY_DEF_TYPE_CODE = "Code";
  /** 分裂 */
  public static final String ACTIVITY_DEF_TYPE_FORK = "Fork";
  /** 汇聚 */
  public static final String ACTIVITY_DEF_TYPE_JOIN = "Join";
  /** 子流程 */
  public static final String ACTIVITY_DEF_TYPE_SUBPROCESS = "SubProcess";
  /** 会签 */
  public static final String ACTIVITY_DEF_TYPE_COUNTER_SIGNATURE = "CounterSignature";
  /** 普通的审批 */
  public static final String ACTIVITY_DEF_TYPE_APPROVE = "Approve";
}
