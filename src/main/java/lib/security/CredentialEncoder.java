package lib.security;

/**
 * The password in the form the sign-in compares with a stored Teamwork password (the "U" form:
 * the password's own UTF-8 text; UserManager.authenticateUser compares it with the stored
 * password once that is decoded). The user name is not part of this form.
 */
public class CredentialEncoder {

	public static String encode(String password, String userName) {
		return password;
	}
}
