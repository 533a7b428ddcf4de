/*
 * Holds the tag names for a transition between activities: its identity and target, decision
 * condition, line type, drawing geometry and stacking order.
 */
package com.renrirex.ieasyflow.internal.constants;

/**
 * 线——transition Schema 定义
 * 
 * **/
public class TransitionSchemaConstants {
  public static String Transition   = "Transition";
  public static String Id           = "Id";
  public static String Name         = "Name";
  public static String DisplayName = "DisplayName";
  public static String To           = "To";
  public static String DecisionType = "DecisionType";
  public static String ConditionName= "ConditionName";
  public static String Condition    = "Condition";
  public static String LineType     = "LineType";

  /**
   * Start and end point coordinates are kept as separate X and Y names.
   */
  public static String BeginPointX  = "BeginPointX";
  public static String BeginPointY  = "BeginPointY";
  public static String EndPointX    = "EndPointX";
  public static String EndPointY    = "EndPointY";

  /**
   * The two turn points that shape the drawn line are each split into X and Y names.
   */
  public static String TurnPoint1X  = "TurnPoint1X";
  public static String TurnPoint1Y  = "TurnPoint1Y";

  public static String TurnPoint2X  = "TurnPoint2X";
  public static String TurnPoint2Y  = "TurnPoint2Y";

  /**
   * ZIndex sets the line's stacking order when drawn over other shapes.
   */
  public static String ZIndex       = "ZIndex";

  //其他可兼容的表达线意义的schema
  public static String ByName       = "ByName";
  public static String ByRule       = "ByRule";
}
