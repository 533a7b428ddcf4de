/*
 * Splits a task filter string into its values, with the keys in the order "id:", "activityName:",
 * "state:", "assigneeName:", "beg:", "end:". Each value runs from just after its key to one
 * character before the next key, so exactly one separator character must sit between fields. For
 * example, "id:P1,activityName:A1,..." gives the process definition id "P1".
 */
package com.renrirex.iplat4j.ew.wi.service;

	public class TaskFilterParser {
		public static String getProcessDefId(String  filter) {
			int beg = filter.indexOf("id:") + "id:".length();
			int end = filter.indexOf("activityName:") - 1;
			return filter.substring(beg, end);
		}

		public static String getActivityName(String filter) {
			int beg = filter.indexOf("activityName:") + "activityName:".length();
			int end = filter.indexOf("state:") - 1;
			return filter.substring(beg, end);
		}

		public static String getState(String filter) {
			int beg = filter.indexOf("state:") + "state:".length();
			int end = filter.indexOf("assigneeName:") - 1;
			String state = filter.substring(beg, end);
			// A non-blank state is wrapped in single quotes, e.g. open becomes 'open'; a blank one
			// is returned unchanged.
			if (state.trim().length() != 0)
				state = "'" + state + "'";
			return state;
		}

		public static String getAssignee(String filter) {
			int beg = filter.indexOf("assigneeName:") + "assigneeName:".length();
			int end = filter.indexOf("beg:") - 1;
			return filter.substring(beg, end);
		}
		public static String getBegTime(String  filter){
			int beg=filter.indexOf("beg:")+"beg:".length();
			int end=filter.indexOf("end:")-1;
			String time=filter.substring(beg,end);
			return time;
		}
		public static String getEndTime(String  filter){
			int beg=filter.indexOf("end:")+"end:".length();
			// The end time is the rest of the string after "end:", so it must be the last field.
			String time=filter.substring(beg);
			return time;
		}
	}
