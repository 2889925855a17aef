/*
 * Converts strings to and from uppercase hex text of DES ciphertext: encryptToHex encrypts the
 * string's default-charset bytes and hex-encodes them, and decryptFromHex hex-decodes and decrypts
 * back into a string. Both build a DES key from the given key bytes through SecretKeyFactory on
 * every call, and let every crypto exception propagate to the caller.
 */
package com.dallarel.app.module.im.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Des {
	
	public static final String decryptFromHex(String msg) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The input needs an even number of hex digits, or hexToBytes throws
		// IllegalArgumentException before any decryption starts.
		return new String(decrypt(hexToBytes(msg.getBytes()), "".getBytes()));
	}
	
	public static final String encryptToHex(String msg) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return bytesToHex(encrypt(msg.getBytes(), "".getBytes()));
	}
	
	private static byte[] encrypt(byte[] content, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {   
	    SecureRandom random = new SecureRandom();   
	    DESKeySpec desKey = new DESKeySpec(key);   
	    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");   
	    SecretKey securekey = keyFactory.generateSecret(desKey);   
	    // The bare algorithm name leaves mode and padding to the provider default, so decrypt must
	    // request the same name for ciphertext to round-trip.
	    Cipher cipher = Cipher.getInstance("DES");   
	    cipher.init(Cipher.ENCRYPT_MODE, securekey, random);   

	    return cipher.doFinal(content);   
	} 
	
	private static byte[] decrypt(byte[] content, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {   
		 SecureRandom random = new SecureRandom();   
		 DESKeySpec desKey = new DESKeySpec(key);   
		 SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");   
		 SecretKey securekey = keyFactory.generateSecret(desKey);   
		 Cipher cipher = Cipher.getInstance("DES");   
		 cipher.init(Cipher.DECRYPT_MODE, securekey, random);   
		 return cipher.doFinal(content);   
	}
	
	
	/**
	 * Parses two hex characters per output byte, e.g. "1F" gives 31 and "FF" gives 255, which the
	 * cast stores as -1.
	 */
	public static byte[] hexToBytes(byte[] bLastImei) {
		if(bLastImei.length % 2 != 0) throw new IllegalArgumentException("");
		byte[] ret = new byte[bLastImei.length / 2];
		for(int i = 0; i < bLastImei.length; i += 2) {
			String sTemp = new String(bLastImei, i, 2);
			ret[i / 2] = (byte)Integer.parseInt(sTemp, 16);
		}
		return ret;
	}
	
	public static String bytesToHex(byte[] b) {
        String result = "";
        for (int i=0; i < b.length; i++) {
            // Masking with 0xFF maps a negative byte to 0..255 so no sign extension leaks in;
            // single digits get a leading zero, e.g. 10 becomes "a", then "0a", and finally "0A".
            String hex= Integer.toHexString(b[i] & 0xFF);
            if(hex.length() == 1) {
                result += "0" + hex;
            }
            else {
            	result += hex;
            }
        }
        return result.toUpperCase();       
    }
	
}
