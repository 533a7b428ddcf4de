/*
 * Unchecked exception for a rejected password that can carry an array of error strings, which
 * getErrors returns.
 */
package com.renrirex.iplat4j.security.exp;

public class IllegalPasswordException extends RuntimeException{
	
	/**
	 * Starts as an empty array, so the constructors without an array leave getErrors returning a
	 * non-null result.
	 */
	private String[] errors = new String[0];

	public IllegalPasswordException() {
		super();
	}

	public IllegalPasswordException(String msg) {
		super(msg);
	}
	
	public IllegalPasswordException(String[] errors){
		this.errors = errors;
	}

	public IllegalPasswordException(String msg,String[] errors) {
		super(msg);
		this.errors = errors;
	}
	
	public String[] getErrors(){
		return this.errors;
	}
	
}
