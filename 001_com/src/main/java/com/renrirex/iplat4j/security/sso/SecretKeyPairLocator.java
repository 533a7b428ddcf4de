package com.renrirex.iplat4j.security.sso;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Keys are looked up by target system name, and each half is fetched by a separate call.
 */
public interface SecretKeyPairLocator {
	/**
	 * 获得对应系统的公钥
	 * 
	 * @param target
	 * @return
	 */
	PublicKey getPublic(String target);

	/**
	 * 获得对应系统的私钥
	 * 
	 * @param target
	 * @return
	 */
	PrivateKey getPrivate(String target);
}
