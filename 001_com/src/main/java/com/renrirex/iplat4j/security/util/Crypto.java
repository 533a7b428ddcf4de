/*
 * Encrypts and decrypts strings as Base64 text, either with RSA, using a key pair built once from
 * the embedded Base64 key strings, or with DES in CBC mode, using a key the caller passes in.
 * Strings are turned into UTF-8 bytes before encryption, and decrypted bytes are read back as
 * UTF-8. Output of encryptRSA is meant for decryptRSA, and output of encryptDES for decryptDES
 * with the same key. Every public method catches any exception, prints its stack trace and returns
 * null instead of throwing.
 */
package com.renrirex.iplat4j.security.util;

import com.oreilly.servlet.Base64Decoder;
import com.oreilly.servlet.Base64Encoder;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Crypto {

    private static final String privateKey = "";
  
    private static final String publicKey = "";  
    
    /**
     * Both keys are built once when the class is initialized. If decoding or key generation fails,
     * the getter prints the error and the constant stays null, and each later RSA call then fails
     * when the cipher is initialized and returns null.
     */
    private static final PublicKey PUBLIC_KEY = getPublicKey();
    private static final PrivateKey PRIVATE_KEY = getPrivateKey();
    
    /**
     * PKCS#1 v1.5 padding limits the UTF-8 input to the key length in bytes minus 11, e.g. 245
     * bytes for a 2048-bit key. Longer input makes doFinal throw, and the method returns null, as
     * it also does for a null text.
     */
    public static String encryptRSA(String text) {
        try {
            byte[] message = text.getBytes("UTF8");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, PUBLIC_KEY);
            String retString = Base64Encoder.encode(cipher.doFinal(message));
            
            return retString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    private static PrivateKey getPrivateKey() {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] pri = Base64Decoder.decodeToBytes(privateKey);
            // The decoded bytes must be a PKCS#8-encoded RSA private key, while getPublicKey
            // expects X.509 encoding for the public half.
            PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(pri);
            return keyFactory.generatePrivate(privKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static PublicKey getPublicKey() {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] pub = Base64Decoder.decodeToBytes(publicKey);
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(pub);
            return keyFactory.generatePublic(pubKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Reverses encryptRSA: it Base64-decodes the text, decrypts it with the private key and reads
     * the bytes as UTF-8. Input not made with the matching public key fails the padding check and
     * yields null.
     */
    public static String decryptRSA(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, PRIVATE_KEY);
            return new String(cipher.doFinal(Base64Decoder
                    .decodeToBytes(encrypted)), "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static String decryptDES( String encrypted ,String key){
        try {
            byte[] bytesrc = Base64Decoder.decodeToBytes(encrypted);

        // decryption pass
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws if there are fewer
            // than 8.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

            // The same key bytes also serve as the IV, and CBC needs an 8-byte IV, so the key must
            // encode to exactly 8 UTF-8 bytes. With "abcdefgh" this works, but with "abcdefghi"
            // cipher.init rejects the 9-byte IV and the method returns null.
            IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF8"));

            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            byte[] retByte = cipher.doFinal(bytesrc);
            return new String(retByte, "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static String encryptDES( String text,String key){
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        
            // Key and IV are derived exactly as in decryptDES, which is what lets the two methods
            // round-trip.
            IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF8"));
        
            cipher.init( Cipher.ENCRYPT_MODE, secretKey, iv);
            // PKCS5 padding always adds 1 to 8 bytes, so an 8-byte text becomes 16 cipher bytes,
            // which are 24 Base64 characters.
            return Base64Encoder.encode(cipher.doFinal(text.getBytes("UTF8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
}
