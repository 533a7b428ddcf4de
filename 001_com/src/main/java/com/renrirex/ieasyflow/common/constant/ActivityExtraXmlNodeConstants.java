/*
 * Tag names and the XML prolog for the Extras document attached to an activity. It covers
 * subprocess calls and their parameters, start parameters, participants and inner process content.
 * Most values come in container and item pairs, such as SubProcesses and SubProcess or Parameters
 * and Parameter. ROOT has the same value, "Extras", as the Extras attribute in the activity
 * definition constants.
 */
package com.renrirex.ieasyflow.common.constant;

public class ActivityExtraXmlNodeConstants {

	/**
	 * Prolog placed before the Extras root; it declares UTF-8 encoding and standalone="yes", so
	 * text written after it has to be encoded as UTF-8 to match.
	 */
	public static final String 	XMLHeader = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>";
	public static final String	ROOT = "Extras" ;
	public static final String 	SUBPROCESSES = "SubProcesses" ;
	public static final String 	SUBPROCESS = "SubProcess" ;
	public static final String 	SUBPROCESS_NAME = "SubProcessName" ;
	public static final String 	INVOKE_TYPE = "InvokeType" ;
	public static final String 	IsStay = "IsStay" ;//是否等待
	public static final String 	SUBPROCESS_DISPLAYNAME = "SubProcessDisplayName" ;
	public static final String 	PARAMETERS = "Parameters" ;
	public static final String 	PARAMETER = "Parameter" ;
	public static final String 	VARIABLE = "Variable" ;
	public static final String 	SUBVARIABLE = "SubVariable" ;
	public static final String 	TYPE = "Type" ;
	public static final String 	EXPRESSION = "Expression" ;
	public static final String 	STARTPARAMETERS = "StartParameters" ;
	public static final String 	STARTPARAMETER = "StartParameter" ;
	public static final String 	MUSTCOMPLETED = "MustCompleted" ;
	public static final String  ActivityParticipants = "ActivityParticipants";
	public static final String	Participants = "Participants";
	public static final String	ParticipantType = "ParticipantType";
	public static final String	ParticipantTypeName = "ParticipantTypeName";
	public static final String	ParticipantDescription = "ParticipantDescription";
	public static final String	Processes = "Processes";
	public static final String	Process = "Process";
	/**
	 * The Inner pairs mirror the process-level names Variables, Activitys and Transitions,
	 * including the "Activitys" spelling.
	 */
	public static final String	InnerVariables = "InnerVariables";
	public static final String	InnerVariable = "InnerVariable";
	public static final String	InnerActivitys = "InnerActivitys";
	public static final String	InnerActivity = "InnerActivity";
	public static final String	InnerTransitions = "InnerTransitions";
	public static final String	InnerTransition = "InnerTransition";
	public static final String	InnerExtras = "InnerExtras";
}
