package app.org;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * The SMTP server and credentials MailSender uses for one message: the session asks it for the
 * password, and the transport connects with host, user and password.
 */
class SmtpAuth extends Authenticator {

	final String host;
	final String port;
	final String user;
	final String password;

	SmtpAuth(String host, String port, String user, String password) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}
}
