/*
 * Holds a DSA key pair built from hex strings: PKCS8 bytes for the private key and X509 bytes for
 * the public key. Either getter returns null until its setter has succeeded.
 */
package com.renrirex.iplat4j.security.sso;

import com.renrirex.iplat4j.util.ByteUtils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class SecretKeyPair4DSA implements SecretKeyPair
{
	private static final String DSA = "DSA";
	private PublicKey publicKey;
	private PrivateKey privateKey;


	/**
	 * The hex text must decode to a DER-encoded PKCS8 DSA private key. Otherwise key generation
	 * throws.
	 */
	public void setPrivate(String privateKeyStr)
	{
		try
		{
			KeyFactory keyFactory= KeyFactory.getInstance(DSA);
	      
		    byte[] pri=ByteUtils.decodeHex(privateKeyStr);

		    // Load the private key from its hex-encoded PKCS8 form
	      PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(pri);
	      privateKey=keyFactory.generatePrivate(privKeySpec);
		} catch (Exception e)
		{
			// Failures are only printed, and the previous private key is kept. A bad configuration
			// therefore surfaces later as a missing key.
			e.printStackTrace();
		}
	}

	/**
	 * Failures are only printed and leave the previous public key in place, null if none was ever
	 * set.
	 */
	public void setPublic(String publicKeyStr)
	{
		try
		{
			KeyFactory keyFactory= KeyFactory.getInstance(DSA);
	
		    // Load the public key from its hex-encoded X509 form
			byte[] pub=ByteUtils.decodeHex(publicKeyStr);
		    X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(pub);
	        publicKey=keyFactory.generatePublic(pubKeySpec);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public PrivateKey getPrivateKey()
	{
		return privateKey;
	}

	public PublicKey getPublicKey()
	{
		return publicKey;
	}
}
