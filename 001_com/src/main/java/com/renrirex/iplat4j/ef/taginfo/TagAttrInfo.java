/*
 * Finds the annotation on a tag handler's field for one tag attribute. The tag name is resolved
 * through the descriptor held in TagInfo to a handler class name. That class is loaded by
 * reflection, and the field with the attribute's name is read. A missing tag, class or field
 * yields null.
 */
package com.renrirex.iplat4j.ef.taginfo;

import com.renrirex.iplat4j.ef.taginfo.tldinfo.TldInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 *@description 获取标签的属性的注解工具类
 *@title TagAttrInfo.java
 */
public class TagAttrInfo {

	public static void main(String args[]){
		try {
			// Constructing TagInfo replaces its shared static descriptor data, which the lookup
			// below then reads.
			new TagInfo("D:/work/VSTS/iPlat4j/Source/iPlat4j3/web/WEB-INF/framework/tlds/EF-2.0.tld");
			TagAttrInfoAnnotation a = getTagAtrrInfo("EFGrid1","etc");
			System.out.println(a.attrGroup());
			
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取标签属性的注解
	 * @param tagName	标签名称
	 * @param field		属性名称
	 */
	public static TagAttrInfoAnnotation getTagAtrrInfo(String tagName,String field){

		TldInfo tag = TagInfo.tagFile.getTag(tagName);
		if(tag==null)
			return null;
		
		String className = tag.getTagClassName();
		Class  tagClass ;
		try {
			tagClass = Class.forName(className);
			return gettagAttrInfo(tagClass, field);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} 
		return null;
	}
	
	/**
	 * 获取标签属性的注解
	 * @param tagClass 标签类
	 * @param field   属性名称
	 */
	public static TagAttrInfoAnnotation gettagAttrInfo(Class tagClass,String field){
		TagAttrInfoAnnotation a = null;
		try {
			// getDeclaredField sees only fields declared on this class itself, so an attribute
			// field inherited from a superclass ends in NoSuchFieldException and a null result.
			Field f = tagClass.getDeclaredField(field);
			
			Annotation[] annotation = f.getAnnotations();
			
			// Only the first annotation on the field is used; a field with no annotations leaves
			// the result null.
			if(annotation.length>0){
				a = ((TagAttrInfoAnnotation)annotation[0]);
			}
			
		
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} 
		return a;
	}
}
