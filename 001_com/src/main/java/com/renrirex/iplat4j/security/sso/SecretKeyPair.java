/*
 * Exposes a matching private and public key together as one pair.
 */
package com.renrirex.iplat4j.security.sso;

import java.security.PrivateKey;
import java.security.PublicKey;

public interface SecretKeyPair {
	PrivateKey getPrivateKey();

	PublicKey getPublicKey();
}
