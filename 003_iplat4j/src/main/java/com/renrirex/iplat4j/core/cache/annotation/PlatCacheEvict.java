/*
 * Marks a method that, through CacheInvokerProxy, deletes the entry cached for the named service
 * and method, keyed by the listed input fields.
 */
package com.renrirex.iplat4j.core.cache.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PlatCacheEvict {
	String[] cacheKey() default {};

	String serviceName() default "";

	String methodName() default "";
}
