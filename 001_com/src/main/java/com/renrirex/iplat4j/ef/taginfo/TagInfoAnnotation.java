/*
 * Annotation on tag classes recording the tag name, description, group, parent and child tags and
 * a sort priority; runtime retention lets reflection read it.
 */
package com.renrirex.iplat4j.ef.taginfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标签类的注解：标签名称、描述、所属模块、父子标签及排序优先级，由TagInfo读取。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TagInfoAnnotation {

	String tagName() default "";

	String desc() default "";

	String group() default "";

	String parentTag() default "";

	String[] childTag() default {};

	/**
	 * The priority defaults to the string "3", the same default as the attribute annotation.
	 */
	String prior() default "3";
}
