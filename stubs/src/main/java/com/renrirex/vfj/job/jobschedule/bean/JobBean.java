package com.renrirex.vfj.job.jobschedule.bean;

import java.util.Date;

/**
 * Stand-in for the vfj framework's job bean (the vfj library is not in this tree and no registry
 * serves it): one timer job as the job event table describes it.
 */
public class JobBean {

	private String className;
	private String jobDesc;
	private int openFlag;
	private int optType;
	private Date beginDate;
	private Long delay;
	private Long period;

	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getJobDesc() {
		return jobDesc;
	}
	public void setJobDesc(String jobDesc) {
		this.jobDesc = jobDesc;
	}
	public int getOpenFlag() {
		return openFlag;
	}
	public void setOpenFlag(int openFlag) {
		this.openFlag = openFlag;
	}
	public int getOptType() {
		return optType;
	}
	public void setOptType(int optType) {
		this.optType = optType;
	}
	public Date getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}
	public Long getDelay() {
		return delay;
	}
	public void setDelay(Long delay) {
		this.delay = delay;
	}
	public Long getPeriod() {
		return period;
	}
	public void setPeriod(Long period) {
		this.period = period;
	}
}
