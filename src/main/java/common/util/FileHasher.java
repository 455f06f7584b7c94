/*
 * Streams a file through MD5 and writes the 16-byte digest as 32 lower-case hex digits.
 */
package common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Content hashes of files, as lower-case hex text.
 */
public class FileHasher {

	/** The MD5 of the file's content. */
	public static String md5(File file) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
		try (InputStream in = new FileInputStream(file)) {
			// Reads 64 KiB at a time, so a large file is never held whole in memory.
			byte[] buffer = new byte[65536];
			for (int n; (n = in.read(buffer)) != -1;)
				digest.update(buffer, 0, n);
		}
		StringBuilder hex = new StringBuilder(32);
		// Each byte gives two digits, high nibble first: 0x0A gives "0a". Masking with 0xf drops
		// the sign bits that b >> 4 keeps for negative bytes.
		for (byte b : digest.digest())
			hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		return hex.toString();
	}
}
