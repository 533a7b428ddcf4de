/*
 * Holds shared path constants; EF_IMAGE appends /Images to EF_ROOT, giving EF/Images.
 */
package com.renrirex.iplat4j.ef.ui.common;

public class EFConstants {
	public final static String EF_ROOT = "EF";
	
	public final static String EF_IMAGE = EF_ROOT + "/Images";
}
