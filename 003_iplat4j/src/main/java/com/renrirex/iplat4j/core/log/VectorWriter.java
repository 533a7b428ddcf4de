package com.renrirex.iplat4j.core.log;

/**
 * The line-keeping PrintWriter of core.util.VectorWriter, for the log package.
 */
public class VectorWriter extends com.renrirex.iplat4j.core.util.VectorWriter {
}
