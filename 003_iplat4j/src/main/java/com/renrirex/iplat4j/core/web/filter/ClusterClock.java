/*
 * Contract for reading, setting and removing a long time value by key.
 */
package com.renrirex.iplat4j.core.web.filter;

/**
 * 集群统一时钟服务接口
 * 
 */
public interface ClusterClock {
	void destroy(final String key);
	void set(final String key, long t);
	long get(final String key);
}
