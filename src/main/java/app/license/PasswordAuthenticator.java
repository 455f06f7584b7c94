/*
 * Answers every JavaMail authentication request with a new PasswordAuthentication built from the
 * fixed username and password given at construction.
 */
package app.license;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

final class PasswordAuthenticator extends Authenticator {
	final String username, password;

	PasswordAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}
};
