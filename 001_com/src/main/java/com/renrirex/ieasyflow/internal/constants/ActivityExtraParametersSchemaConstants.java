/*
 * Holds the tag names for an activity's extra-parameter block: the container, its Variable
 * entries, and the Type, Name, Desc and Value names for each entry.
 */
package com.renrirex.ieasyflow.internal.constants;

/**
 * 节点额外参数XML标签的定义
 * 
 */
public class ActivityExtraParametersSchemaConstants {
  public final static String ActivityExtraParameters = "ActivityExtraParameters";
  public final static String Variable = "Variable";
  public final static String Type = "Type";
  public final static String Name = "Name";
  public final static String Desc = "Desc";
  public final static String Value = "Value";
}
