package com.renrirex.iplat4j.core.log;

/**
 * 日志上下文：当前线程的日志属性(实现同com.renrirex.iplat4j.logging.LoggerContext)
 */
public class LoggerContext extends com.renrirex.iplat4j.logging.LoggerContext {
}
