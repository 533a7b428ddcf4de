/*
 * Returns an id generator by type. Both branches return UUIDHexIdGenerator.getInstance(), so any
 * type string, including null, gives that generator.
 */
package com.renrirex.iplat4j.core.id;

public class IdGeneratorFactory {
	public static IdGenerator getInstance(){
		return getInstance("uuid");
	}
	public static IdGenerator getInstance(String type){
		if("uuid".equals(type)){
			return UUIDHexIdGenerator.getInstance();
		}else{
			return UUIDHexIdGenerator.getInstance();
		}
	}
}
