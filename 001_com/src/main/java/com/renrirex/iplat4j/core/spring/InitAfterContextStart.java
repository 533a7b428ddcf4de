package com.renrirex.iplat4j.core.spring;

/**
 * 实现此标示接口和init方法的bean会在applicationContext刷新之后被init方法（类似tomcat加载servlet）。
 *
 */
public interface InitAfterContextStart {
}
