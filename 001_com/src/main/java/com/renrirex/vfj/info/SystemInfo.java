package com.renrirex.vfj.info;

/**
 * 当前Java虚拟机的内存信息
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
