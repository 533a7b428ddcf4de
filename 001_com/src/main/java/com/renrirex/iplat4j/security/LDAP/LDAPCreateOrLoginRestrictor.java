/*
 * Checks an LDAP login the same way as LDAPAuthenticationService: an {MD5}-prefixed Base64 MD5
 * hash is compared with the entry's userpassword. On a match, it mirrors the user into the local
 * security store through SecurityBridge. An existing user gets the plain credential set as its
 * password, and a missing user is first created with ImportProjectUser run through CommandInvoker.
 * Each UnknownAuthenticationException raised on the way is logged as a warning and rethrown only
 * when isStrict is true, so by default canLogin returns normally after a failed LDAP check.
 */
package com.renrirex.iplat4j.security.LDAP;

import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.security.UnknownAuthenticationException;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.ImportProjectUser;
import com.renrirex.iplat4j.security.login.LoginRestrictor;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.acegisecurity.AuthenticationException;
import org.apache.axis.encoding.Base64;
import org.apache.log4j.Logger;

public class LDAPCreateOrLoginRestrictor implements LoginRestrictor{
	// Logger
	private static Logger logger = Logger.getLogger(LDAPCreateOrLoginRestrictor.class);
	protected LdapContextHelper ldapContextHelper;
	/**
	 * Handed to ImportProjectUser when a missing local user has to be created.
	 */
	protected Dao dao;
	/**
	 * When false, which is the default, LDAP failures are only logged; when true, they propagate
	 * to the caller of canLogin.
	 */
	private boolean isStrict = false;

	public LdapContextHelper getLdapContextHelper() {
		return ldapContextHelper;
	}

	public void setLdapContextHelper(LdapContextHelper ldapContextHelper) {
		this.ldapContextHelper = ldapContextHelper;
	}
	
	public void setDao(Dao dao) {
		this.dao = dao;
	}

	public void setIsStrict(boolean isStrict) {
		this.isStrict = isStrict;
	}
	

	@Override
	public void canLogin(String userName, Object credential,
			@SuppressWarnings("rawtypes") Map props)
			throws AuthenticationException {
		// This outer try routes every UnknownAuthenticationException below, including the
		// deliberate ones, to the isStrict check at the end.
		try{
			if (!StringUtils.isNotEmpty(userName)) {
				throw new UnknownAuthenticationException("用户不能访问系统,原因[用户名为空]");
			}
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
				base64MD5Password = new StringBuilder("{MD5}").append(
						Base64.encode(bs)).toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			// CREATE SEARCH CONTROLS
			SearchControls control = new SearchControls();
			control.setSearchScope(SearchControls.SUBTREE_SCOPE);
	
			// The user name is escaped inside the cn= filter; a null result from the helper ends
			// in the unknown-user failure.
			NamingEnumeration<SearchResult> search = ldapContextHelper.search(
					ldapContextHelper.getUserDN(), new StringBuilder("cn=").append(
							LdapContextHelper.escapeFilterValue(userName)).toString(), control);
	
			try {
				if (search != null && search.hasMore()) {
	
					SearchResult next = search.next();
	
					String userpassword = new String((byte[]) next.getAttributes()
							.get("userpassword").get());
					if (!base64MD5Password.equals(userpassword)) {
						throw new UnknownAuthenticationException(
								"用户不能访问系统,原因[LDAP密码校验不能通过]");
						
					} else {
						//读取用户信息
						SecurityBridge b = SecurityBridgeFactory.getBridge();
						// Its return value is not used.
						SecurityFactory.getInstance();
						// The bridge returns Object, cast here to ESUser; whether it is null
						// decides between updating the password and creating the user.
						ESUser user = (ESUser)b.getUser(userName);
                        //判断用户是否存在,存在则修改密码,不存在则新建用户后设置密码
						if(user != null){
							b.setUserPassword(userName,cred);
						}else{
							// The user is created from the login name alone; the six other
							// arguments are all empty strings.
							ImportProjectUser cmd = new ImportProjectUser(dao,userName, "", "", "", "","", "");
							CommandInvoker.invoke(cmd);
							// The password is set after creation as well, so both branches leave
							// the local password equal to the credential just checked against
							// LDAP.
							b.setUserPassword(userName,cred);
						}
					}
				} else {
					throw new UnknownAuthenticationException("用户不能访问系统,原因[LDAP查无此人]");
				}
			} catch (NamingException e) {
				e.printStackTrace();
				throw new UnknownAuthenticationException("用户不能访问系统,原因[LDAP查询失败]");
			}
		}catch(UnknownAuthenticationException e){
			// The failure is logged in both modes; only strict mode rethrows it.
			logger.warn(e);
			if (isStrict) {
				throw e;
			}
		}
	}
}
