/*
 * Loads a JKS key store from a file once, caches it, and answers key lookups by alias: a private
 * key from a key entry, or the public key of a certificate entry. Both lookups go through
 * getKeyStoreNow, which opens the store with the configured password on first use. The same
 * password also unlocks private key entries. setKeyStoreFile must be called before the first
 * lookup, and setter changes made after a successful load do not affect the cached store.
 */
package com.renrirex.iplat4j.security.sso;

import com.renrirex.iplat4j.core.exception.PlatException;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;

/**
 * 从JKS密钥库中查找目标对应的公钥和私钥。
 */
public class SecretKeyPairLocator4KeyStore implements
		SecretKeyPairLocator {
	/**
	 * 密钥对文件的路径
	 */
	private String keyStoreFile = null;
	/**
	 * 密钥对密码，默认为"changeit"
	 */
	private String keyStorePass = "changeit";
	/**
	 * Null until the first successful load; later lookups reuse it without reopening the file.
	 */
	private java.security.KeyStore keyStore;

	// 首次使用时加载密钥库并缓存
	private KeyStore getKeyStoreNow() {
		if (keyStore != null) {
			return keyStore;
		}
		FileInputStream fin = null;
		KeyStore str = null;
		try {
			str = KeyStore.getInstance("JKS");
			fin = new FileInputStream(keyStoreFile);
			char[] chs = keyStorePass.toCharArray();
			str.load(fin, chs);
		} catch (Exception e) {
			// A missing file, wrong password or unsupported store type ends up here; keyStore
			// stays null, so the next call tries the load again.
			throw new PlatException(e);
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
			}catch(IOException ioe) {
				// 不处理
			}
		}
		// Cached only after load succeeded, so a failed attempt never leaves a half-loaded store
		// behind.
		keyStore = str;
		return str;
	}
	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.sso.SecretKeyPairLocator#getPrivate(java.lang.String)
	 */
	@Override
	public PrivateKey getPrivate(String target) {
		try {
			KeyStore ks = getKeyStoreNow();
			char[] chs = keyStorePass.toCharArray();
			// The store password is reused as the entry password. An alias with no key gives null,
			// and a load failure is printed and also gives null.
			return (PrivateKey)ks.getKey(target, chs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.sso.SecretKeyPairLocator#getPublic(java.lang.String)
	 */
	@Override
	public PublicKey getPublic(String target) {
		try {
			KeyStore ks = getKeyStoreNow();
			Certificate cert = ks.getCertificate(target);
			// An unknown alias makes getCertificate return null, and the call ends in the catch
			// block below, so the method returns null.
			return cert.getPublicKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setKeyStoreFile(String keyStoreFile) {
		this.keyStoreFile = keyStoreFile;
	}
	
	public void setKeyStorePass(String keyStorePass) {
		this.keyStorePass = keyStorePass;
	}
}
