/*
 * Gives a fixed username and password to JavaMail whenever a session built with it needs SMTP
 * credentials; deliver installs one when the connection requires authentication.
 */
package app.mail2;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SmtpAuthenticator extends Authenticator {
	
	private final String username;
	private final String password;
	
	public SmtpAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(this.username, this.password);
	}
}
