/*
 * Annotation on tag class fields describing one tag attribute: name, description, priority,
 * whether it is required, default value, allowed values, group and supported version.
 */
package com.renrirex.iplat4j.ef.taginfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标签属性（标签类字段）的注解，由TagAttrInfo读取。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TagAttrInfoAnnotation {

	String tagName() default "";

	String attrName() default "";

	String attrDesc() default "";

	/**
	 * The priority is a string whose default is "3", not a number.
	 */
	String attrPrior() default "3";

	boolean attrRequired() default false;

	String attrDefault() default "";

	String[] attrValList() default {};

	String attrGroup() default "";

	String supportVersion() default "";
}
