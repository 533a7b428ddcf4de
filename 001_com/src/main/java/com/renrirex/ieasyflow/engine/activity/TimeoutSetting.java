/*
 * Holds an activity's timeout switch, timeout and warning gaps and their unit, and converts the
 * gaps to milliseconds. Both conversions return 0 when the timeout is disabled or the unit matches
 * none of the three constants.
 */
package com.renrirex.ieasyflow.engine.activity;

/**
 * 活动超时设置
 */
public class TimeoutSetting {
	public static final String TIMUNIT_DAY = "day";
	public static final String TIMUNIT_HOUR = "hour";
	/**
	 * Units are compared with equals against these exact strings, so setTimeUnit must be given the
	 * constants' values.
	 */
	public static final String TIMUNIT_MIN = "mininute";
	
	private boolean timeoutEnable = false;
	private Long timeoutGap = new Long(0);
	private Long warnGap = new Long(0);
	//timeUnit: "day","hour","mininute"
	private String timeUnit = TIMUNIT_DAY;
	
	
	public boolean isTimeoutEnable() {
		return timeoutEnable;
	}
	public void setTimeoutEnable(boolean timeoutEnable) {
		this.timeoutEnable = timeoutEnable;
	}
	public Long getTimeoutGap() {
		return timeoutGap;
	}
	public void setTimeoutGap(Long timeoutGap) {
		this.timeoutGap = timeoutGap;
	}
	public Long getWarnGap() {
		return warnGap;
	}
	public void setWarnGap(Long warnGap) {
		this.warnGap = warnGap;
	}
	public String getTimeUnit() {
		return timeUnit;
	}
	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}
	
	
	public Long getTimeoutGapByMilliSecond() {
		if(this.timeoutEnable){
			// With the timeout enabled, gap 2 in days gives 2*24*60*60*1000 = 172800000. Gap 3 in
			// hours gives 10800000, and gap 15 in minutes gives 900000.
			if(this.timeUnit.equals(TIMUNIT_DAY)){
				return new Long(this.timeoutGap.longValue()*24*60*60*1000);
			}
			else if(this.timeUnit.equals(TIMUNIT_HOUR)){
				return new Long(this.timeoutGap.longValue()*60*60*1000);
			}
			else if(this.timeUnit.equals(TIMUNIT_MIN)){
				return new Long(this.timeoutGap.longValue()*60*1000);
			}
		}
		return new Long(0);
	}
	
	public Long getWarnGapByMilliSecond() {
		// The same unit rule is applied to warnGap, which is converted independently of
		// timeoutGap.
		if(this.timeoutEnable){
			if(this.timeUnit.equals(TIMUNIT_DAY)){
				return new Long(this.warnGap.longValue()*24*60*60*1000);
			}
			else if(this.timeUnit.equals(TIMUNIT_HOUR)){
				return new Long(this.warnGap.longValue()*60*60*1000);
			}
			else if(this.timeUnit.equals(TIMUNIT_MIN)){
				return new Long(this.warnGap.longValue()*60*1000);
			}
		}
		return new Long(0);
	}

}
