/*
 * Hands out the id generator; both paths end at the UUID hex generator.
 */
package com.renrirex.iplat4j.core.data.id;

/**
 * Id生成器工厂类
 */
public class IdGeneratorFactory {

	/**
	 * 获取Id生成器
	 */
	public static IdGenerator getInstance() {

		return getInstance("uuid");
	}
	
	/**
	 * 获取Id生成器
	 * 
	 * @param configName 配置名称
	 */
	public static IdGenerator getInstance(String configName) {
		// configName is not read, so any name gives the same instance.
		IdGenerator idGenerator = UUIDHexIdGenerator.getInstance();

		return idGenerator;
	}
}
