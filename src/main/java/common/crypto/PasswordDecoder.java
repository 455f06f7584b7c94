package common.crypto;

/**
 * Decoder of the second, encoded password the desktop client may send (login "password2", the
 * embedded admin password). The encoding is the client's hidden scheme, which this program does
 * not hold and does not rebuild: {@link #decode(String)} refuses every value, so a login or token
 * request that depends on such a password fails.
 */
public final class PasswordDecoder {

	private PasswordDecoder() {
	}

	public static String decode(String encoded) {
		throw new UnsupportedOperationException("the client's password encoding is not available");
	}
}
