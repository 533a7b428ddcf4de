/*
 * Holds one record of string fields plus two long values; the constructor fills defaults and
 * everything else is plain getters and setters. Nothing in the class derives fcost from start, so
 * any caller wanting that must compute and set it.
 */
package com.renrirex.iplat4j.el.domain;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.util.DateUtils;

public class EL15 {
	private String recSeq;
	private String recTime;
	private String fuserid;
	private String furl;
	private String reqType;
	private String ipAddr;
	private String sevIpAddr;
	private String projectEname;
	private long fcost;
	private String expFlag;
	private long start;
	
	/**
	 * Text fields start as a single space rather than null, reqType as "1" and expFlag as "0".
	 * recTime and projectEname are read once here, so they reflect when the object was created.
	 */
	public EL15() {
		recSeq=" ";
		recTime=DateUtils.curDateMselStr18();
		fuserid=" ";
		furl=" ";
		reqType="1";
		ipAddr=" ";
		sevIpAddr=" ";
		projectEname=FrameworkInfo.getProjectEname();
		// start is wall-clock milliseconds at construction and can be replaced through setStart.
		// fcost begins at 0 and changes only through setFcost.
		start=System.currentTimeMillis();
		fcost=0;
		expFlag="0";
	}
	
	public String getRecSeq() {
		return recSeq;
	}

	public void setRecSeq(String recSeq) {
		this.recSeq = recSeq;
	}

	public String getRecTime() {
		return recTime;
	}

	public void setRecTime(String recTime) {
		this.recTime = recTime;
	}

	public String getFuserid() {
		return fuserid;
	}

	public void setFuserid(String fuserid) {
		this.fuserid = fuserid;
	}

	public String getFurl() {
		return furl;
	}

	public void setFurl(String furl) {
		this.furl = furl;
	}

	public String getReqType() {
		return reqType;
	}

	public void setReqType(String reqType) {
		this.reqType = reqType;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getSevIpAddr() {
		return sevIpAddr;
	}

	public void setSevIpAddr(String sevIpAddr) {
		this.sevIpAddr = sevIpAddr;
	}

	public String getProjectEname() {
		return projectEname;
	}

	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}

	public long getFcost() {
		return fcost;
	}

	public void setFcost(long fcost) {
		this.fcost = fcost;
	}

	public String getExpFlag() {
		return expFlag;
	}

	public void setExpFlag(String expFlag) {
		this.expFlag = expFlag;
	}
	
	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

}
