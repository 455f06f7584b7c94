package core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits: of passwords and other strings, of bytes, streams and
 * files; an instance digests several parts in turn (as the signed tokens do).
 */
public class PasswordHasher {

	private final MessageDigest digest = newDigest();

	public void update(String text) {
		updateString(text);
	}

	public void update(String text, String charset) throws UnsupportedEncodingException {
		digest.update(text.getBytes(charset));
	}

	public void update(byte[] bytes) {
		digest.update(bytes);
	}

	public void updateString(String text) {
		digest.update(text.getBytes(StandardCharsets.UTF_8));
	}

	public void updateBytes(byte[] bytes) {
		digest.update(bytes);
	}

	/** The digest of everything given so far; the hasher starts over afterwards. */
	public String getHash() {
		return toHex(digest.digest());
	}

	public static String hash(String text) {
		return hashBytes(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String hash(String text, String charset) throws UnsupportedEncodingException {
		return hashBytes(text.getBytes(charset));
	}

	public static String hashWithCharset(String text, String charset) throws UnsupportedEncodingException {
		return hash(text, charset);
	}

	/** Stored form of a user's password. */
	public static String hashPassword(String password) {
		return hash(password);
	}

	public static String hashBytes(byte[] bytes) {
		return toHex(newDigest().digest(bytes));
	}

	/** Digest of the rest of the stream; the stream is left open. */
	public static String hash(InputStream in) throws IOException {
		MessageDigest md = newDigest();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			md.update(buffer, 0, n);
		}
		return toHex(md.digest());
	}

	public static String hashStream(InputStream in) throws IOException {
		return hash(in);
	}

	public static String hashFile(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return hash(in);
		}
	}

	public static String checksum(File file) throws IOException {
		return hashFile(file);
	}

	/**
	 * Hidden data (an obfuscated marker) is not decoded here: this always throws, and the caller
	 * falls back to its default.
	 */
	public static String decode(byte[] hidden) {
		throw new UnsupportedOperationException("The hidden marker is not decoded here");
	}

	private static String toHex(byte[] bytes) {
		StringBuilder out = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			out.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return out.toString();
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
