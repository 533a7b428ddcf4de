/*
 * Finds the private or public key for a system name by looking up its SecretKeyPair in a
 * configured map. It returns null when the name has no entry, and callers treat that as a missing
 * key.
 */
package com.renrirex.iplat4j.security.sso;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Map;

public class SecretKeyPairLocator4Config implements SecretKeyPairLocator
{
	private Map keyPairMapping;

	public PrivateKey getPrivate(String target)
	{
		// Lookup is by exact map key. The trust-system credential passes upper-cased system names,
		// so map keys must be upper case to be found.
		SecretKeyPair ws=(SecretKeyPair)keyPairMapping.get(target);
		if (ws==null)
		{
			return null;
		}
		return ws.getPrivateKey();
	}

	public PublicKey getPublic(String target)
	{
		SecretKeyPair ws=(SecretKeyPair)keyPairMapping.get(target);
		if (ws==null)
		{
			return null;
		}
		return ws.getPublicKey();
	}

	public void setKeyPairMapping(Map map)
	{
		this.keyPairMapping=map;
	}

}
