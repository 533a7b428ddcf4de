package com.renrirex.iplat4j.base.utils;

/**
 * The line-keeping PrintWriter of core.util.VectorWriter, under the older line's package.
 */
public class VectorWriter extends com.renrirex.iplat4j.core.util.VectorWriter {
}
