/*
 * Marks a method whose result CacheInvokerProxy caches under a key built from the cacheKey fields;
 * a nonzero expireTime is a TTL in seconds.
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
public @interface PlatCachePut {
	String[] cacheKey() default {};
	
	int expireTime() default 0;
}
