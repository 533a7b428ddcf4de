/*
 * Plain DTO for a job post, holding a name and id plus a user id, a user name, an attribute and
 * two extension fields.
 */
package com.renrirex.iplat4j.es.domain;

/** 岗位DTO. */
public class EQJob {

	private String _jobName;

	private String _jobId;

	private String _userid;

	private String _username;

	private String _attr;

	private String _ext1;

	private String _ext2;

	public EQJob() {

		// Only the job name and id start as empty strings; the user id, user name, attribute and
		// both ext fields stay null until they are set.
		this._jobName = "";

		this._jobId = "";

	}

	public String get_username() {
		return _username;
	}

	public void set_username(String _username) {
		this._username = _username;
	}

	public String get_userid() {
		return _userid;
	}

	public void set_userid(String _userid) {
		this._userid = _userid;
	}

	public String get_attr() {
		return _attr;
	}

	public void set_attr(String _attr) {
		this._attr = _attr;
	}

	public String get_ext1() {
		return _ext1;
	}

	public void set_ext1(String _ext1) {
		this._ext1 = _ext1;
	}

	public String get_ext2() {
		return _ext2;
	}

	public void set_ext2(String _ext2) {
		this._ext2 = _ext2;
	}

	public String getJobName() {
		return _jobName;
	}

	public void setJobName(String jobName) {
		this._jobName = jobName;
	}

	public String getJobId() {
		return _jobId;
	}

	public void setJobId(String jobId) {
		this._jobId = jobId;
	}

}
