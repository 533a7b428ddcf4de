package com.renrirex.iplat4j.core.data.sql;

/**
 * Decides by itself, without arguments, whether a SQL service is filtered.
 */
public interface SQLServiceFilter {

	boolean filter();
}
