/*
 * Defines shared string key names for display name, job, department and job-user attributes so
 * callers can use one constant for each key.
 */
package com.renrirex.iplat4j.es.util;

public class Constants {

	public final static String DISPLAY_NAME = "displayName";

	public final static String JOB_ID = "jobId";

	public final static String JOB_NAME = "jobName";

	public final static String DEPT_ID = "deptId";

	public final static String DEPT_NAME = "deptName";

	public final static String JOB_USER_ID = "jobUserId";

	public final static String JOB_USER_NAME = "jobUserName";

}
