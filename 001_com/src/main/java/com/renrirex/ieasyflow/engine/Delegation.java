/*
 * Holds one delegation record: who hands work to whom, for which process and activity, over what
 * period and in what status. Every value is set once through the constructor and read back through
 * getters; there are no setters. DelegationService returns these records when a delegation is
 * created or found, and takes one back for updates.
 */
package com.renrirex.ieasyflow.engine;

import java.util.Date;

public class Delegation {

	private Long id;
	private String consigner;
	private String deputy;
	private String consignerName;
	private String deputyName;
	private String type;
	private String processName;
	private String activityName;
	private Date endTime;
	private Date startTime;
	private Date realEndTime;
	private String delegateStatus;

	/**
	 * Each id is followed by its display name (consigner then consignerName, deputy then
	 * deputyName), and startTime comes before endTime. This order differs from the field
	 * declarations, so callers passing arguments by position must follow this signature rather
	 * than the field list.
	 */
	public Delegation(Long id, String consigner,String consignerName,
			String deputy,String deputyName,String type,
			String processName,
			String activityName,
			Date startTime,Date endTime,Date realEndTime,String delegateStatus) {
		this.id = id;
		this.consigner = consigner;
		this.consignerName =consignerName;
		this.deputy = deputy;
		this.deputyName =deputyName;
		this.type = type;
		this.processName = processName;
		this.activityName = activityName;
		this.startTime=startTime;
		this.endTime=endTime;
		this.realEndTime=realEndTime;
		this.delegateStatus=delegateStatus;
	}

	/** 活动名称 */
	public String getActivityName() {
		return activityName;
	}

	/** 委托人 */
	public String getConsigner() {
		return consigner;
	}

	/** 被委托人 */
	public String getDeputy() {
		return deputy;
	}

	/** ID */
	public Long getId() {
		return id;
	}

	/** 流程名称 */
	public String getProcessName() {
		return processName;
	}

	/** 委托类型 */
	public String getType() {
		return type;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Date getStartTime() {
		return startTime;
	}
	/** 理论委托截至日期 */
	public Date getRealEndTime() {
		return realEndTime;
	}

	/** 委托状态 */
	public String getDelegateStatus() {
		return delegateStatus;
	}
	
	/** 委托人名称 */
	public String getConsignerName() {
		return consignerName;
	}
	
	/** 被委托人名称 */
	public String getDeputyName() {
		return deputyName;
	}
}
