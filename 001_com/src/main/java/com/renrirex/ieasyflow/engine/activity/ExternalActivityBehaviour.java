/*
 * Adds signal handling to node behaviour: a named signal with a parameter map.
 */
package com.renrirex.ieasyflow.engine.activity;

import java.util.Map;

/**
 * 能够接收信号的节点，如人工节点等应该实现此接口。
 * 
 */
public interface ExternalActivityBehaviour extends ActivityBehaviour {
	void signal(ActivityExecution execution, String signalName, Map<String, ?> parameters) throws Exception;
}
