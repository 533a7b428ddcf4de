/*
 * An SSO check that hands the credential to the security bridge as proof of the "admin" identity
 * and trusts the bridge's verdict.
 */
package com.renrirex.iplat4j.security.sso;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

public class SSOCredential4RunAs implements SSOCredential
{

	public String composeCredential(String user, String target)
	{
		throw new UnsupportedOperationException();
	}

	public boolean validateCredential(String cre, String user)
	{
		System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$4");
		System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$4");
		SecurityBridge b=SecurityBridgeFactory.getBridge();
		String[] ret=b.checkIdentity("admin", cre);
		// The bridge returns a string array: element 0 carries "true" on success and element 1 a
		// message, which is only printed.
		boolean passed="true".equals(ret[0]);
		System.out.println(ret[1]+":"+passed);
		return passed;
	}

}
