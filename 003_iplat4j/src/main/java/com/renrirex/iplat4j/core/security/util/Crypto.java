/*
 * Encrypts and decrypts strings with RSA, using a key pair parsed once when the class is
 * initialized, and with DES in CBC mode, using a key string the caller passes in. Plain text is
 * converted with UTF-8 and cipher text is carried as Base64 in both directions. Every checked
 * crypto exception is caught and logged, and the method then returns null, so null is the only
 * failure signal callers get. The RSA pair fits together only in one direction: text from
 * encryptRSA can be read back only through decryptRSA, and the DES pair needs the same key string
 * on both sides.
 */
package com.renrirex.iplat4j.core.security.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.xml.bind.DatatypeConverter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Crypto {
	
    /**
     * The logger is declared before the key fields because static fields are initialized in
     * textual order and the key loaders log through it when parsing fails; placed below them,
     * those catch blocks would find it still null.
     */
    private static final Logger logger = LogManager.getLogger(Crypto.class);

    // 这是 RSA 私钥
    private static final String privateKey = "";

    // 这是 RSA 公钥
    private static final String publicKey = "";
    
    /**
     * Both keys are built during class initialization. If a loader fails, the failure is only
     * logged, the field is left null, and the matching RSA method later runs with that null key.
     */
    private static final PublicKey PUBLIC_KEY = getPublicKey();
    private static final PrivateKey PRIVATE_KEY = getPrivateKey();

    /**
     * Encrypts the UTF-8 bytes as a single RSA block with PKCS#1 v1.5 padding and returns Base64.
     * A null text throws NullPointerException, which is not caught. Input may be at most the key
     * size in bytes minus 11; with a 2048-bit key that is 245 bytes, the output is 256 bytes and
     * the Base64 string is 344 characters. Longer input raises IllegalBlockSizeException, which
     * gives null. The random padding makes the output differ on each call for the same text.
     */
    public static String encryptRSA(String text) {
    	String ret = null;
    	try {
			byte[] message = text.getBytes("UTF8");
			// A new Cipher per call keeps concurrent callers of these static methods from sharing
			// one stateful Cipher instance.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, PUBLIC_KEY);
			ret = DatatypeConverter.printBase64Binary(cipher.doFinal(message));
		} catch (UnsupportedEncodingException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (NoSuchAlgorithmException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (NoSuchPaddingException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (InvalidKeyException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (IllegalBlockSizeException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (BadPaddingException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		}
    	// ret is still null when any catch above ran.
    	return ret;
    }
    
    /**
     * Base64-decodes the privateKey constant, reads it as a PKCS#8 DER key and builds an RSA
     * private key. It is called only from the static initializer and returns null after logging a
     * failure.
     */
    private static PrivateKey getPrivateKey(){
    	PrivateKey ret = null;
    	try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] pri = DatatypeConverter.parseBase64Binary(privateKey);
			PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(pri);
			ret = keyFactory.generatePrivate(privKeySpec);
		} catch (NoSuchAlgorithmException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (InvalidKeySpecException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		}
    	
    	return ret;
    }

    /**
     * Builds the RSA public key the same way from the publicKey constant, read as an X.509
     * SubjectPublicKeyInfo encoding.
     */
    private static PublicKey getPublicKey(){
    	PublicKey ret = null;
    	try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] pub = DatatypeConverter.parseBase64Binary(publicKey);
			X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(pub);
			ret = keyFactory.generatePublic(pubKeySpec);
		} catch (NoSuchAlgorithmException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (InvalidKeySpecException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		}
    	
    	return ret;
    }
    
    /**
     * Reverses encryptRSA: Base64-decodes, decrypts with PRIVATE_KEY and decodes the bytes as
     * UTF-8. Cipher text made with a different public key, or altered in transit, normally fails
     * the padding check and returns null.
     */
    public static String decryptRSA(String encrypted){
    	String ret = null;
    	try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, PRIVATE_KEY);
			ret = new String(cipher.doFinal(DatatypeConverter.parseBase64Binary(encrypted)),"UTF8");
		} catch (NoSuchAlgorithmException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (NoSuchPaddingException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (InvalidKeyException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (UnsupportedEncodingException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (IllegalBlockSizeException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (BadPaddingException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		}
    	
    	return ret;
    	
    }

    /**
     * The key must be exactly 8 bytes in UTF-8. DESKeySpec rejects fewer than 8 bytes with
     * InvalidKeyException, and the same bytes serve as the IV, which DES-CBC requires to be 8
     * bytes. So "abcd1234" works, while "abcd12345" (9 bytes) or a key with non-ASCII characters
     * that grows past 8 bytes fails and returns null.
     */
    public static String decryptDES(String encrypted,String key){
        try{
            byte[] bytesrc =DatatypeConverter.parseBase64Binary(encrypted);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF8"));
	    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
	    SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
	    // The IV comes from the key bytes, just as in encryptDES, so the cipher text carries no IV
	    // and both sides only need the same key string.
	    IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF8"));
	    cipher.init(Cipher.DECRYPT_MODE, secretKey,iv);
            // The decoded input must be a multiple of 8 bytes, or IllegalBlockSizeException is
            // raised. A bad padding byte after decryption raises BadPaddingException. Both are
            // logged and give null.
            byte[] retByte = cipher.doFinal(bytesrc);
            return new String(retByte,"UTF8");       
        }catch (NoSuchAlgorithmException e) {
            logger.error( 
                    "[" + e.getCause() 
                    + "][" +e.getMessage() 
                    + "]:"+ e.getStackTrace());      
        } catch (NoSuchPaddingException e) {
            logger.error( 
                    "[" + e.getCause() 
                    + "][" +e.getMessage() 
                    + "]:"+ e.getStackTrace());      
        } catch (InvalidKeyException e) {
            logger.error( 
                    "[" + e.getCause() 
                    + "][" +e.getMessage() 
                    + "]:"+ e.getStackTrace());      
        } catch (UnsupportedEncodingException e) {
            logger.error( 
                    "[" + e.getCause() 
                    + "][" +e.getMessage() 
                    + "]:"+ e.getStackTrace());      
        } catch (InvalidKeySpecException e) {
            logger.error( 
                    "[" + e.getCause() 
                    + "][" +e.getMessage() 
                    + "]:"+ e.getStackTrace());      
        } catch (InvalidAlgorithmParameterException e) {
            logger.error( 
                    "[" + e.getCause() 
                    + "][" +e.getMessage() 
                    + "]:"+ e.getStackTrace());      
        } catch (IllegalBlockSizeException e) {
            logger.error( 
                    "[" + e.getCause() 
                    + "][" +e.getMessage() 
                    + "]:"+ e.getStackTrace());      
        } catch (BadPaddingException e) {
            logger.error( 
                    "[" + e.getCause() 
                    + "][" +e.getMessage() 
                    + "]:"+ e.getStackTrace());      
        }        
        // Reached only after one of the catches above.
        return null;
    }

    /**
     * Encrypts the UTF-8 text and returns Base64. The key rules of decryptDES apply. PKCS5 padding
     * rounds up to the next multiple of 8 bytes and always adds at least one byte: 5 bytes become
     * 8, 8 bytes become 16, which is 24 Base64 characters.
     */
    public static String encryptDES(String text,String key){
    	try{
	            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
	            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF8"));
		    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		    SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
		    // This IV must match the one decryptDES derives, or the first 8-byte block decrypts
		    // wrongly.
		    IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF8"));
		    cipher.init(Cipher.ENCRYPT_MODE, secretKey,iv);
	        return DatatypeConverter.printBase64Binary(cipher.doFinal(text.getBytes("UTF8")));       
    	}catch (NoSuchAlgorithmException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (NoSuchPaddingException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (InvalidKeyException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (UnsupportedEncodingException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (InvalidKeySpecException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (InvalidAlgorithmParameterException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (IllegalBlockSizeException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		} catch (BadPaddingException e) {
			logger.error( 
					"[" + e.getCause() 
					+ "][" +e.getMessage() 
					+ "]:"+ e.getStackTrace());      
		}        
		return null;
    }
    
}
