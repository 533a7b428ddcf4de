package com.renrirex.iplat4j.security;

/**
 * 
 *         Description : This class is used to define some constants for access
 *         permission.
 */
public class AccessPermission {
	// for read-only.
	public static final String READ = "_READ";

	// for administration.
	public static final String ADMINISTRATION = "_ADMINISTRATION";
}
