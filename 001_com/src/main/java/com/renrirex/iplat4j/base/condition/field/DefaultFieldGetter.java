/*
 * Reads a named value from a target object: a Map by key, a Record through getProperty, and any
 * other object as a bean property through Commons BeanUtils PropertyUtils.
 */
package com.renrirex.iplat4j.base.condition.field;

import com.renrirex.iplat4j.base.condition.FieldGetter;
import com.renrirex.iplat4j.base.converter.Record;

import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public class DefaultFieldGetter implements FieldGetter
{
	@Override
    public Object getField(Object target, String name)
	{
		if(target instanceof Map)
		{
			Map targetInstance = (Map)target;
			return targetInstance.get(name);
		}
		else if(target instanceof Record)
		{
			Record targetInstance = (Record)target;
			return targetInstance.getProperty(name);
		}
		else
		{
			try
			{
				return PropertyUtils.getProperty(target,name);
			}
			catch (Exception e)
			{
				// Any failure reading the property, such as an unknown property name, is printed
				// and turned into a null value.
				e.printStackTrace();
				return null;
			}
		}
	}
}
