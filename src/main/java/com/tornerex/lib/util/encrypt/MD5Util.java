/*
 * Computes MD5 over a string's UTF-8 bytes or over a file's bytes, and hex-encodes the digest two
 * digits per byte.
 */
package com.tornerex.lib.util.encrypt;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class MD5Util {

	public static String md5(String text) {
		try {
			return hex(digest().digest(text.getBytes("UTF-8")));
		} catch (IOException e) {
			// Reached only if UTF-8 were unsupported; the caller then gets an empty string rather
			// than an exception.
			return "";
		}
	}

	public static String md5Text(String text) {
		return md5(text);
	}

	/** The digest of a file's bytes; null when it cannot be read. */
	public static String md5File(String fileName) {
		InputStream in = null;
		try {
			in = new FileInputStream(fileName);
			MessageDigest md = digest();
			byte[] buffer = new byte[8192];
			int n;
			// Reads 8 KB at a time until read returns -1 at the end of the file.
			while ((n = in.read(buffer)) > 0) {
				md.update(buffer, 0, n);
			}
			return hex(md.digest());
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private static MessageDigest digest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The high nibble comes first, masked to drop sign extension: byte -1 (0xFF) gives 'f'
			// then 'f'. Character.forDigit yields lower-case letters.
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
