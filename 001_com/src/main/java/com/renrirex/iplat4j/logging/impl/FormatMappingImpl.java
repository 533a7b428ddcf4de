/*
 * Maps fully qualified class names to java.text.Format objects. A lookup for an object tries its
 * exact class first, then its direct superclass, then the interfaces that class declares directly,
 * in declaration order. The first Format found wins, and a null object gets no format.
 */
package com.renrirex.iplat4j.logging.impl;

import com.renrirex.iplat4j.logging.config.FormatMapping;

import java.text.Format;
import java.util.HashMap;
import java.util.Map;

/*
 * 类名与格式对象的映射类
 */
public class FormatMappingImpl implements FormatMapping {

	private Map map = new HashMap();

	/* 
	 * 添加映射关系
	 */
	public void addMapping(String cl, Format format) {
		// The key must match Class.getName(), for example "java.util.Date", and a later call with
		// the same key replaces the earlier Format.
		map.put(cl, format);
	}

	/* 
	 * 得到映射关系
	 */
	private Format getFormat(Class cl) {
		// A null class, such as the superclass of Object or of an interface, returns null here.
		if (cl == null) {
			return null;
		}

		String name = cl.getName();

		Format format = (Format) this.map.get(name);

		if (format != null) {
			return format;
		}

		return null;
	}

	/* 
	 * 该对象匹配的格式
	 */
	public Format getMappingFormat(String loggerName, Object obj) {
		if (obj == null) {
			return null;
		}

		Class cl = obj.getClass();
		Format format = getFormat(cl);

		if (format != null) {
			return format;
		}
		//obj对应class的父类
		Class baseClazz = cl.getSuperclass();
		format = getFormat(baseClazz);

		if (format != null) {
			return format;
		}
		//再查找对象实现的接口
		Class[] interfaces = cl.getInterfaces();//对象实现的接口
		for (int i = 0; i < interfaces.length; i++) {
			Class interfaceClazz = interfaces[i];
			format = getFormat(interfaceClazz);//找到
			if (format != null) {
				return format;
			}
		}

		return null;
	}
}
