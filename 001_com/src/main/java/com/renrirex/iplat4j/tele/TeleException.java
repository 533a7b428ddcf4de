/*
 * String constants used as error codes, each value equal to its constant's name; the class itself
 * is not a Throwable.
 */
package com.renrirex.iplat4j.tele;

public class TeleException {

	public static final String E_Tele_TeleCodeNotfound = "E_Tele_TeleCodeNotfound";
	public static final String E_Tele_TeleBodyNotfound = "E_Tele_TeleBodyNotfound";
	public static final String E_Tele_TeleNotfound = "E_Tele_TeleNotfound";
	public static final String E_Tele_NullEiInfo = "E_Tele_NullEiInfo";
	public static final String E_Tele_TeleError = "E_Tele_TeleError";
	
}
