/*
 * Creates and checks signed strings bound to a user identity. Each token holds a 32-character hash
 * of the identity plus a payload, followed by the Base64 payload. The payload is either an 8-byte
 * timestamp or UTF-8 text. Verification takes the first 32 characters as the signature, decodes
 * the rest, recomputes the hash and returns the payload only on an exact match, otherwise null.
 */
package app.checkin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;
import lib.codec.Base64Codec;

public class SignedTokens {
	public static final long EPOCH = 17164671205000l;

	/**
	 * A null identity gives null. The hash covers the identity, then the 8-byte big-endian
	 * timestamp, and those same 8 bytes are Base64-encoded after the signature.
	 */
	public static String createToken(String userIdentity, long timestamp){
		if (userIdentity == null){
			return null;
		}
		
		try {
			PasswordHasher hashcodeGenerator = new PasswordHasher();
			hashcodeGenerator.updateString(userIdentity);
			
			byte b[] = encodeTimestamp(timestamp);
			hashcodeGenerator.updateBytes(b);

			// 32-character signature followed by the encoded timestamp
			return hashcodeGenerator.getHash() + Base64Codec.encode(b);
		}
		catch (IOException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	// If returns null, either the token is invalid or the signature does not match
	public static Long verifyToken(String userIdentity, String token){
		if (userIdentity == null){
			return null;
		}
		
		Long timestamp = null;
		try {
			// A null token, one shorter than 32 characters, or bad Base64 throws here and ends in
			// the outer catch, returning null.
			String stringField = token.substring(0,32);
			byte b2[] = Base64Codec.decode(token.substring(32));
			try {
				// Fewer than 8 decoded bytes makes readLong throw, which is logged and returns
				// null. Only the first 8 bytes are read, and the hash is recomputed from that
				// value re-encoded.
				timestamp = decodeTimestamp(b2);
				PasswordHasher hashcodeGenerator = new PasswordHasher();
				hashcodeGenerator.updateString(userIdentity);
				hashcodeGenerator.updateBytes(encodeTimestamp(timestamp));
				return hashcodeGenerator.getHash().equals(stringField) ? timestamp : null;
			}
			catch (IOException e) {
				ErrorLogger.logException(e);
				return null;
			}
		}
		catch (Exception e){
			return null;
		}
	}

	/**
	 * Uses the same layout as createToken but with the text's UTF-8 bytes as payload. The text is
	 * therefore readable by anyone decoding the Base64 part; it is signed, not hidden.
	 */
	public static String signText(String userIdentity, String text){
		try{
			PasswordHasher hashcodeGenerator = new PasswordHasher();
			hashcodeGenerator.updateString(userIdentity);
			byte b[] = text.getBytes("UTF-8");
			hashcodeGenerator.updateBytes(b);
			return hashcodeGenerator.getHash() + Base64Codec.encode(b);
		}
		catch (IOException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	// If returns null, either the token is invalid or the signature does not match
	public static String verifyText(String userIdentity, String token){
		String text = null;
		try {
			String signature = token.substring(0,32);
			byte option[] = Base64Codec.decode(token.substring(32));
			try {
				// The payload is decoded as UTF-8 and re-encoded before hashing, so the signature
				// is checked against the re-encoded bytes.
				text = new String(option, "UTF-8");
				PasswordHasher hashcodeGenerator = new PasswordHasher();
				hashcodeGenerator.updateString(userIdentity);
				hashcodeGenerator.updateBytes(text.getBytes("UTF-8"));
				return hashcodeGenerator.getHash().equals(signature) ? text : null;
			}
			catch (IOException e) {
				ErrorLogger.logException(e);
				return null;
			}
		}
		catch (Exception e){
			return null;
		}
	}

	/**
	 * Reads one long from the first 8 bytes in big-endian order, the inverse of encodeTimestamp.
	 */
	private static long decodeTimestamp(byte b[]) throws IOException {
		DataInputStream i = new DataInputStream(new ByteArrayInputStream(b));
		long x = i.readLong();
		i.close();
		return x;
	}

	/**
	 * Writes the long as exactly 8 big-endian bytes, matching what decodeTimestamp reads.
	 */
	private static byte[] encodeTimestamp(long x) throws IOException {
		ByteArrayOutputStream bb = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bb);
		o.writeLong(x);
		o.close();
		return bb.toByteArray();
	}
}
