/*
 * Gives the report template directory, taken from FrameworkInfo, and a default maximum version
 * count of 10.
 */
package com.renrirex.iplat4j.er.util;

import com.renrirex.iplat4j.core.FrameworkInfo;

/**
 * 报表xml目录.
 */

public class ERUtils {
    public static Long defaultMaxVersionNum = new Long(10);

    public static String getTemplateDir() {
        return FrameworkInfo.getReportDir();
    }

}
