/*
 * Shared constants: the "N/A" placeholder user, and the property keys LogUtils reads for its log
 * directory and file prefix.
 */
package com.renrirex.iplat4j.core.log;

public class LoggerConstants {

	public static final String USER_ANONYMOUSE = "N/A";
	public static final String PLATLOG_FILEPATH_PROPERTY = "iplat.core.diagnostic.Elk.FileLocation";
	public static final String PLATLOG_FILEPREX_PROPERTY = "iplat.core.diagnostic.Elk.FilePrex";

}
