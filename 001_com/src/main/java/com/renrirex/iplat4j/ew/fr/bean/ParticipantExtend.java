package com.renrirex.iplat4j.ew.fr.bean;

/**
 * One ParticipantExtend element of the participant extension XML as read by XStream; the
 * capitalised field names are the element names.
 */
public class ParticipantExtend {

	/**
	 * Only Label and ForegroundService have getters; this class never reads the other fields.
	 */
	private String Label;
	private String Name;
	private String Description;
	private String BackgroundService;
	private String Visible;
	private ForegroundService ForegroundService;

	public String getLabel() {
		return Label;
	}

	public ForegroundService getForegroundService() {
		return ForegroundService;
	}
}
