/*
 * Holds one directory connection and the DN bases that the LDAP service classes share, plus the
 * small helpers they build on. The constructor opens the connection from ldap.* settings read
 * through PropertyLoader and derives the organization, user and group bases from ldap.rootDN.
 * Every other method then works through the static context and those bases. Because this state is
 * static, every instance and subclass uses whichever connection the most recently constructed
 * helper opened. Lookups by name run a subtree search under a base and return the entry's
 * distinguishedName attribute, escaping the filter value first.
 */
package com.renrirex.iplat4j.ldap;

import com.renrirex.platform.core.security.user.User;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;

/**
 * ldap连接辅助类
 */
public class LdapContextHelper {
	/** ldap的环境 */
	private static Hashtable<String, String> env = null;
	/** 连接上下文 */
	protected static InitialLdapContext context = null;
	/** 域的根信息 */
	protected static String rootDN = null;
	/** 组织根的dn */
	protected static String orgDN = null;
	/** 组的dn */
	protected static String groupDN = null;
	/** 用户的dn */
	protected static String userDN = null;
	
	/**
	 * 创建ldap连接
	 */
	public LdapContextHelper() {
		// If any JNDI step fails, the exception is only printed: context and the DN bases keep
		// their earlier values, which are null when no helper has connected before.
		try {
			env = new Hashtable<String, String>();
			env.put(Context.PROVIDER_URL, PropertyLoader.get("ldap.url"));
			env.put(Context.SECURITY_AUTHENTICATION, PropertyLoader.get("ldap.authentication"));
			//域管理员用户
			env.put(Context.SECURITY_PRINCIPAL, PropertyLoader.get("ldap.username"));
			env.put(Context.SECURITY_CREDENTIALS,PropertyLoader.get("ldap.password"));
			env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
			// The previous shared connection is closed only after the new one has opened, so other
			// instances move over to the new context; a failed open leaves the old one in use.
			InitialLdapContext previous = context;
			context = new InitialLdapContext(env, null);
			if (previous != null && previous != context) {
				try {
					previous.close();
				} catch (NamingException ce) {
					ce.printStackTrace();
				}
			}
			// With rootDN dc=corp,dc=local, orgDN becomes ou=AuthTree,ou=iPlat,dc=corp,dc=local,
			// and the user and group bases follow the same pattern.
			rootDN = PropertyLoader.get("ldap.rootDN");
			orgDN = "ou=AuthTree,ou=iPlat," + rootDN;
			userDN = "ou=User,ou=iPlat," + rootDN;
			//组也用AuthTreeMember组织
			groupDN = "ou=AuthTreeMember,ou=iPlat," + rootDN;
		} catch (NamingException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 写入属性
	 * 
	 * @param attrs 属性集
	 * @param key 键
	 * @param value 值
	 */
	protected void setAttributes(BasicAttributes attrs, String key, String value) {
		// Blank keys or values are skipped rather than stored, so an optional field such as an
		// empty description never reaches the directory as an empty attribute.
		if (attrs != null && key != null && key.trim().length() > 0 && value != null && value.trim().length() > 0)
			attrs.put(key, value);
	}
	
	/**
	 * 获取指定属性的值
	 * 
	 * @param attrs 属性集
	 * @param key 键
	 * @return 指定属性的值
	 */
	protected String getValue(Attributes attrs, String key) {
		String value = null;
		// Only the first value of a multi-valued attribute is returned; a missing attribute or a
		// read failure yields "", so callers get an empty string rather than null.
		Attribute attr = attrs.get(key);
		if (attr != null) {
			try {
				value = attr.get().toString();
			} catch (NamingException ne) {
				value = "";
			}
		} else {
			value = "";
		}
		return value;
	}
	
	/**
	 * 判断输入字符串是否非空
	 * 
	 * @param in 输入字符串
	 * @return 是否非空
	 */
	protected boolean isNotNullOrEmpty(String in) {
		boolean result = false;
		if (in != null && in.trim().length() > 0)
			result = true;
		return result;
	}
	
	/**
	 * 转义ldap过滤器中的特殊字符
	 * 
	 * @param value 过滤器中的值
	 * @return 转义后的值
	 */
	protected String escapeFilterValue(String value) {
		if (value == null)
			return null;
		// Each filter metacharacter becomes a backslash and two hex digits, so a name cannot
		// change the filter's structure; for example a*b(c) becomes a\2ab\28c\29, while plain text
		// passes through unchanged.
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			switch (c) {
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
	
	/**
	 * 获取指定名称的DistinguishedName
	 * 
	 * @param name 指定名称
	 * @param dn 指定组织DN
	 * @param dnPrefix 指定要查询的DN的前缀，如用户为CN，组织为OU
	 * @return 返回DistinguishedName
	 */
	private String getDistinguishedName(String name, String dn, String dnPrefix) {
		String result = null;
		// Returns null for a blank name, no match or a search error, and "" when the match has no
		// distinguishedName; callers treat both as not found through isNotNullOrEmpty.
		if (isNotNullOrEmpty(name)) {
			SearchControls control = new SearchControls();
			control.setSearchScope(SearchControls.SUBTREE_SCOPE);
			try {
				// The filter is prefix=name, e.g. ou=Sales, searched through the whole subtree
				// under dn; when several entries match, only the first one returned is used.
				NamingEnumeration<SearchResult> enu = context.search(dn, dnPrefix + "=" + escapeFilterValue(name), control);
				boolean hasMore = enu.hasMore();
				if (!hasMore) {
					return result;
				}
				SearchResult sr = enu.next();
				Attributes attrs = sr.getAttributes();
				if (attrs == null) {
					return result;
				}
				result = getValue(attrs, "distinguishedName");
			} catch (NamingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
		
	/**
	 * 移除组织结构
	 * 
	 * @param dn 组织树的dn
	 * @return 返回是否移除成功
	 */
	public boolean remove(String dn) {
		try {
			context.destroySubcontext(dn);
		} catch (NamingException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 获取指定这dn及其以下所有子结构的DistinguishedName
	 * 
	 * @param dn 指定组织DN
	 * @param dnPrefix 指定要查询的DN的前缀，如用户为CN，组织为OU
	 * @return 返回所有子结构的DistinguishedName数组
	 */
	public List<String> getSubDistinguishedName(String dn, String dnPrefix) {
		List<String> list = new ArrayList<String>();
		
		SearchControls control = new SearchControls();
		control.setSearchScope(SearchControls.SUBTREE_SCOPE);
		try {
			// The wildcard matches every entry that carries the prefix attribute, and subtree
			// scope includes the base entry itself, so the list holds dn as well as its
			// descendants, in the order the server returns them.
			NamingEnumeration<SearchResult> enu = context.search(dn, dnPrefix + "=*", control);
			while (enu.hasMore()) {
				SearchResult sr = enu.next();
				Attributes attrs = sr.getAttributes();
				if (attrs != null) {
					list.add(getValue(attrs, "distinguishedName"));
				}
			}
		} catch (NamingException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取指定CN中的CommonName
	 * 
	 * @param distinguishedName distinguishedName
	 * @return 返回指定CN中的CommonName
	 */
	protected String getCommonName(String distinguishedName) {
		// Takes the value of the first RDN, so cn=Alice,ou=User,... gives Alice; the argument must
		// be non-null and have an '=' in its first component, otherwise an exception is thrown.
		return distinguishedName.split(",")[0].split("=")[1];
	}
	
	/**
	 * 获取组织节点的dn
	 * 
	 * @param name 指定组织节点的名称
	 * @return 返回组织节点的dn
	 */
	protected String getOrgDisName(String name) {
		return getDistinguishedName(name, orgDN, "ou");
	}
	
	/**
	 * 获取用户节点的dn
	 * 
	 * @param name 指定用户节点的名称
	 * @return 返回用户节点的dn
	 */
	protected String getUserDisName(String name) {
		return getDistinguishedName(name, userDN, "cn");
	}
	
	/**
	 * 获取组节点的dn
	 * 
	 * @param name 指定组节点的名称
	 * @return 返回组节点的dn
	 */
	protected String getGroupDisName(String name) {
		return getDistinguishedName(name, groupDN, "cn");
	}
	
	
	/**
	 * 根据ldap属性集构造用户对象
	 * 
	 * @param attrs ldap属性集
	 * @return 用户对象
	 */
	protected User getUserByAttributes(Attributes attrs) {
		// Each field takes the first value of its attribute, or "" when the attribute is absent;
		// the domain field receives the full distinguishedName.
		User user = new User();
		
		user.setName(this.getValue(attrs, "sAMAccountName"));
		user.setCountry(this.getValue(attrs, "co"));
		user.setDept(this.getValue(attrs, "department"));
		user.setDesc(this.getValue(attrs, "description"));
		user.setDisplayName(this.getValue(attrs, "displayName"));
		user.setFax(this.getValue(attrs, "facsimileTelephoneNumber"));
	    user.setFirstName(this.getValue(attrs, "givenName"));
	    user.setHomePhone(this.getValue(attrs, "homePhone"));
	    user.setEmail(this.getValue(attrs, "mail"));
	    user.setMobilePhone(this.getValue(attrs, "mobile"));
	    user.setPostalCode(this.getValue(attrs, "postalCode"));
	    user.setPostBox(this.getValue(attrs, "postOfficeBox"));
	    user.setLastName(this.getValue(attrs, "sn"));
	    user.setHomeAddr(this.getValue(attrs, "streetAddress"));
	    user.setMainPhone(this.getValue(attrs, "telephoneNumber"));
	    user.setOtherPhone(this.getValue(attrs, "otherTelephone"));
	    user.setStreet(this.getValue(attrs, "st"));
	    user.setTitle(this.getValue(attrs, "title"));
	    user.setWebSite(this.getValue(attrs, "wWWHomePage"));
	    user.setCity(this.getValue(attrs, "l"));
	    user.setDomain(this.getValue(attrs, "distinguishedName"));
		
		return user;
	}
}
