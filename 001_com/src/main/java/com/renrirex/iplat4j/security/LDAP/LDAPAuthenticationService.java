/*
 * Authenticates a user name and password against an LDAP directory. The password is MD5-hashed,
 * Base64-encoded and prefixed with {MD5}. The user entry is found with a cn= filter under the
 * helper's user DN, and its userpassword attribute is compared with that string. A match returns a
 * single ROLE_LDAP authority, and each failure path throws UnknownAuthenticationException with a
 * reason message.
 */
package com.renrirex.iplat4j.security.LDAP;

import com.renrirex.iplat4j.security.AuthenticationService;
import com.renrirex.iplat4j.security.UnknownAuthenticationException;
import com.renrirex.iplat4j.util.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.acegisecurity.AuthenticationException;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.GrantedAuthorityImpl;
import org.apache.axis.encoding.Base64;

public class LDAPAuthenticationService implements AuthenticationService {
	LdapContextHelper ldapContextHelper;
	/**
	 * The authority returned on every successful match; nothing in the shown code changes it.
	 */
	private String role = "ROLE_LDAP";

	public LdapContextHelper getLdapContextHelper() {
		return ldapContextHelper;
	}

	public void setLdapContextHelper(LdapContextHelper ldapContextHelper) {
		this.ldapContextHelper = ldapContextHelper;
	}

	@Override
	public GrantedAuthority authenticate(String userName, Object credential,
			@SuppressWarnings("rawtypes") Map props)
			throws AuthenticationException {
		// The name is rejected unless StringUtils.isNotEmpty accepts it, before any hashing or
		// directory work.
		if (!StringUtils.isNotEmpty(userName)) {
			throw new UnknownAuthenticationException("用户不能访问系统,原因[用户名为空]");
		}
		// The credential must be a String; any other type fails here with ClassCastException.
		String cred = (String) credential;

		if (!StringUtils.isNotEmpty(cred)) {
			throw new UnknownAuthenticationException("用户不能访问系统,原因[密码为空]");
		}

		MessageDigest md = null;
		String base64MD5Password = null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(cred.getBytes());
			byte[] bs = md.digest();
			// The hash is rendered as {MD5} followed by the Base64 digest so it can be compared as
			// text with the stored userpassword value.
			base64MD5Password = new StringBuilder("{MD5}").append(
					Base64.encode(bs)).toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// CREATE SEARCH CONTROLS
		SearchControls control = new SearchControls();
		// Subtree scope finds the user entry at any depth below the user DN, not only among its
		// direct children.
		control.setSearchScope(SearchControls.SUBTREE_SCOPE);

		// The name is escaped before it goes into the cn= filter so characters such as * or (
		// match literally instead of changing the filter.
		NamingEnumeration<SearchResult> search = ldapContextHelper.search(
				ldapContextHelper.getUserDN(), new StringBuilder("cn=").append(
						LdapContextHelper.escapeFilterValue(userName)).toString(), control);

		try {
			// A null result comes from the helper when both its search and its reconnect attempt
			// failed, and it is reported as an unknown user. Only the first match is checked.
			if (search != null && search.hasMore()) {

				SearchResult next = search.next();

				// The attribute value is cast to raw bytes and decoded with the platform default
				// charset before the text comparison.
				String userpassword = new String((byte[]) next.getAttributes()
						.get("userpassword").get());
				if (!base64MD5Password.equals(userpassword)) {
					throw new UnknownAuthenticationException(
							"用户不能访问系统,原因[LDAP密码校验不能通过]");
				} else {
					return new GrantedAuthorityImpl(role);
				}
			} else {
				throw new UnknownAuthenticationException("用户不能访问系统,原因[LDAP查无此人]");
			}
		} catch (NamingException e) {
			e.printStackTrace();
			// A NamingException from iterating results or reading the attribute becomes an
			// authentication failure.
			throw new UnknownAuthenticationException("用户不能访问系统,原因[LDAP查询失败]");
		}
	}

}
