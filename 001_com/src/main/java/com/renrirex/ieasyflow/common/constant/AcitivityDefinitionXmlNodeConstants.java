/*
 * Names of the attributes and child elements that describe an activity in designer XML, all held
 * as strings. Several entries share a value: Id and epassId are both "Id", and Type and epassType
 * are both "Type". Either name therefore reads the same XML node.
 */
package com.renrirex.ieasyflow.common.constant;

/**
 * 节点定义和XML文件中的节点定义对应起来 节点定义的属性值暂时均为String类型
 */
public class AcitivityDefinitionXmlNodeConstants {

	public static String Id = "Id";
	public static String ActivityName = "ActivityName";
	public static String ActivityDisplayName = "ActivityDisplayName";
	public static String WorkAddress = "WorkAddress";
	public static String IsDeffered = "IsDeffered";
	/**
	 * The Java name differs from its value, because the XML attribute is "HandleType".
	 */
	public static String WorkItemHandleType = "HandleType";
	public static String Desc = "Desc";
	public static String Type = "Type";
	public static String PositionX = "PositionX";
	public static String PositionY = "PositionY";
	public static String RepeatDirection = "RepeatDirection";
	public static String ZIndex = "ZIndex";
	public static String Extras = "Extras";
	public static String epassParticipantSet = "ParticipantSet";
	public static String epassParticipant = "Participant";
	public static String epassId = "Id";
	public static String epassName = "Name";
	public static String epassType = "Type";
}
