package com.renrirex.iplat4j.base.utils;

/**
 * The CSV line helpers of core.util.CSVUtils, under the older line's package.
 */
public class CSVUtils extends com.renrirex.iplat4j.core.util.CSVUtils {
}
