package com.renrirex.iplat4j.util.util;

/**
 * The bean/map copies of core.util.JavaBeanUtil, under the older line's package.
 */
public class JavaBeanUtil extends com.renrirex.iplat4j.core.util.JavaBeanUtil {
}
