/*
 * Serializable unit of work run against an Environment, yielding a typed result.
 */
package com.renrirex.ieasyflow.engine.cmd;

import java.io.Serializable;

/**
 * 命令模式接口。
 * 
 *
 * @param <T>
 *            命令执行结果的类型。
 */
public interface Command<T> extends Serializable {
	T execute(Environment environment) throws Exception;
}
