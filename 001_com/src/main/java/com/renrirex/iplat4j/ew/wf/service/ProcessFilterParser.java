/*
 * Pulls single values out of a flat filter string of key:value pairs joined by "|". Each getter
 * finds its key with indexOf and starts just after it. It stops one character before the next
 * expected key, which drops the separator. The last key of each chain reads to the end of the
 * string. The keys must therefore appear in the documented order, and each bounded getter needs
 * the following key to be present.
 */
package com.renrirex.iplat4j.ew.wf.service;

/**
 * 实现流程定义的过滤信息的解析
 *
 */
public class ProcessFilterParser {

	/**
	 * 根据流程过滤信息中，获取流程实例ID值。
	 * @param filter 流程定义的过滤信息，包含了流程实例ID、流程定义ID、状态等信息，其表现形式为一字符串。出去前缀，其中间用|隔开，如：dbid:999|processdefid:1|state:1_2_3。
	 * @return 返回过滤信息中流程实例ID值。
	 */
	public static String getProcessId(String filter){
		// For "dbid:999|processdefid:1|state:1_2_3", beg is 0+5=5 and end is 9-1=8, so
		// substring(5, 8) returns "999".
		int beg= filter.indexOf("dbid:")+"dbid:".length();
		int end=filter.indexOf("processdefid:")-1;
		String dbid=filter.substring(beg, end);
		return dbid;
	}

	/**
	 * 根据流程过滤信息中，获取流程定义ID值。
	 * @param filter 流程定义的过滤信息，包含了流程实例ID、流程定义ID、状态等信息，其表现形式为一字符串。其中间用|隔开，如：dbid:999|processdefid:1|state:1_2_3。
	 * @return 返回过滤信息中流程定义ID值。
	 */
	public static String getProcessDefId(String filter){
		int beg= filter.indexOf("processdefid:")+"processdefid:".length();
		int end=filter.indexOf("state:")-1;
		String id=filter.substring(beg, end);
		return id;
	}

	/**
	 * 根据流程过滤信息中，获取流程状态值。
	 * @param filter 流程定义的过滤信息，包含了流程实例ID、流程定义ID、状态等信息，其表现形式为一字符串。其中间用|隔开，如：dbid:999|processdefid:1|state:1_2_3。
	 * @return 返回过滤信息中状态等参数值。
	 */
	public static String getState(String filter){
		int beg= filter.indexOf("state:")+"state:".length();
		// This getter ends at "name:", so the filter must hold that key after state; without it
		// end becomes -2 and substring throws StringIndexOutOfBoundsException.
		int end=filter.indexOf("name:")-1;
		String state=filter.substring(beg, end);
		// Non-blank values are wrapped in single quotes, e.g. "1_2_3" becomes "'1_2_3'"; blank
		// values come back unquoted.
		if(state.trim().length()!=0)
			state="'"+state+"'";
		return state;
	}

	/**
	 * 根据流程过滤信息中，获取流程定义名称ID值。
	 * @param filter 流程定义的过滤信息，包含了流程定义名称ID、流程开始时间、流程结束时间等信息，其表现形式为一字符串。其中间用|隔开，如：name:name|beg:999|end:1。
	 * @return 返回过滤信息中流程定义名称ID值。
	 */
	public static String getProcessDefNameId(String filter){
		int beg= filter.indexOf("name:")+"name:".length();
		int end=filter.indexOf("beg:")-1;
		String id=filter.substring(beg, end);
		return id;
	}

	/**
	 * 根据流程过滤信息中，获取开始时间值。
	 * @param filter 流程定义的过滤信息，包含了流程定义名称ID、流程开始时间、流程结束时间等信息，其表现形式为一字符串。其中间用|隔开，如：name:name|beg:999|end:1。
	 * @return 返回过滤信息中开始时间等参数值。
	 */
	public static String getBegTime(String filter){
		int beg= filter.indexOf("beg:")+"beg:".length();
		int end=filter.indexOf("end:")-1;
		String time=filter.substring(beg,end);
		return time;
	}
	
	/**
	 * 根据流程过滤信息中，获取结束时间值。
	 * @param filter 流程定义的过滤信息，包含了流程定义名称ID、流程开始时间、流程结束时间等信息，其表现形式为一字符串。其中间用|隔开，如：name:name|beg:999|end:1。
	 * @return 返回过滤信息中结束时间等参数值。
	 */
	public static String getEndTime(String filter){
		int beg= filter.indexOf("end:")+"end:".length();
		// Everything after "end:" is returned, so this key must be the last one in the string.
		String time=filter.substring(beg);
		return time;
	}
	
	/**
	 * 根据流程过滤信息中，获取流程活动名称值。
	 * @param filter 流程实例的过滤信息，包含了流程活动名称，其表现形式为一字符串。如：activityName:null。
	 * @return 返回过滤信息中流程活动名称值。
	 */
	public static String getActivityName(String filter){
		int beg= filter.indexOf("activityName:")+"activityName:".length();
		String activityName=filter.substring(beg);
		return activityName;
	}

}
