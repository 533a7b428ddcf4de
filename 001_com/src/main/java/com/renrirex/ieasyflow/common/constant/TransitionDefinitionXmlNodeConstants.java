/*
 * Attribute names for a transition in designer XML: its identity and label, a condition, the line
 * type and the ids of the two activities it joins, plus drawing coordinates.
 */
package com.renrirex.ieasyflow.common.constant;

public class TransitionDefinitionXmlNodeConstants {

	/**
	 * 流程连接实体中的属性和流程设计器生成的xml中的节点属性对应
	 */
	public static String Id = "Id";
	public static String TransitionName = "TransitionName";
	public static String TransitionDisplayName = "TransitionDisplayName";
	public static String ConditionName = "ConditionName";
	public static String Condition = "Condition";
	public static String LineType = "LineType";
	public static String BeginActivityId = "BeginActivityId";
	public static String EndActivityId = "EndActivityId";
	/**
	 * Four points are each split into X and Y: begin, end and two turn points.
	 */
	public static String BeginPointX = "BeginPointX";
	public static String BeginPointY = "BeginPointY";
	public static String EndPointX = "EndPointX";
	public static String EndPointY = "EndPointY";
	public static String TurnPoint1X = "TurnPoint1X";
	public static String TurnPoint1Y = "TurnPoint1Y";
	public static String TurnPoint2X = "TurnPoint2X";
	public static String TurnPoint2Y = "TurnPoint2Y";
	public static String TransitionType = "TransitionType";
	public static String ZIndex = "ZIndex";

}
