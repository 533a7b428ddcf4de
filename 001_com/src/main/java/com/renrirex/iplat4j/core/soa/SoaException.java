/*
 * Holds string codes for SOA errors as public constants, each valued the same as its own name; the
 * class declares nothing else and does not extend Throwable, so it only supplies codes and cannot
 * itself be thrown.
 */
package com.renrirex.iplat4j.core.soa;

/**
 * <p>SoaException class.</p>
 *
 */
public class SoaException {
	
	/** Constant <code>E_Soa_ServiceNotfound="E_Soa_ServiceNotfound"</code> */
	public static final String E_Soa_ServiceNotfound = "E_Soa_ServiceNotfound";
	
	/** Constant <code>E_Soa_ServiceNameNotfound="E_Soa_ServiceNameNotfound"</code> */
	public static final String E_Soa_ServiceNameNotfound = "E_Soa_ServiceNameNotfound";
	
	/** Constant <code>E_Soa_MethodNotfound="E_Soa_MethodNotfound"</code> */
	public static final String E_Soa_MethodNotfound = "E_Soa_MethodNotfound";
	
	/** Constant <code>E_Soa_NullEiInfo="E_Soa_NullEiInfo"</code> */
	public static final String E_Soa_NullEiInfo = "E_Soa_NullEiInfo";
	
	/** Constant <code>E_Soa_CommonError="E_Soa_CommonError"</code> */
	public static final String E_Soa_CommonError = "E_Soa_CommonError";
	/**
	 * Code for a class that cannot be found; its value matches its name, like the constants above.
	 */
	public static final String E_Soa_ClassNotfound = "E_Soa_ClassNotfound";
	/**
	 * Code for a bad parameter, valued the same as its name.
	 */
	public static final String E_Soa_ParameterError ="E_Soa_ParameterError";
	
}
