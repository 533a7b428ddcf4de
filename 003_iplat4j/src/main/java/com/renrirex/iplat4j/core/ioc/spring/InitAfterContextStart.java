package com.renrirex.iplat4j.core.ioc.spring;

/**
 * 在ApplicationContext完全加载之后调用指定的init-method方法
 */
public interface InitAfterContextStart {

}
