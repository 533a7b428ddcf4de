/*
 * Reads, creates and removes person entries in an LDAP directory under a configured user DN,
 * mapping them to and from Tes01 rows through the cn and sn attributes. Connection settings come
 * from PropertyLoader. The context and DNs are static fields that every new instance overwrites,
 * so all instances share one connection. The two search helpers reopen it once from the stored
 * environment after a failed search. queryUser filters on the query block's first row and pages
 * matches into the result block. insertUser and deleteUser walk the result block's rows and record
 * directory errors in the returned EiInfo.
 */
package com.renrirex.iplat4j.es.ld.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ldap.PropertyLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.Rdn;

public class ServiceESLDAPSyncer extends ServiceEPBase {

	/**
	 * Connection environment, kept so a fresh context can be opened after a failed search.
	 */
	private static Hashtable<String, String> evt = null;

	protected static InitialLdapContext context = null;

	// Root
	protected static String rootDN = null;

	// 组织DN
	protected static String orgDN = null;

	// 组DN
	protected static String groupDN = null;

	// 用户DN
	protected static String userDN = null;

	public ServiceESLDAPSyncer() {
		try {
			evt = new Hashtable<String, String>();
			evt.put(Context.PROVIDER_URL,
					PropertyLoader.get("ldap.url"));
			evt.put(Context.SECURITY_AUTHENTICATION,
					PropertyLoader.get("ldap.authentication"));
			evt.put(Context.SECURITY_PRINCIPAL,
					PropertyLoader.get("ldap.username"));
			evt.put(Context.SECURITY_CREDENTIALS,
					PropertyLoader.get("ldap.password"));
			evt.put(Context.INITIAL_CONTEXT_FACTORY,
					"com.sun.jndi.ldap.LdapCtxFactory");

			// If opening the context throws, the trace is printed and the DN assignments below are
			// skipped, so the DN fields keep their earlier values.
			context = new InitialLdapContext(evt, null);

			rootDN = PropertyLoader.get("ldap.rootDN");
			// Each configured prefix is joined directly to rootDN with nothing inserted between
			// them.
			orgDN = PropertyLoader.get("ldap.orgDN")+rootDN;
			userDN = PropertyLoader.get("ldap.userDN")+rootDN;
			groupDN = PropertyLoader.get("ldap.groupDN")+rootDN;
		} catch (NamingException e) {
			e.printStackTrace();
		}
	}

	public EiInfo query(EiInfo inInfo) {
		return inInfo;
	}

	/**
	 * count holds all matches before paging. For example, with 25 matches, offset 20 and limit 10:
	 * the end is 30, clamped to 25, and subList(20, 25) returns 5 rows. With offset 30, min(30,
	 * 25) gives an empty page rather than an error.
	 */
	public EiInfo queryUser(EiInfo inInfo) {
		EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
		resultBlock = resultBlock == null ? new EiBlock(
				EiConstant.resultBlock) : resultBlock;
		inInfo.setBlock(resultBlock);
		List<Tes01> tes01List = getUser(inInfo.getBlock(EiConstant.queryBlock)
				.getRow(0));
		assert resultBlock != null;
		resultBlock.set(EiConstant.countStr, tes01List.size());
		resultBlock
				.set(EiConstant.limitStr, resultBlock.getInt(EiConstant.limitStr) == 0 ? 10
						: resultBlock.getInt(EiConstant.limitStr));
		resultBlock
				.set(EiConstant.offsetStr, resultBlock
						.getInt(EiConstant.offsetStr) == 0 ? 0 : resultBlock
						.getInt(EiConstant.offsetStr));
		int offSetEnd = (resultBlock.getInt(EiConstant.offsetStr) + resultBlock
				.getInt(EiConstant.limitStr));
		offSetEnd = offSetEnd > tes01List.size() ? tes01List.size() : offSetEnd;
		tes01List = tes01List.subList(
				Math.min(resultBlock.getInt(EiConstant.offsetStr), offSetEnd), offSetEnd);
		resultBlock.addRows(tes01List);
		resultBlock.setBlockMeta(new Tes01().eiMetadata);

		return inInfo;
	}

