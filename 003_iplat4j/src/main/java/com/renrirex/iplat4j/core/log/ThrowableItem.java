/*
 * Captures a snapshot of an exception: when it was recorded, its class name, its message, its full
 * stack trace as text, and the service id found in LoggerContext at that moment. Other code can
 * also fill these fields through the plain constructors and setters.
 */
package com.renrirex.iplat4j.core.log;

import com.renrirex.iplat4j.core.service.soa.XLocalManager;

import java.util.Date;

public class ThrowableItem {

	private static final String LINE_SEP = System.getProperty("line.separator");

	private Date time;

	private String servId;

	private String clazz;

	private String msg;

	private String traces;

	/**
	 * This constructor leaves servId null, unlike the Throwable constructor, which defaults it to
	 * "".
	 */
	public ThrowableItem(Date sTime, String sClazz, String sMsg,
                         String sTraces) {
		this.time = sTime;
		this.clazz = sClazz;
		this.msg = sMsg;
		this.traces = sTraces;
	}

	public ThrowableItem() {
	}

	public ThrowableItem(Throwable e) {
		this.time = new Date(System.currentTimeMillis());
		this.clazz = e.getClass().getName();
		this.msg = e.getMessage();
		VectorWriter vw = new VectorWriter();
		// printStackTrace writes into the VectorWriter, which yields the trace as separate lines.
		// These are joined with the platform line separator, and every line, including the last,
		// is followed by one.
		e.printStackTrace(vw);
		String[] s = vw.toStringArray();
		StringBuilder ex = new StringBuilder();
		for (int i = 0, len = s.length; i < len; i++) {
			ex.append(s[i]).append(LINE_SEP);
		}
		this.traces = ex.toString();
		// The service id is read from the current LoggerContext under XLocalManager.KEY_SERV_ID,
		// so it reflects whatever context the constructing code runs in.
		this.servId = (String) LoggerContext.get(XLocalManager.KEY_SERV_ID);
		if (servId == null) {
			servId = "";
		}
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date date) {
		this.time = date;
	}

	public String getMessage() {
		return msg;
	}

	public void setMessage(String msg) {
		this.msg = msg;
	}

	public String getTraces() {
		return traces;
	}

	public void setTraces(String traces) {
		this.traces = traces;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public String getServId() {
		return servId;
	}

	public void setServId(String servId) {
		this.servId = servId;
	}

	/**
	 * Produces, for example, "[<date>]java.io.IOException:disk full", using Date.toString for the
	 * time.
	 */
	public String toString() {
		return "[" + this.time + "]" + this.clazz + ":" + this.msg;
	}
}
