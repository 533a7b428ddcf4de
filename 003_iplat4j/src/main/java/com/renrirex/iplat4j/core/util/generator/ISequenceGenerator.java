/*
 * Contract for building sequence ids from data center, machine counter, factory and object ids,
 * either singly or num at a time.
 */
package com.renrirex.iplat4j.core.util.generator;

import java.util.List;

/**
 * 流水号生成器.
 */
public interface ISequenceGenerator {
	public String generateSquenceId(String dataCenterId, Long machineCounterId,
			String factoryId, String... objId);

	public List<String> generateSquenceId(int num, String dataCenterId, Long machineCounterId,
			String factoryId, String... objId);
}
