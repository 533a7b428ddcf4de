/*
 * Looks up the objects a command needs, by name or by class.
 */
package com.renrirex.ieasyflow.engine.cmd;

/**
 * 命令执行环境管理器，负责获取命令要使用的各个对象。
 * 
 *
 */
public interface Environment {
	Object get(String objectName);

	<T> T get(Class<T> objectClass);
}
