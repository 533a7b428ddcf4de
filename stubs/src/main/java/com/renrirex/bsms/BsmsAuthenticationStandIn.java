/*
 * Stand-in for the BSMS SMS gateway's authentication port (no SMS gateway can be had here). Served by Axis at
 * /services/BsmsAuthentication (WEB-INF/server-config.wsdd); a login with an account gives an identity that
 * BsmsSendProxyStandIn accepts until logoff.
 */
package com.renrirex.bsms;

import com.renrirex.iplat4j.sms.BsmsAuthentication;

import java.rmi.RemoteException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BsmsAuthenticationStandIn implements BsmsAuthentication {

	static final Set<String> IDENTITIES = ConcurrentHashMap.newKeySet();

	public String login(String account, String password) throws RemoteException {
		if (account == null || account.trim().length() == 0) {
			throw new RemoteException("account must not be empty");
		}
		String identity = UUID.randomUUID().toString();
		IDENTITIES.add(identity);
		return identity;
	}

	public String loginWithIpAddress(String account, String password, String ip) throws RemoteException {
		return login(account, password);
	}

	public void logoff(String identity) {
		IDENTITIES.remove(identity);
	}

	public void changePassword(String account, String oldPassword, String newPassword) {
	}

	public void changePasswordWithIpAddress(String account, String oldPassword, String newPassword, String ip) {
	}
}
