package com.renrirex.iplat4j.core.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Copies between JavaBeans and maps.
 */
public class JavaBeanUtil {

	/**
	 * Sets each writable property of the bean that the map has a key for, converting the value
	 * to the property's type. With ignoreCase a key matches its property whatever its case.
	 */
	public static void copyMap2Pojo(Object pojo, Map map, boolean ignoreCase)
			throws IllegalAccessException, InvocationTargetException {
		PropertyDescriptor[] descriptors = PropertyUtils.getPropertyDescriptors(pojo);
		for (int i = 0; i < descriptors.length; i++) {
			String name = descriptors[i].getName();
			// Read-only properties are skipped, "class" among them.
			if (descriptors[i].getWriteMethod() == null) {
				continue;
			}
			// The exact-case key is tried first, so it wins over keys that differ only in case.
			Object key = map.containsKey(name) ? name : null;
			if (key == null && ignoreCase) {
				// When several keys differ only in case, the first in the map's iteration order is
				// used. Null keys never match.
				for (Iterator it = map.keySet().iterator(); it.hasNext() && key == null;) {
					Object k = it.next();
					if (k != null && name.equalsIgnoreCase(k.toString())) {
						key = k;
					}
				}
			}
			if (key != null) {
				// BeanUtils converts the value to the property's type, e.g. the text 12 to an int
				// property.
				BeanUtils.copyProperty(pojo, name, map.get(key));
			}
		}
	}

	/** The readable properties of the bean by name, "class" left out. */
	public static Map getProperties(Object bean)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		Map map = PropertyUtils.describe(bean);
		// describe includes getClass under "class", which is not bean data.
		map.remove("class");
		return map;
	}
}
