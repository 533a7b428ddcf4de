/*
 * A fixed credential pair where composing always yields the same literal ticket and checking
 * accepts only that literal.
 */
package com.renrirex.iplat4j.security.sso;

import java.util.Calendar;

/**
 * FOR TEST ONLY
 */
public class SSOCredential4Test extends SSOCredentialBase
{

	public String composeCredential(String user, String target)
	{
		return "CredentialTicket";
	}

	public Calendar checkCredential(String cre, String user)
	{
		// A match returns the current time. Under one-time use, the literal is then refused until
		// it falls out of the used-credential map.
		if ("CredentialTicket".equals(cre))
		{
			return Calendar.getInstance();
		}
		return null;
	}

}