	public EiInfo delete(EiInfo inInfo) {
		return inInfo;
	}

	public EiInfo update(EiInfo inInfo) {
		return inInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		return inInfo;
	}

	/**
	 * Rdn.escapeValue escapes characters such as commas so that a user id stays within one RDN.
	 * For example, "a,b" becomes "cn=a\,b," followed by userDN.
	 */
	private String getUserDN(String name) {
		return new StringBuilder("cn=").append(Rdn.escapeValue(name)).append(",").append(userDN)
				.toString();
	}

	/**
	 * Only HashMap rows are handled. A failed row marks the whole EiInfo as failed but does not
	 * stop the loop, so the message left is that of the last failure.
	 */
	public EiInfo deleteUser(EiInfo inInfo) {
		List rows = inInfo.getBlock(EiConstant.resultBlock).getRows();
		Iterator iterator = rows.iterator();
		while (iterator.hasNext()) {
			Object tmp = iterator.next();
			if (tmp instanceof HashMap) {
				Tes01 tes01 = new Tes01();
				tes01.fromMap((HashMap) tmp);
				try {
					// LDAP不能直接删除包含子节点的节点
					context.destroySubcontext(getUserDN(tes01.getUserId()));
				} catch (NamingException e) {
					e.printStackTrace();
					inInfo.setStatus(EiConstant.STATUS_FAILURE);
					inInfo.setMsg(e.getMessage());
				}
			}
		}
		return inInfo;
	}

	public EiInfo insertUser(EiInfo inInfo) {
		List rows = inInfo.getBlock(EiConstant.resultBlock).getRows();
		Iterator iterator = rows.iterator();
		while (iterator.hasNext()) {
			Object tmp = iterator.next();
			if (tmp instanceof HashMap) {
				Tes01 tes01 = new Tes01();
				tes01.fromMap((HashMap) tmp);
				BasicAttributes attrs = new BasicAttributes();
				setLdapUserAttributes(attrs, tes01);
				try {
					// Binding a null object creates an entry holding only the given attributes,
					// named after the user id.
					context.bind(getUserDN(tes01.getUserId()), null, attrs);
				} catch (NamingException e) {
					e.printStackTrace();
					inInfo.setStatus(EiConstant.STATUS_FAILURE);
					inInfo.setMsg(e.getMessage());
				}
			}
		}

		return inInfo;
	}

	/**
	 * 从Ldap中读取用户组织 信息。
	 */
	public EiInfo sync(EiInfo info) {
		// Runs the user, user set and membership steps in that order on the same info.
		syncUser(info);
		syncUserset(info);
		syncUsersetMember(info);
		return info;
	}

	public EiInfo syncUser(EiInfo info) {
		getAllUser();
		return info;
	}

	public EiInfo syncUserset(EiInfo info) {
		return info;
	}

	public EiInfo syncUsersetMember(EiInfo info) {
		return info;
	}

	private List<Tes01> getAllUser() {
		// Create the search controls
		SearchControls control = new SearchControls();
		control.setSearchScope(SearchControls.SUBTREE_SCOPE);
		// Specify the search filter to match
		NamingEnumeration<SearchResult> enu;
		try {
			// Subtree search under userDN; "cn=*" matches every entry that has a cn.
			enu = context.search(userDN, "cn=*", control);
		} catch (NamingException e) {
			// 由于LDAP服务异常, 重新连接后尝试
			try {
				// One reconnect and retry. If that also fails, the method returns null instead of
				// a list.
				context = new InitialLdapContext(evt, null);
				enu = context.search(userDN, "cn=*", control);
			} catch (NamingException e1) {
				e1.printStackTrace();
				return null;
			}
		}

		List<Tes01> users = new ArrayList<Tes01>();
		try {
			// An error while iterating is printed, and the users read so far are still returned.
			while (enu.hasMore()) {
				SearchResult item = enu.next();
				Attributes attrs = item.getAttributes();
				if (attrs != null) {
					Tes01 sn = new Tes01();
					this.getLdapUserExtendAttributes(attrs, sn);
					users.add(sn);
				}
			}
		} catch (NamingException e) {
			e.printStackTrace();
		}

		return users;
	}

