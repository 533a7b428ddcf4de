/*
 * Collects the tag names for an activity's Extras section: sub-process calls, parameter mappings,
 * participants, return settings, custom forms and inner process data, plus an XML declaration
 * string. Several names repeat across groups, such as "Type" and "Name", so a lookup must know
 * which group's element it is reading.
 */
package com.renrirex.ieasyflow.internal.constants;

/**
 * 节点Extras标签定义
 * 
 */
public class ActivityExtrasSchemaConstants {

  
  /** XML头 */
  public final static String XMLHeader = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>";

  /**
   * SUBPROCESS has the same value as the SubProcess activity type constant, so the text alone does
   * not tell the two uses apart.
   */
  public final static String SUBPROCESSES = "SubProcesses";
  public final static String SUBPROCESS = "SubProcess";
  public final static String SUBPROCESS_NAME = "SubProcessName";
  public final static String INVOKE_TYPE = "InvokeType";
  public final static String IsStay = "IsStay";
  public final static String SUBPROCESS_DISPLAYNAME = "SubProcessDisplayName";

  /**
   * Parameter mapping group; TYPE shares the value "Type" with ReturnsType and FormType below.
   */
  public final static String PARAMETERS = "Parameters";
  public final static String PARAMETER = "Parameter";
  public final static String VARIABLE = "Variable";
  public final static String SUBVARIABLE = "SubVariable";
  public final static String TYPE = "Type";
  public final static String EXPRESSION = "Expression";

  /**
   * StartParameters and StartParameter follow the same plural and singular pairing as Parameters
   * and Parameter.
   */
  public final static String STARTPARAMETERS = "StartParameters";
  public final static String STARTPARAMETER = "StartParameter";

  public final static String MUSTCOMPLETED = "MustCompleted";

  /** 节点中的执行者设置相关信息 */
  public final static String ActivityParticipants = "ActivityParticipants";
  /**
   * 执行者集合
   */
  public final static String Participants = "Participants";
  public final static String ParticipantType = "ParticipantType";
  public final static String ParticipantTypeName = "ParticipantTypeName";
  public final static String ParticipantDescription = "ParticipantDescription";

  /** 节点中的可驳回配置相关信息 */
  public final static String ReturnsActivities = "ReturnsActivities";
  /**
   * ReturnsEnabled and ReturnsType use the short names "Enabled" and "Type". ReturnsActivityName
   * uses "Name", the same value as FormName.
   */
  public final static String ReturnsEnabled = "Enabled";
  public final static String ReturnsType = "Type";
  public final static String ReturnsActivity = "ReturnsActivity";
  public final static String ReturnsActivityName = "Name";
  public final static String ReturnsActivityDisplayName = "DisplayName";

  /** 节点中的自定义表单定义信息 */
  public final static String Form = "Form";
  /**
   * 表单类型
   */
  public final static String FormType = "Type";
  /**
   * 表单名称
   */
  public final static String FormName = "Name";
  /**
   * 表单默认显示方式
   */
  public final static String FormDisplay = "Display";
  /**
   * 表单默认是否开启
   */
  public final static String FormDefaultValue = "DefaultValue";

  /** Processes */
  public final static String Processes = "Processes";
  /**
   * Each plural group name is paired with a singular one: Process, InnerVariable, InnerActivity
   * and InnerTransition.
   */
  public final static String Process = "Process";
  /**
   * InnerVariables
   */
  public final static String InnerVariables = "InnerVariables";
  public final static String InnerVariable = "InnerVariable";
  /**
   * 基础节点信息
   */
  public final static String InnerActivitys = "InnerActivitys";
  public final static String InnerActivity = "InnerActivity";
  /**
   * 基础线信息
   */
  public final static String InnerTransitions = "InnerTransitions";
  public final static String InnerTransition = "InnerTransition";
  /**
   * 其他配置信息
   */
  public final static String InnerExtras = "InnerExtras";
}
