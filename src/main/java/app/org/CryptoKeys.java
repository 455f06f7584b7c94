/*
 * Holds process-wide keys in static fields that the startup code assigns. Reads are not
 * synchronized, so keys must be set before other threads read them.
 */
package app.org;

import java.security.Key;

/**
 * The process-wide keys, installed once at startup by app.diskusage.InstanceConfig from
 * vpository_config/instance.prop. Unset keys stay null.
 */
public class CryptoKeys {

	public static Key serverKey;
	public static Key encryptionKeyA;
	public static Key encryptionKeyB;
	public static Key clientKey;
	public static Key backupKey;
	public static Key authPublicKey;
	public static Key authPrivateKey;
	public static Key signingKey;
	public static Key rsaPrivateKey;

	/**
	 * These two keys are reached only through the accessors below, unlike the public fields above.
	 */
	private static Key publicKey;
	private static Key privateKey;

	public static void setPublicKey(Key key) {
		publicKey = key;
	}

	public static Key getPublicKey() {
		return publicKey;
	}

	public static void setPrivateKey(Key key) {
		privateKey = key;
	}

	public static Key getPrivateKey() {
		return privateKey;
	}

	public static Key getAuthPrivateKey() {
		return authPrivateKey;
	}
}
