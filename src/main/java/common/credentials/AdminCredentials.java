/*
 * Keeps name-to-password pairs in one java.util.prefs node, by default admin under this package's
 * user node. isStored tells whether the node holds any key, load copies every key and value into a
 * new map, store writes the given pairs and flushes them, and generatePassword makes a
 * 16-character random value. A backing-store failure makes isStored answer false but makes load
 * and store throw IllegalStateException.
 */
package common.credentials;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The generated passwords of the embedded server's built-in accounts, kept in the current OS user's
 * preferences so that they survive restarts: made once, then read back.
 */
public class AdminCredentials {

	private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
	/**
	 * One SecureRandom instance serves every call of generatePassword.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Preferences node;

	public AdminCredentials() {
		// userNodeForPackage picks the node named after this class's package, /common/credentials
		// in the user root, and node("admin") opens or creates its child admin beneath it.
		this(Preferences.userNodeForPackage(AdminCredentials.class).node("admin"));
	}

	/**
	 * Package-private, so code in this package can supply any Preferences node in place of the
	 * default one.
	 */
	AdminCredentials(Preferences node) {
		this.node = node;
	}

	public boolean isStored() {
		try {
			// Any single key makes this true; no value is read or checked.
			return node.keys().length > 0;
		} catch (BackingStoreException e) {
			// A backing-store failure is read as nothing stored, whereas load and store turn the
			// same failure into IllegalStateException.
			return false;
		}
	}

	public Map<String, String> load() {
		Map<String, String> result = new HashMap<String, String>();
		try {
			for (String key : node.keys()) {
				// Each key's current value is read; a key removed between keys() and get ends up
				// mapped to null.
				result.put(key, node.get(key, null));
			}
		} catch (BackingStoreException e) {
			// Wrapped as an unchecked exception, so callers need no throws clause; no partial map
			// is returned.
			throw new IllegalStateException(e);
		}
		return result;
	}

	public void store(Map<String, String> credentials) {
		// Pairs are added or overwritten; keys already in the node but absent from the map stay as
		// they were.
		for (Map.Entry<String, String> e : credentials.entrySet()) {
			node.put(e.getKey(), e.getValue());
		}
		try {
			// flush pushes the puts out to the backing store now instead of at a time the
			// Preferences implementation chooses.
			node.flush();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String generatePassword() {
		StringBuilder sb = new StringBuilder(16);
		for (int i = 0; i < 16; i++) {
			// nextInt(56) gives an index from 0 to 55, so every character of ALPHABET is equally
			// likely at each of the 16 positions.
			sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
		}
		return sb.toString();
	}
}
