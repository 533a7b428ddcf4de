package com.renrirex.iplat4j.logging;

/**
 * The line-keeping PrintWriter of core.util.VectorWriter, for the older line's logging.
 */
public class VectorWriter extends com.renrirex.iplat4j.core.util.VectorWriter {
}
