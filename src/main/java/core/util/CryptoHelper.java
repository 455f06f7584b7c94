package core.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of messages exchanged with other servers (RSA with the keys given in the server's
 * settings, texts as Base64) and of exported content (AES with a key made from a pass phrase).
 */
public class CryptoHelper {

	private static final String RSA = "RSA/ECB/PKCS1Padding";
	private static final String AES = "AES/CBC/PKCS5Padding";

	/**
	 * The RSA key of a setting: Base64 of the encoded key, after "PUB" for a public (X.509) or
	 * "PRI" for a private (PKCS#8) one; a public key where no prefix is given. Null gives null.
	 */
	public static Key parseKey(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		String s = text.trim();
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			if (s.startsWith("PRI")) {
				return factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(s.substring(3))));
			}
			if (s.startsWith("PUB")) {
				s = s.substring(3);
			}
			return factory.generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(s)));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new IllegalArgumentException("Not an RSA key", e);
		}
	}

	/** The public key of "PUB" followed by the Base64 of an X.509 encoded RSA key. */
	public static Key loadPublicKey(String text) {
		String s = text.trim();
		if (s.startsWith("PUB")) {
			s = s.substring(3);
		}
		try {
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(s)));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new IllegalArgumentException("Not a public key", e);
		}
	}

	/** An AES key made from the pass phrase (the first 16 bytes of its SHA-256). */
	public static SecretKeySpec makeKey(String passPhrase) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(passPhrase.getBytes(StandardCharsets.UTF_8));
			return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text encrypted with the RSA key, block by block, as Base64. */
	public String encrypt(String text, Key key) {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		int block = size(key) - 11;
		return Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, key, data, block));
	}

	/** The text of Base64 data encrypted with the matching RSA key. */
	public String decrypt(String base64, Key key) {
		byte[] data = Base64.getMimeDecoder().decode(base64);
		return new String(rsa(Cipher.DECRYPT_MODE, key, data, size(key)), StandardCharsets.UTF_8);
	}

	/** The text encrypted with the AES key: a random IV, then the cipher text. */
	public byte[] encrypt(String text, SecretKeySpec key) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(AES);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] out = Arrays.copyOf(iv, 16 + body.length);
			System.arraycopy(body, 0, out, 16, body.length);
			return out;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String decrypt(byte[] data, SecretKeySpec key) {
		try {
			Cipher cipher = Cipher.getInstance(AES);
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
			return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Cannot decrypt", e);
		}
	}

	private static int size(Key key) {
		return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
	}

	private static byte[] rsa(int mode, Key key, byte[] data, int block) {
		try {
			Cipher cipher = Cipher.getInstance(RSA);
			cipher.init(mode, key);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < data.length; i += block) {
				out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
			}
			return out.toByteArray();
		} catch (GeneralSecurityException | java.io.IOException e) {
			throw new IllegalArgumentException("Cannot " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt"), e);
		}
	}
}