	private List<Tes01> getUser(Map<String, String> parameters) {
		// Create the search controls
		SearchControls control = new SearchControls();
		control.setSearchScope(SearchControls.SUBTREE_SCOPE);
		String queryPara = "";
		List<Object> filterArgs = new ArrayList<Object>();
		// Each non-empty parameter adds placeholders for its key and value, which the JNDI search
		// fills in and escapes. For example, {userId=a, userCname=""} gives "({0}={1})" with args
		// [userId, a]. Two non-empty entries give "(&({0}={1})({2}={3}))", and none gives "cn=*".
		for (String s : parameters.keySet()) {
			if (!"".equals(parameters.get(s))) {
				int argIndex = filterArgs.size();
				queryPara = new StringBuilder(queryPara)
						.append("({").append(argIndex).append("}={")
						.append(argIndex + 1).append("})")
						.toString();
				filterArgs.add(s);
				filterArgs.add(String.valueOf(parameters.get(s)));
			}
		}
		queryPara = "".equals(queryPara) ? "cn=*"
				: filterArgs.size() > 2 ? "(&" + queryPara + ")" : queryPara;
		Object[] queryArgs = filterArgs.toArray();
		// Specify the search filter to match
		NamingEnumeration<SearchResult> enu;
		try {
			enu = context.search(userDN, queryPara, queryArgs, control);
		} catch (NamingException e) {
			// 由于LDAP服务异常, 重新连接后尝试
			try {
				context = new InitialLdapContext(evt, null);
				enu = context.search(userDN, queryPara, queryArgs, control);
			} catch (NamingException e1) {
				e1.printStackTrace();
				return null;
			}
		}

		List<Tes01> users = new ArrayList<Tes01>();
		try {
			while (enu.hasMore()) {
				SearchResult item = enu.next();
				Attributes attrs = item.getAttributes();
				if (attrs != null) {
					Tes01 sn = new Tes01();
					this.getLdapUserExtendAttributes(attrs, sn);
					users.add(sn);
				}
			}
		} catch (NamingException e) {
			e.printStackTrace();
		}

		return users;
	}

	/**
	 * Returns the attribute's first value as text, or "" when the attribute is absent or cannot be
	 * read.
	 */
	protected String getValue(Attributes attrs, String key) {
		Attribute attr = attrs.get(key);
		if (attr != null) {
			try {
				return attr.get().toString();
			} catch (NamingException e) {
				return "";
			}
		}
		return "";
	}

	private void setLdapUserExtendAttributes(BasicAttributes attrs, Tes01 user) {
		setAttributes(attrs, "cn", user.getUserId());
		setAttributes(attrs, "sn", user.getUserCname());
	}

	private void getLdapUserExtendAttributes(Attributes attrs, Tes01 user) {
		user.setUserId(getValue(attrs, "cn"));
		user.setUserCname(getValue(attrs, "sn"));
	}

	/**
	 * Skips null or blank keys and values, so an empty field adds no attribute.
	 */
	protected void setAttributes(BasicAttributes attrs, String key, String value) {
		if (attrs != null && key != null && key.trim().length() > 0
				&& value != null && value.trim().length() > 0) {
			attrs.put(key, value);
		}
	}

	/**
	 * Builds the attributes for a new entry from the user's id (cn) and getUserCname (sn).
	 */
	private void setLdapUserAttributes(BasicAttributes attrs, Tes01 user) {
		setAttributes(attrs, "objectClass", "top");
		setAttributes(attrs, "objectClass", "person");
		setAttributes(attrs, "objectClass", "organizationalPerson");
		setAttributes(attrs, "sn", user.getUserCname());
		setAttributes(attrs, "cn", user.getUserId());
		this.setLdapUserExtendAttributes(attrs, user);
	}
}
