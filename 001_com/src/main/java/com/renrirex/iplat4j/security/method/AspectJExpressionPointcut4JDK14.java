/*
 * Adds only a fixed serialVersionUID; expression parsing and method matching are all inherited
 * from Spring's AspectJExpressionPointcut.
 */
package com.renrirex.iplat4j.security.method;

import org.springframework.aop.aspectj.AspectJExpressionPointcut;

/**
 * 以AspectJ表达式匹配方法调用的切点，用于PoincutMethodDefinitionSource。
 */
public class AspectJExpressionPointcut4JDK14 extends AspectJExpressionPointcut {

	private static final long serialVersionUID = 1L;
}
