/*
 * Keeps a name-keyed registry of import/export type objects and serves lookups from it. The static
 * initializer creates the map and then registers one new ImexType instance for each IMEX_ key.
 * Because the instances are made once at class load, every lookup for a key returns the same
 * shared object. register can add or replace entries later, and getImexType returns the entry for
 * a key or null. The two STORE_ constants name storage formats and are not read by the registry
 * itself.
 */
package com.renrirex.iplat4j.security.imex;

import com.renrirex.iplat4j.security.imex.type.Imex4BfmsPermission;
import com.renrirex.iplat4j.security.imex.type.Imex4DeleOrganization;
import com.renrirex.iplat4j.security.imex.type.Imex4DeleRole;
import com.renrirex.iplat4j.security.imex.type.Imex4DeleRoleMember;
import com.renrirex.iplat4j.security.imex.type.Imex4DeleUser;
import com.renrirex.iplat4j.security.imex.type.Imex4EHROrganization;
import com.renrirex.iplat4j.security.imex.type.Imex4EHRUser;
import com.renrirex.iplat4j.security.imex.type.Imex4EHRUserChange;
import com.renrirex.iplat4j.security.imex.type.Imex4EHRUserPost;
import com.renrirex.iplat4j.security.imex.type.Imex4EpassUser;
import com.renrirex.iplat4j.security.imex.type.Imex4InitUser;
import com.renrirex.iplat4j.security.imex.type.Imex4InterResource;
import com.renrirex.iplat4j.security.imex.type.Imex4OrgUser;
import com.renrirex.iplat4j.security.imex.type.Imex4Organization;
import com.renrirex.iplat4j.security.imex.type.Imex4Role;
import com.renrirex.iplat4j.security.imex.type.Imex4RoleMember;
import com.renrirex.iplat4j.security.imex.type.Imex4RolePermission;
import com.renrirex.iplat4j.security.imex.type.Imex4RoleType;
import com.renrirex.iplat4j.security.imex.type.ImexType4UserAccountInfo;

import java.util.HashMap;
import java.util.Map;

public class DataImexGlobal {
	/**
	 * Registry keys. Lookup is an exact, case-sensitive HashMap match on the string value, not on
	 * the constant's name.
	 */
	public static final String IMEX_ROLE = "ROLE";
	public static final String IMEX_ROLE_TYPE = "ROLE_TYPE";
	public static final String IMEX_ROLE_PERM = "ROLE_PERM";
	public static final String IMEX_ROLE_MEMBER = "ROLE_MEMBER";
	public static final String IMEX_EHR_POST = "EHR_POST";
	public static final String IMEX_EHR_ORG = "EHR_ORG";
	public static final String IMEX_EHR_USER = "EHR_USER";
	public static final String IMEX_INIT_USER = "INIT_USER";
	/**
	 * The stored key is the value "ACCOUNT_INFO", so callers must look this entry up by that
	 * string.
	 */
	public static final String IMEX_EMP_INFO = "ACCOUNT_INFO";
	public static final String IMEX_ORGANIZATION = "ORGANIZATION";
	public static final String IMEX_USER = "USER";
	public static final String IMEX_DELE_USER = "DELE_USER";
	public static final String IMEX_DELE_ROLE = "DELE_ROLE";
	public static final String IMEX_DELE_ROLE_MEMBER = "DELE_ROLE_MEMBER";
	public static final String IMEX_DELE_ORGANIZATION = "DELE_ORGANIZATION";
	public static final String IMEX_EHR_USER_CHANGE = "EHR_USER_CHANGE";
	public static final String IMEX_BFMS_PERMISSION = "BFMS_PERMISSION";
	public static final String IMEX_ORG_USER = "ORG_USER";
	public static final String IMEX_INTER_RESOURCE = "INTER_RESOURCE";

	public static final String STORE_CSV = "CSV";
	public static final String STORE_EXCEL = "EXCEL";

	/**
	 * Raw map from key string to ImexType; getImexType casts each value back on the way out.
	 */
	private static Map imexTypes;

	static {
		// The map must exist before the register calls below, because register writes straight
		// into it.
		imexTypes = new HashMap();
		// Each call builds a fresh instance that stays registered for the life of the class unless
		// register is called again with the same key.
		register(IMEX_ROLE, new Imex4Role());
		register(IMEX_ROLE_MEMBER, new Imex4RoleMember());
		register(IMEX_ROLE_PERM, new Imex4RolePermission());
		register(IMEX_INIT_USER, new Imex4InitUser());
		register(IMEX_EHR_USER, new Imex4EHRUser());
		register(IMEX_EHR_ORG, new Imex4EHROrganization());
		register(IMEX_EHR_POST, new Imex4EHRUserPost());
		register(IMEX_ROLE_TYPE, new Imex4RoleType());
		register(IMEX_EMP_INFO, new ImexType4UserAccountInfo());
		register(IMEX_ORGANIZATION, new Imex4Organization());
		register(IMEX_USER, new Imex4EpassUser());
		register(IMEX_DELE_USER, new Imex4DeleUser());
		register(IMEX_DELE_ROLE, new Imex4DeleRole());
		register(IMEX_DELE_ROLE_MEMBER, new Imex4DeleRoleMember());
		register(IMEX_DELE_ORGANIZATION, new Imex4DeleOrganization());
		register(IMEX_INTER_RESOURCE, new Imex4InterResource());
		register(IMEX_EHR_USER_CHANGE, new Imex4EHRUserChange());
		register(IMEX_BFMS_PERMISSION, new Imex4BfmsPermission());
		register(IMEX_ORG_USER, new Imex4OrgUser());
	}

	/**
	 * Uses put, so a duplicate name replaces the earlier entry: registering a second object under
	 * "ROLE" makes later getImexType("ROLE") calls return the new object.
	 */
	public static void register(String name, ImexType type) {
		imexTypes.put(name, type);
	}

	/**
	 * Returns null for any key that was never registered, for example "role" in lower case, so
	 * callers need a null check.
	 */
	public static ImexType getImexType(String name) {
		return (ImexType) imexTypes.get(name);
	}

}
