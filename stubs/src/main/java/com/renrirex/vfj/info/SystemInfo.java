package com.renrirex.vfj.info;

/**
 * Stand-in for the vfj framework's SystemInfo (the vfj library is not in this tree and no registry
 * serves it): only what iplat4j calls, the JVM's free and total memory in KB.
 */
public class SystemInfo {

	/** 虚拟机空闲内存(KB) */
	public long getFreeMemoryKB() {
		return Runtime.getRuntime().freeMemory() / 1024;
	}

	/** 虚拟机已分配的内存总量(KB) */
	public long getTotalMemoryKB() {
		return Runtime.getRuntime().totalMemory() / 1024;
	}
}
