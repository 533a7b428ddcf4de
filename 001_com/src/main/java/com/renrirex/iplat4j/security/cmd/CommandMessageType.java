/*
 * String constants that name command message types; each value equals its constant name. They are
 * grouped for users, main organizations, organizations and organization membership.
 */
package com.renrirex.iplat4j.security.cmd;

public class CommandMessageType {
	public static final String CREATE_USER = "CREATE_USER";
	public static final String REMOVE_USER = "REMOVE_USER";
	public static final String UPDATE_USER = "UPDATE_USER";
	
	public static final String CREATE_MAIN_ORG = "CREATE_MAIN_ORG";
	public static final String REMOVE_MAIN_ORG = "REMOVE_MAIN_ORG";
	public static final String UPDATE_MAIN_ORG = "UPDATE_MAIN_ORG";	
	public static final String MOVE_MAIN_ORG = "MOVE_MAIN_ORG";	
	
	public static final String CREATE_ORG = "CREATE_ORG";
	public static final String REMOVE_ORG = "REMOVE_ORG";
	public static final String UPDATE_ORG = "UPDATE_ORG";	
	public static final String MOVE_ORG = "MOVE_ORG";	
	
	/**
	 * These membership messages cover adding, deleting and moving an organization's members, not
	 * the organizations themselves.
	 */
	public static final String ADD_ORG_MEMBER = "ADD_ORG_MEMBER";
	public static final String DELETE_ORG_MEMBER = "DELETE_ORG_MEMBER";
	public static final String MOVE_ORG_MEMBER = "MOVE_ORG_MEMBER";		
}
