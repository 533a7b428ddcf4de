/*
 * Extends SecurityBridgeEpassProEditionImpl and adds nothing but an LdapContextHelper field, which
 * callers set and read through a plain getter and setter.
 */
package com.renrirex.iplat4j.security.bridge.impl;

import com.renrirex.iplat4j.security.LDAP.LdapContextHelper;

public class SecurityBridgeLDAPImpl extends SecurityBridgeEpassProEditionImpl {

	private LdapContextHelper ldapContextHelper;

	public LdapContextHelper getLdapContextHelper() {
		return this.ldapContextHelper;
	}

	public void setLdapContextHelper(LdapContextHelper ldapContextHelper) {
		this.ldapContextHelper = ldapContextHelper;
	}

}
