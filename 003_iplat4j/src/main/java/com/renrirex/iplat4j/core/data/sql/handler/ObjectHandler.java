package com.renrirex.iplat4j.core.data.sql.handler;

/**
 * 节点对象处理器
 */
public interface ObjectHandler {
	/**
	 * 处理一个节点对象
	 * @param object
	 */
	boolean handle(Object object);
	
	/**
	 * Returns a description of this handler.
	 */
	String getDesc();
}
