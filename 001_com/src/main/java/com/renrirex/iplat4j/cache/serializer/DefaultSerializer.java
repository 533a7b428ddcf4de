/*
 * Converts objects to and from byte arrays by delegating to Serializer; any exception is caught,
 * its stack trace is printed and null is returned instead of being thrown.
 */
package com.renrirex.iplat4j.cache.serializer;

import com.renrirex.iplat4j.core.Serializer;

/**
 * 默认的序列化工具，通过Serializer实现
 *
 */
public class DefaultSerializer implements ObjectSerializer {

	@Override
	public byte[] toBytes(Object dataObject) {
		byte[] data =null;
		try {  
			data = Serializer.toByteArray(dataObject);
	    } catch (Exception e) {  
	        e.printStackTrace();
	        data= null;
	    }
		return data;
	}

	@Override
	public Object fromBytes(byte[] data) {
		// A null array short-circuits to null without calling Serializer.
		if (data==null){return null;}
		
		Object dataObject = null;
		try {
			dataObject = Serializer.toObject(data);
	    } catch (Exception e) {
	        e.printStackTrace();
	        dataObject = null;
	    }
	    return dataObject;
	}

}
