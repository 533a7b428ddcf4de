/*
 * Contract for watching the shared session cache and calling back the given filter.
 */
package com.renrirex.iplat4j.web.filter;

import java.util.Map;

/**
 * 把共享会话缓存的变化通知到本节点的PlatSessionWebFilter：别的节点移除的会话在本节点移除，改动过的会话标记为脏。
 */
public interface SessionSynchronizer {

	void bind(Map sessionCache, PlatSessionWebFilter httpSessionWebFilter);
}
