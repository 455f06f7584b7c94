package app.org;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import v.AppLog.ErrorLogger;

/**
 * Sends notification mails in the background, one after another, through {@link MailSender} and
 * the server's mail settings, so the request or job that writes a mail does not wait on the mail
 * server. A mail that fails is logged.
 */
public class MailService {
	private static final ExecutorService queue = Executors.newSingleThreadExecutor(new NamedThreadFactory());

	private MailService() {
	}

	public static void sendMessage(final MailMessage message) {
		queue.execute(new Runnable() {
			public void run() {
				try {
					MailSender.send(message);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
		});
	}

	/** One recipient; the text and the HTML body go as the two alternatives of the mail. */
	public static void sendMail(String to, String subject, String text, String html, InternetAddress from) throws AddressException {
		MailMessage message = new MailMessage();
		message.to = new InternetAddress[] { new InternetAddress(to) };
		message.messageId = subject;
		message.contentType = text;
		message.encoding = html;
		message.from = from;
		sendMessage(message);
	}
}
