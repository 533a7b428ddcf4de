package com.renrirex.iplat4j.util.util;

/**
 * 文件工具类 of the platform's older line: everything of core.util.FileUtil, plus renaming.
 */
public class FileUtil extends com.renrirex.iplat4j.core.util.FileUtil {

	/** The name with the suffix put before its extension: "a.xls" with "1" gives "a_1.xls". */
	public static String rename(String fileName, String suffix) {
		// Only the last dot counts: "a.b.xls" gives "a.b_1.xls". Without a dot the suffix is
		// appended, so "readme" gives "readme_1".
		int dot = fileName.lastIndexOf('.');
		if (dot < 0) {
			return fileName + "_" + suffix;
		}
		return fileName.substring(0, dot) + "_" + suffix + fileName.substring(dot);
	}
}
