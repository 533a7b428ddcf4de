/*
 * Unchecked exception for item conversion failures, such as a column-count mismatch.
 */
package com.renrirex.iplat4j.core.util.converter;

public class ItemConvertException extends RuntimeException{
	public ItemConvertException(){
		super();
	}
	
	public ItemConvertException(String message){
		super(message);
	}
}
