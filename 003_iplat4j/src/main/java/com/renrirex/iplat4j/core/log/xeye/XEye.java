/*
 * Annotation that stays readable by reflection at runtime on types, constructors, methods and
 * annotation types, carrying descriptive attributes that default to empty strings, void.class or
 * Exception.class.
 */
package com.renrirex.iplat4j.core.log.xeye;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务数据日志输出注解
 *
 */
/** for JavaDoc **/
@Documented
/** 不仅被保存到class文件中，jvm加载class文件之后，仍然存在 **/
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.ANNOTATION_TYPE})
public @interface XEye {

    // Fields of an annotation type are implicitly public static final, so this single ThreadLocal
    // is shared by all users, holding one string per thread.
    ThreadLocal<String> xEyeContext = new ThreadLocal<>();

    /**
     * 接口类
     */
    Class<?> interfaceClass() default void.class;

    Class<? extends Throwable> cause() default Exception.class;
    
    /**
     * 方法
     */
    String methodName () default "";
    
    /**
     * 版本
     */
    String version() default "";
    
    /**
     * url
     */
    String url() default "";
    
    /**
     * 使用方
     */
    String client() default "";
}
