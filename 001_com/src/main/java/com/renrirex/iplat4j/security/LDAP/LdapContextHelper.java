/*
 * Holds one shared JNDI LDAP connection and the base DNs used to search it. init reads the URL,
 * authentication mode, bind principal and password from PropertyLoader. It builds each DN as its
 * configured prefix followed by ldap.rootDN and opens the InitialLdapContext. The environment init
 * stores is what search reuses to reconnect once after any NamingException. If that retry also
 * fails, search returns null, so callers must handle a null result. escapeFilterValue prepares
 * user input for use inside search filters.
 */
package com.renrirex.iplat4j.security.LDAP;

import com.renrirex.iplat4j.ldap.PropertyLoader;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;

public class LdapContextHelper {
	
	protected InitialLdapContext context = null;
	
	protected String rootDN = null;
	protected String orgDN = null;
	protected String groupDN = null;
	protected String userDN = null;
	
	/**
	 * The connection environment is kept after init so search can open a fresh context with the
	 * same settings.
	 */
	private Hashtable<String, String> evt = null;
	
	public void init(){
		try {
			evt = new Hashtable<String, String>();
			evt.put(Context.PROVIDER_URL, PropertyLoader.get("ldap.url"));
			evt.put(Context.SECURITY_AUTHENTICATION, PropertyLoader.get("ldap.authentication"));
			evt.put(Context.SECURITY_PRINCIPAL, PropertyLoader.get("ldap.username"));
			evt.put(Context.SECURITY_CREDENTIALS, PropertyLoader.get("ldap.password"));
			evt.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			
			rootDN = PropertyLoader.get("ldap.rootDN");
			// Each DN is prefix plus rootDN with no separator added, so the prefix must end in its
			// own comma: ou=users, plus dc=example,dc=com gives ou=users,dc=example,dc=com.
			// String.valueOf turns a missing prefix into the text null.
			orgDN = new StringBuilder(String.valueOf(PropertyLoader.get("ldap.orgDN"))).append(rootDN).toString();
			userDN = new StringBuilder(String.valueOf(PropertyLoader.get("ldap.userDN"))).append(rootDN).toString();
			groupDN = new StringBuilder(String.valueOf(PropertyLoader.get("ldap.groupDN"))).append(rootDN).toString();
			// If opening fails, the error is only printed. The DNs stay set and context stays
			// null, so the first search goes straight to the reconnect path.
			context = new InitialLdapContext(evt, null);
		} catch (NamingException e) {
			e.printStackTrace();
		}
	}

	public String getRootDN() {
		return rootDN;
	}

	public void setRootDN(String rootDN) {
		this.rootDN = rootDN;
	}

	public String getOrgDN() {
		return orgDN;
	}

	public void setOrgDN(String orgDN) {
		this.orgDN = orgDN;
	}

	public String getGroupDN() {
		return groupDN;
	}

	public void setGroupDN(String groupDN) {
		this.groupDN = groupDN;
	}

	public String getUserDN() {
		return userDN;
	}

	public void setUserDN(String userDN) {
		this.userDN = userDN;
	}

	public InitialLdapContext getContext() {
		return context;
	}

	public void setContext(InitialLdapContext context) {
		this.context = context;
	}

	public NamingEnumeration<SearchResult> search(String name,
			String filter,
			SearchControls cons){
		try {
			if (context == null) {
				// Throwing here sends a missing context through the same reconnect path as a
				// broken one.
				throw new NamingException("LDAP context not initialised");
			}
			return context.search(name, filter, cons);
		} catch (NamingException e) {
			try {
				if (context != null) {
					try {
						// A failure to close the old context is printed and does not stop the
						// reconnect.
						context.close();
					} catch (NamingException e2) {
						e2.printStackTrace();
					}
				}
				// Only one reconnect is attempted per call, and the new context replaces the
				// shared field for every later caller.
				context = new InitialLdapContext(evt, null);
				return context.search(name, filter, cons);
			} catch (NamingException e1) {
				e1.printStackTrace();
			}
		}
		// This is reached only when the reconnect attempt also failed.
		return null;
	}

	// 转义LDAP过滤器值中的特殊字符
	public static String escapeFilterValue(String value) {
		// Each metacharacter becomes a backslash plus two hex digits, so a*b becomes a\2ab and (x)
		// becomes \28x\29. All other characters pass through unchanged, and value must not be
		// null.
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			switch (c) {
			// The backslash itself is escaped, so an input that already contains \2a is matched as
			// those literal characters.
			case '\\':
				sb.append("\\5c");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\0':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
