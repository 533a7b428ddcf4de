/*
 * Reads a named value by Map key, by Record property, or otherwise as a JavaBean property through
 * Commons BeanUtils.
 */
package com.renrirex.iplat4j.core.data.sql.condition.field;

import com.renrirex.iplat4j.core.data.sql.condition.FieldGetter;
import com.renrirex.iplat4j.core.util.converter.Record;

import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DefaultFieldGetter implements FieldGetter {

	private static final Logger logger = LogManager.getLogger(DefaultFieldGetter.class);

	public Object getField(Object target, String name) {
		// The Map check runs first, so an object that is both a Map and a Record is read as a Map.
		if(target instanceof Map) {
			Map targetInstance= (Map)target;
			return targetInstance.get(name);
		}
		else if(target instanceof Record) {
			Record targetInstance= (Record)target;
			return targetInstance.getProperty(name);
		}
		try {
			// The property comes back with its own type, as for maps and records.
			return PropertyUtils.getProperty(target, name);
		} catch (Exception e) {
			// Any failure, such as a missing property, is logged and read as null, so the
			// comparator then receives null.
			logger.error("["+ e.getCause() +"]["+e.getMessage() +"]:" + e.getStackTrace());
			return null;
		}
	}
}
